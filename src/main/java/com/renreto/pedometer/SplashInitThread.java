/*
 * Starts the Maps SDK with the latest renderer, reporting to the Splash screen, and then the
 * Mobile Ads SDK. It does this on its own thread, and each start has its own try, so a failure in
 * the first is logged and the second still runs.
 */
package com.renreto.pedometer;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.MapsInitializer;

public final class SplashInitThread extends Thread {
    public final Splash splashActivity;

    public SplashInitThread(Splash splash) {
        super();
        this.splashActivity = splash;
    }

    @Override
    public final void run() {
        Splash splash = this.splashActivity;
        try {
            MapsInitializer.initialize(splash.getApplicationContext(), MapsInitializer.Renderer.LATEST, splash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MobileAds.initialize(splash, new PlaceholderHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
