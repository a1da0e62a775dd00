package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

import unnamed.SplashScreenApi31;
import unnamed.ThemeHelper;
import unnamed.SplashTimer;
import unnamed.StartupTask;
import unnamed.SplashScreenLegacy;
import unnamed.BaseActivity;

/**
 * Opening screen: applies the saved theme mode, installs the splash screen, starts StartupTask and
 * runs a SplashTimer.
 */
public class Splash extends BaseActivity implements OnMapsSdkInitializedCallback {
    public SplashTimer timer;
    public SharedPreferences preferences;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the night mode is set before any layout is inflated.
        super.attachBaseContext(newBase);
        preferences = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // A missing flag reads as false and selects mode 1.
        if (preferences.getBoolean("isDarkModeOn", false)) {
            ThemeHelper.setNightMode(2);
        }
        else {
            ThemeHelper.setNightMode(1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Splash screen load
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new SplashScreenApi31(this) : new SplashScreenLegacy(this)).install();

        // Set after the splash screen install above, which must come before the content view.
        setContentView(R.layout.activity_splash);

        new StartupTask(this).start();

        // Start timer
        timer = new SplashTimer(this);
        timer.start();
    }

    @Override
    public final void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                break;
            case LEGACY:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancel timer
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
