// Stand-in for Google Mobile Ads, written for this app: the real SDK is not available to the build.
// Only what the app calls is here; no ad is ever requested or shown.
package com.google.android.gms.ads;

/** Ad event callbacks; the stand-in never calls them. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
