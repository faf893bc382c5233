/*
 * Stand-in for Google Play services ads (no version of it is served here): an ad request
 * that carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
