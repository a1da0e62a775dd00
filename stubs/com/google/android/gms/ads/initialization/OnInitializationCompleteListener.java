// Stand-in for Google Mobile Ads, written for this app: the real SDK is not available to the build.
// Only what the app calls is here; no ad is ever requested or shown.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
