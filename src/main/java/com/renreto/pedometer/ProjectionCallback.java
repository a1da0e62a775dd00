/*
 * When the media projection stops, sets RecordAnimationService's static recordingFailed flag and
 * calls stopRecording(2) on the service held as the runnable's target.
 */
package com.renreto.pedometer;

import android.media.projection.MediaProjection;

import app.task.ActionRunnable;

public final class ProjectionCallback extends MediaProjection.Callback {

    public final ActionRunnable serviceHolder;

    public ProjectionCallback(ActionRunnable serviceHolder) {
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final void onStop() {
        RecordAnimationService.recordingFailed = true;
        ((RecordAnimationService)serviceHolder.target).stopRecording(2);
    }
}
