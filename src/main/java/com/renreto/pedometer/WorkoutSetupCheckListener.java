/*
 * Reacts to switches on the workout setup screen. Modes 0, 1 and 2 save map rotation, auto pause
 * or keep-screen-on to the activity's preferences and mirror the state into its fields, while any
 * other mode handles the watch switch. Turning that switch on asks the Wearable API for connected
 * nodes and hands them to a MultiCallback. Turning it off clears the static Workout.watchEnabled
 * flag.
 */
package com.renreto.pedometer;

import android.os.SystemClock;
import android.widget.CompoundButton;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.wearable.Wearable;

import app.webview.MultiCallback;

public final class WorkoutSetupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final WorkoutSetup setup;

    public WorkoutSetupCheckListener(WorkoutSetup setup, int mode) {
        this.mode = mode;
        this.setup = setup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WorkoutSetup workoutSetup = this.setup;
        // Modes 0 to 2 share one shape: store the new state under a fixed preference key, then
        // copy it to the matching field.
        switch (this.mode) {
            case 0: {
                TextFormatter.putBooleanApply(workoutSetup.prefs, "isMapRotationOn", isChecked);
                workoutSetup.mapRotation = isChecked;
                break;
            }
            case 1: {
                TextFormatter.putBooleanApply(workoutSetup.prefs, "isAutoPauseOn", isChecked);
                workoutSetup.autoPause = isChecked;
                break;
            }
            case 2: {
                TextFormatter.putBooleanApply(workoutSetup.prefs, "isScreenOn", isChecked);
                workoutSetup.screenOn = isChecked;
                break;
            }
            default: {
                if (isChecked) {
                    // elapsedRealtime counts from boot and ignores wall-clock changes. A check
                    // inside the window returns and leaves the watch flag as it is.
                    long currentTime = SystemClock.elapsedRealtime();
                    // Ignore a check that comes within 300 ms of startTime
                    if (currentTime - workoutSetup.startTime > 300L) {
                        try {
                            MultiCallback callback = new MultiCallback(17, workoutSetup);
                            // The callback runs on the main thread with the connected nodes.
                            Wearable.getNodeClient(workoutSetup).getConnectedNodes().addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // Reached only when the switch is turned off. Every path for turning it on has
                // already returned.
                Workout.watchEnabled = false;
            }
        }
    }
}
