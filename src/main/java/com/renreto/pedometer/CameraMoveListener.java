/*
 * Listens for the map camera starting to move; when the move comes from the user while
 * GPSAccService is tracking, it sets the workout's heartRateSamples to sampleCount + 10.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.GoogleMap;

public final class CameraMoveListener implements GoogleMap.OnCameraMoveStartedListener {
    public final Workout workout;

    public CameraMoveListener(Workout workout) {
        super();
        this.workout = workout;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        // Reason 1 is a user gesture
        if (reason == 1 && GPSAccService.tracking) {
            this.workout.heartRateSamples = this.workout.sampleCount + 10;
        }

    }
}
