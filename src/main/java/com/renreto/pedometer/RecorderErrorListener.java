/*
 * Receives MediaRecorder error callbacks and discards them without logging or stopping anything.
 */
package com.renreto.pedometer;

import android.media.MediaRecorder;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    @Override
    public final void onError(MediaRecorder mediaRecorder, int what, int extra) {
    }
}
