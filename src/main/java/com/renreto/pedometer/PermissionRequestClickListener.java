/*
 * Dialog button handler for ConnectHRSensor that sends a permission request through the activity's
 * permissionLauncher: action 0 requests BLUETOOTH_SCAN, as the rationale dialog in
 * BluetoothScanClickListener uses it, and every other code requests BLUETOOTH_CONNECT.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.content.DialogInterface;

public final class PermissionRequestClickListener implements
        android.content.DialogInterface.OnClickListener {
    public final int action;
    public final ConnectHRSensor sensor;

    public PermissionRequestClickListener(ConnectHRSensor sensor, int code) {
        this.action = code;
        this.sensor = sensor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0 : {
                // With no launcher the button only closes the dialog and nothing is requested.
                if (sensor.permissionLauncher != null) {
                    sensor.permissionLauncher.launch(Manifest.permission.BLUETOOTH_SCAN);
                }
            } break;
            default: {
                if (sensor.permissionLauncher != null) {
                    sensor.permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
                }
            } break;
        }
    }
}
