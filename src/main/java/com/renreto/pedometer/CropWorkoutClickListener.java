/*
 * Click handler whose mode picks the action: mode 0 finishes cropWorkout, and any other mode
 * starts BackgroundTask 5 with this listener, which carries the cropWorkout reference.
 */
package com.renreto.pedometer;

import android.view.View;

public final class CropWorkoutClickListener implements View.OnClickListener {

    public final CropWorkout cropWorkout;
    public final int mode;

    public CropWorkoutClickListener(CropWorkout cropWorkout, int mode) {
        this.mode = mode;
        this.cropWorkout = cropWorkout;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                cropWorkout.finish();
                break;
            default:
                new BackgroundTask(5, CropWorkoutClickListener.this).start();
                break;
        }
    }
}
