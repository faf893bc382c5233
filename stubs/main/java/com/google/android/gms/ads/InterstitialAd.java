/*
 * Stand-in for Google Play services ads (no version of it is served here): a plain
 * full-page ad that never loads, so isLoaded() is always false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is stored but never called, unlike Play services, which reports load and close
     * through it.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server is reached: the request is dropped and no ad loads. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
