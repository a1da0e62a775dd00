package com.renreto.pedometer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import androidx.activity.OnBackPressedCallback;

/**
 * Back handler shared by several screens; `kind` picks the screen. Kind 1 is AdvancedGraphs and
 * kind 3 is PostWorkout.
 */
public final class BackPressedHandler extends OnBackPressedCallback {
    public final int kind;
    public final Activity activity;

    public BackPressedHandler(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 1:
                // Same as the back arrow: portrait is requested only on API 27, then the screen
                // closes.
                if (Build.VERSION.SDK_INT == 27) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
