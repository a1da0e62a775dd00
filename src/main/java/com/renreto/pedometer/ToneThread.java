/*
 * Splits tone work across threads that share workout.toneGenerator. A mode 0 thread must run first
 * to fill that field; until it does, or if creation failed, threads in other modes play nothing.
 */
package com.renreto.pedometer;

import android.media.AudioManager;
import android.media.ToneGenerator;

// Mode 0 creates the workout's tone generator; any other mode plays a short
// tone with it.
public final class ToneThread extends Thread {
    public final int inMode;
    public final Workout workout;

    public ToneThread(Workout workout, int mode) {
        super();
        inMode = mode;
        this.workout = workout;
    }

    @Override
    public void run() {
        switch (inMode) {
            case 0:
                try {
                    // The ToneGenerator constructor can throw if the audio system refuses it. The
                    // exception is printed and the field stays as it was.
                    workout.toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The field is read once into a local, so the null check and startTone use the
                // same reference.
                ToneGenerator toneGenerator = workout.toneGenerator;
                if (toneGenerator != null) {
                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 100);
                }
                break;
        }
    }
}
