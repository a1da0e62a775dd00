package com.renreto.pedometer;

import android.os.SystemClock;
import android.widget.CompoundButton;

import app.webview.MultiCallback;
import clients.MenuItemClickListener;
import executors.LooperExecutor;
import settings.ClientSettings;
import tasks.CompletionEntry;
import tasks.MainThreadExecutors;
import tasks.PendingTask;

/**
 * One listener type serves several switches, and mode selects the setting. Modes 0 to 2 write the
 * preference first and then mirror it into the WorkoutSetup field.
 */
public final class WorkoutSetupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final WorkoutSetup setup;

    public WorkoutSetupCheckListener(WorkoutSetup setup, int mode) {
        this.mode = mode;
        this.setup = setup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final WorkoutSetup workoutSetup;
        int currentMode = this.mode;
        WorkoutSetup workoutSetup2 = this.setup;
        switch (currentMode) {
            case 0: {
                ViewHelpers.putBooleanApply(workoutSetup2.prefs, "isMapRotationOn", isChecked);
                workoutSetup2.mapRotation = isChecked;
                break;
            }
            case 1: {
                ViewHelpers.putBooleanApply(workoutSetup2.prefs, "isAutoPauseOn", isChecked);
                workoutSetup2.autoPause = isChecked;
                break;
            }
            case 2: {
                ViewHelpers.putBooleanApply(workoutSetup2.prefs, "isScreenOn", isChecked);
                workoutSetup2.screenOn = isChecked;
                break;
            }
            // For any other mode, checking starts a task whose result goes to a MultiCallback on
            // the main-thread executor. Unchecking clears Workout.watchEnabled. Every checked path
            // returns, so watchEnabled is cleared only on uncheck.
            default: {
                if (isChecked) {
                    long currentTime = SystemClock.elapsedRealtime();
                    workoutSetup = this.setup;
                    // Ignore a check that comes within 300 ms of startTime
                    if (currentTime - workoutSetup.startTime > 300L) {
                        try {
                            PendingTask enabledTask = new MenuItemClickListener(workoutSetup, ClientSettings.DEFAULT).requestTask();
                            MultiCallback callback = new MultiCallback(17, workoutSetup);
                            LooperExecutor executor = MainThreadExecutors.MAIN;
                            // The completion entry is queued before flushListeners is called, so
                            // the flush sees it.
                            CompletionEntry entry = new CompletionEntry(executor, callback);
                            enabledTask.listenerQueue.add(entry);
                            enabledTask.flushListeners();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                }
                Workout.watchEnabled = false;
            }
        }
    }
}
