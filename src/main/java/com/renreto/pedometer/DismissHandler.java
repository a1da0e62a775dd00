/*
 * Runs one of three actions when a dialog closes, chosen by the label given at construction: 0
 * redraws distance markers on the large report map, 1 resets and closes the video report, and any
 * other value may request notification permission on the workout screen.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int label; public final AppCompatActivity activity;
    public DismissHandler(AppCompatActivity activity, int label){ this.label=label; this.activity=activity; }
    @Override public final void onDismiss(DialogInterface dialog) {
        // Each case casts the activity to its own screen type, so the label must match the
        // activity passed in or the cast throws.
        switch (label) {
            case 0: {
                Report1LargeMap m=(Report1LargeMap)activity;
                m.markersPending=true;
                m.kmSignButton.setBackground(m.getDrawable(R.drawable.km_pin_on));
                m.addDistanceMarkers();
                break;
            }
            case 1: {
            Report1Video a=(Report1Video)activity;
            // The timer (if still set) is cancelled before the state reset and finish, so no later
            // tick runs against a finished screen.
            if (a.dispatchTimer != null) a.dispatchTimer.cancel();
            Report1Video.resetState(a);
            a.finish();
            break;
            }
            default: {
                Workout w=(Workout)activity;
                if(!w.notificationAsked && w.notificationSettingsLauncher!=null)
                    try{w.notificationSettingsLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);}catch(Exception e){e.printStackTrace();}
                break;
            }
        }
    }
}
