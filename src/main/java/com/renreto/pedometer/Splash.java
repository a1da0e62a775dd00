/*
 * Before any view is created, the stored dark-mode flag sets the night mode for the whole app, so
 * the splash and later screens inflate with matching colors. onCreate then shows the splash layout
 * and starts a background thread and a countdown timer, each given this activity. The timer is
 * kept in a field so onDestroy can cancel it.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.splashscreen.SplashScreen;

/**
 * Opening screen: applies the saved theme mode, installs the splash screen, starts SplashInitThread
 * and runs a DispatchCountDownTimer.
 */
public class Splash extends AppCompatActivity implements OnMapsSdkInitializedCallback {
    public DispatchCountDownTimer timer;
    public SharedPreferences preferences;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This is read here rather than in onCreate because the theme must be chosen before the
        // activity inflates anything. Start1 opens the same preferences file.
        preferences = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // A missing flag reads as false and selects the light theme.
        if (preferences.getBoolean("isDarkModeOn", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Splash screen load
        SplashScreen.installSplashScreen(this);

        setContentView(R.layout.activity_splash);

        new SplashInitThread(this).start();

        // Start timer
        timer = new DispatchCountDownTimer(this);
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
