/*
 * Handles clicks on the ConnectHRSensor activity by action code: 0 closes the activity, and any
 * other code prepares a Bluetooth LE scan. The scan path stores the adapter and LE scanner on the
 * activity. With no adapter it shows an error toast, and with Bluetooth off or no scanner it asks
 * the user to enable Bluetooth. Otherwise it makes sure BLUETOOTH_SCAN is granted on API 31 and
 * above before handing over to checkPermissions. The permission request goes through the
 * activity's permissionLauncher, either at once or from an explanation dialog whose OK button is a
 * PermissionRequestClickListener with action 0.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

public final class BluetoothScanClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 means finish the activity, every other value runs the scan path.
     */
    public final int action;
    public final ConnectHRSensor sensor;

    public BluetoothScanClickListener(ConnectHRSensor s, int actionCode) {
        this.action = actionCode;
        this.sensor = s;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                sensor.finish();
            } break;
            default: {
                // Bluetooth LE scan
                // Get BluetoothAdapter and BluetoothLeScanner.
                final BluetoothManager bluetoothManager
                        = (BluetoothManager) sensor.getSystemService(Context.BLUETOOTH_SERVICE);
                // The adapter and scanner go into the activity's fields rather than locals, so
                // they stay on the activity after this click; a null adapter also leaves leScanner
                // null.
                sensor.bluetoothAdapter = bluetoothManager.getAdapter();
                sensor.leScanner = sensor.bluetoothAdapter != null
                        ? sensor.bluetoothAdapter.getBluetoothLeScanner() : null;
                // A null adapter only produces the error toast; nothing is requested or scanned.
                if (sensor.bluetoothAdapter == null) {
                    // Device does not support Bluetooth
                    Toast.makeText(sensor, sensor.getResources()
                                    .getString(R.string.Error)
                            , Toast.LENGTH_LONG).show();
                } else if (sensor.bluetoothAdapter.isEnabled()
                        && sensor.leScanner != null) {
                    // The runtime BLUETOOTH_SCAN permission exists only from API 31, so older
                    // devices skip straight to checkPermissions.
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (sensor.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When shouldShowRequestPermissionRationale returns true, an explanation dialog comes first. Its
                            // OK button sends the same request through
                            // PermissionRequestClickListener action 0. Otherwise the request is
                            // sent at once.
                            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(sensor,
                                    Manifest.permission.BLUETOOTH_SCAN)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(sensor);
                                builder.setTitle(
                                        sensor.getResources().getString(
                                                R.string.permission_bluetooth_scan_rationale_title));
                                builder.setMessage(
                                        sensor.getResources().getString(
                                                R.string.permission_bluetooth_scan_rationale_rationale));
                                builder.setPositiveButton(
                                        sensor.getResources().getString(
                                                R.string.OK),
                                        new PermissionRequestClickListener(
                                                sensor, 0
                                        )
                                );
                                Dialog dialog = builder.create();
                                // Taps outside cannot dismiss the dialog, so it stays until the OK
                                // button sends the request.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            } else {
                                // With no launcher this click ends here: no request is sent and
                                // checkPermissions is not called.
                                if (sensor.permissionLauncher != null) {
                                    sensor.permissionLauncher.launch(
                                            Manifest.permission.BLUETOOTH_SCAN);
                                }
                            }
                        } else {
                            // The permission is already held, so the flow continues as on older
                            // API levels.
                            sensor.checkPermissions();
                        }
                    } else {
                        sensor.checkPermissions();
                    }
                } else {
                    // Bluetooth is not enabled
                    // ask for bluetooth enabling
                    AlertDialog.Builder builder = new AlertDialog.Builder(sensor);
                    // This branch also covers an adapter that is enabled but returned no LE
                    // scanner, not only a disabled adapter.
                    builder.setTitle(
                            sensor.getResources().
                                    getString(R.string.enable_bluetooth_title));
                    builder.setMessage(sensor.getResources().
                            getString(R.string.enable_bluetooth_text));
                    // The OK button is handled by ActionClickListener with code 19, which gets
                    // this listener as its reference.
                    builder.setPositiveButton(
                            sensor.getResources().getString(R.string.OK),
                            new ActionClickListener(19,this));
                    Dialog dialog = builder.create();
                    // As with the rationale dialog, only the button closes this prompt.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            } break;
        }
    }
}
