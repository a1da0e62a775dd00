/*
 * Broadcast receiver tied to GPSAccService: mode 0 re-registers the service on the step sensor
 * when the screen turns off, and any other mode stops tracking on any broadcast.
 */
package com.renreto.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

public final class ScreenOffReceiver extends BroadcastReceiver {

    public final int mode;
    public final GPSAccService accService;

    public ScreenOffReceiver(GPSAccService s, int i) {
        this.mode = i;
        this.accService = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0: {
                if (intent != null && intent.getAction() != null) {
                    if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                        // Unregistering drops every sensor of this listener; only stepSensor is
                        // then registered again, at the fastest rate.
                        this.accService.sensorManager.unregisterListener(this.accService);
                        this.accService.sensorManager.registerListener(this.accService,
                                this.accService.stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    }
                }
                break;
            }
            default: {
                // The intent is not read here; stopTracking runs only while the static
                // serviceRunning flag is set.
                if (GPSAccService.serviceRunning) {
                    this.accService.stopTracking();
                }
                break;
            }
        }
    }
}
