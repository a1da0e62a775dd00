/*
 * Waits up to two seconds, checking every 50 ms, for Report1Video to have both a map and a list of
 * route points. It then fits the camera once and clears the loading state. The first tick that
 * finds both does the work and cancels the timer. If no tick does, onFinish still clears loading.
 */
package com.renreto.pedometer;

import android.os.CountDownTimer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraFitTimer extends CountDownTimer {

    public final Report1Video video;

    public CameraFitTimer(Report1Video video) {
        super(2000, 50);
        this.video = video;
    }

    @Override
    public void onTick(long millisUntilFinished) {


        if (video.latLngs != null) {
            if (video.googleMap != null) {
                if (video.latLngs.size() > 0) {
                    try{LatLngBounds bounds = video.boundsBuilder.build();
                        // 180 is the padding in pixels around the route bounds. If building or
                        // applying the bounds throws, the camera centres on the first point at
                        // zoom 14.3.
                        video.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 180));}
                    catch (Exception e){
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target((LatLng) video.latLngs.get(0)).zoom(14.3f).build();
                        video.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                }
                // This is also reached when the list is empty, which ends the wait without moving
                // the camera.
                video.cameraFitted = true;
                Report1Video.setMapLoading(video, false);
                video.cameraFitTimer.cancel();

            }
        }

    }

    @Override
    public void onFinish() {

        if (!video.cameraFitted) {
            Report1Video.setMapLoading(video, false);
        }
    }
}
