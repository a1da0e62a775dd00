package com.renreto.pedometer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Listener for the Mobile Ads setup in SplashInitThread. Nothing waits for the result, so the
 * callback does nothing.
 */
public final class PlaceholderHolder implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
