/*
 * Stand-in for Google Play services ads (no version of it is served here): the listener
 * callbacks the app overrides; the stand-in never loads an ad, so none is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
