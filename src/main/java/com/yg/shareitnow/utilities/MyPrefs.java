package com.yg.shareitnow.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the user's name, whether a peer is connected for the current send,
 * and the ad unit id.
 */
public class MyPrefs {
    /**
     * One private file for the whole app, so every MyPrefs instance reads and writes the same
     * values.
     */
    private static final String PREFS = "MyPrefs";
    private SharedPreferences preferences;

    public MyPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getMyName() {
        return preferences.getString("myname", "");
    }

    public void setMyName(String name) {
        // apply writes in the background, but reads in this process see the new value at once.
        preferences.edit().putString("myname", name).apply();
    }

    /**
     * Defaults to false; WiFiDirectActivity sets it true on the first formed group.
     */
    public boolean getConnectedStatus() {
        return preferences.getBoolean("connected", false);
    }

    public void setConnectedStatus(boolean connected) {
        preferences.edit().putBoolean("connected", connected).apply();
    }

    public String getAdmobFullpageId() {
        // Empty when nothing has been stored under this key.
        return preferences.getString("admobfullpageid", "");
    }
}
