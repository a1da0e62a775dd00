// Stand-in for Google Mobile Ads, written for this app: the real SDK is not available to the build.
// Only what the app calls is here; no ad is ever requested or shown.
package com.google.android.gms.ads;

import android.content.Context;

/** The older full-screen ad API (used by Glavna): never loads, so isLoaded() stays false. */
public final class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
