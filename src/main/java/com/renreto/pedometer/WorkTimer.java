/*
 * Drives two countdowns for a Workout screen, chosen by constructor. The three-argument
 * constructor gives kind 0, whose end calls showRunningControls. The single-argument one gives
 * kind 1, a 30-second poll every 50 ms. Kind 1 waits for GPSAccService.serviceRunning to turn
 * false, then opens the PostWorkout summary and clears the workout's heart-rate state.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.CountDownTimer;

public final class WorkTimer extends CountDownTimer {
    public final int kind;
    public final Workout workout;
    public WorkTimer(Workout workout, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.kind = 0;
        this.workout = workout;
    }
    public WorkTimer(Workout workout) {
        super(30000L, 50);
        this.kind = 1;
        this.workout = workout;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0: {
                this.workout.showRunningControls();
                break;
            }
            // Kind 1 does nothing when time runs out, so if the service is still running after 30
            // seconds, no summary opens from this timer.
            default:
                break;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0: {
                /* empty */
                break;
            }
            default: {
                if (!GPSAccService.serviceRunning) {
                    Workout wo = this.workout;
                    wo.intent = new Intent(wo, PostWorkout.class);
                    // These extras are copied into the intent before the heart-rate fields are
                    // zeroed below, so the summary gets the real values.
                    wo.intent.putExtra("id", Workout.lastWorkoutId);
                    wo.intent.putExtra("avgHeartRate", wo.avgHeartRateBpm);
                    wo.intent.putExtra("maxHeartRate", wo.maxHeartRateBpm);
                    // If calling show(wo) throws, the PostWorkout intent built above is started
                    // directly, so the summary still opens.
                    if (wo.adState != null) {
                        try {
                            wo.adState.show(wo);
                        } catch (Exception e) {
                            wo.startActivity(wo.intent);
                            wo.finish();
                        }
                    } else {
                        wo.startActivity(wo.intent);
                        wo.finish();
                    }
                    this.workout.heartRateBpm = 0;
                    this.workout.avgHeartRateBpm = 0;
                    this.workout.maxHeartRateBpm = 0;
                    Workout.watchEnabled = false;
                    // This cancels the timer stored in the workout's workTimer field, which ends
                    // the polling when that field holds this timer.
                    this.workout.workTimer.cancel();
                }
                break;
            }
        }
    }

}
