// Stand-in for Google Mobile Ads, written for this app: the real SDK is not available to the build.
// Only what the app calls is here; no ad is ever requested or shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

/** Full-screen ad. Nothing in the stand-in creates one, so holders of this type keep null. */
public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
