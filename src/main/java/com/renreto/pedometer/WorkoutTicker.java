/*
 * Runs the repeating ticks of a Workout screen, rescheduling itself about once a second while
 * GPSAccService.tracking stays true. Mode 0 keeps watchPaused in step with the service's locked
 * flag and reposts through watchHandler every 998 ms. Any other mode refreshes the elapsed-time
 * and clock texts and reposts through uiHandler every 999 ms. The loop stops at the first tick
 * where tracking is false, where the handler field is null, or, in the timer mode, where resumed
 * is false.
 */
package com.renreto.pedometer;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Date;

public final class WorkoutTicker implements Runnable {
    public final int mode;
    public final Workout workout;

    public WorkoutTicker(Workout workout, int mode) {
        this.mode = mode;
        this.workout = workout;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // watchPaused follows GPSAccService.locked. togglePause is called on a change to
                // locked only when not autoPaused, and on a change to unlocked only when
                // autoPaused.
                if (GPSAccService.tracking) {
                    Workout workout = this.workout;
                    if (GPSAccService.locked) {
                        if (!workout.watchPaused) {
                            workout.watchPaused = true;
                            if (!GPSAccService.autoPaused) {
                                Workout.togglePause(workout);
                            }
                        }
                    } else if (workout.watchPaused) {
                        workout.watchPaused = false;
                        if (GPSAccService.autoPaused) {
                            Workout.togglePause(workout);
                        }
                    }
                    // Clearing watchHandler ends this loop at its next tick, since nothing else
                    // reposts it.
                    Handler handler = workout.watchHandler;
                    if (handler != null) {
                        handler.postDelayed(this, 998L);
                        return;
                    }
                    return;
                }
                return;
            default:
                Workout activeWorkout = this.workout;
                // The fix flag is cleared before resetWorkout, so one raised flag triggers one
                // reset even though the tick repeats.
                if (Workout.watchEnabled && GPSAccService.gpsFixed) {
                    GPSAccService.gpsFixed = false;
                    Workout.resetWorkout(activeWorkout);
                }
                if (GPSAccService.tracking) {
                    if (activeWorkout.resumed) {
                        // Time advances only while neither pause flag is set; time spent paused is
                        // excluded through totalPausedMillis.
                        if (!GPSAccService.autoPaused && !GPSAccService.paused) {
                            // Elapsed time is now - (startTime + totalPausedMillis) in milliseconds. For
                            // example, 20000 - (10000 + 2000) = 8000.
                            double elapsedRealtime = SystemClock.elapsedRealtime() - (activeWorkout.startTime + GPSAccService.totalPausedMillis);
                            activeWorkout.elapsedMillis = elapsedRealtime;
                            // If elapsed time comes out smaller than on the last tick, the old
                            // text stays on screen, but lastElapsedMillis still takes the new
                            // value below.
                            if (elapsedRealtime >= activeWorkout.lastElapsedMillis) {
                                activeWorkout.durationText = units.DurationFormatter.format(elapsedRealtime);
                                // Each of the four display slots shows the duration only when its
                                // field type is 2; other slots keep their own values.
                                if (activeWorkout.mainFieldType == 2) {
                                    activeWorkout.mainValueView.setText(activeWorkout.durationText);
                                }
                                if (activeWorkout.leftFieldType == 2) {
                                    activeWorkout.leftValueView.setText(activeWorkout.durationText);
                                }
                                if (activeWorkout.centerFieldType == 2) {
                                    activeWorkout.centerValueView.setText(activeWorkout.durationText);
                                }
                                if (activeWorkout.rightFieldType == 2) {
                                    activeWorkout.rightValueView.setText(activeWorkout.durationText);
                                }
                            }
                            activeWorkout.lastElapsedMillis = activeWorkout.elapsedMillis;
                        }
                        // The clock text is refreshed on every tick while resumed, even while the
                        // workout is paused.
                        if (activeWorkout.hasCurrentTimeField) {
                            activeWorkout.currentTimeText = activeWorkout.timeFormat.format(new Date());
                        }
                        Handler uiHandler = activeWorkout.uiHandler;
                        if (uiHandler != null) {
                            uiHandler.postDelayed(this, 999L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
