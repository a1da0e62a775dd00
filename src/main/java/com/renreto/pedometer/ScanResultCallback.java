/*
 * Bluetooth LE scan callback for ConnectHRSensor that takes a scan result as the heart-rate
 * sensor. It shows the device name, address and a connected status, and saves the name, address
 * and a connected flag to the named preferences file. It then ends the scan timer early.
 */
package com.renreto.pedometer;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

public final class ScanResultCallback extends ScanCallback {

    public final ConnectHRSensor connectSensor;

    public ScanResultCallback(ConnectHRSensor c) {
        super();
        this.connectSensor = c;
    }

    @Override
    public void onScanResult(int callbackType, final ScanResult result) {
        super.onScanResult(callbackType, result);
        final ConnectHRSensor sensor = this.connectSensor;
        // Cleared on every result, even when the permission check below fails.
        sensor.scanning = false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S || androidx.core.content.ContextCompat.checkSelfPermission(sensor, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
            // A null result or device skips display and saving but still ends the timer.
            if (result != null && result.getDevice() != null) {
                final TextView heartRateView = sensor.heartRateView;
                // String concatenation shows a null name as the text null.
                heartRateView.setText("" + result.getDevice().getName());
                final TextView heartRateView2 = sensor.deviceIdView;
                heartRateView2.setText("" + result.getDevice().getAddress());
                final TextView heartRateView3 = sensor.statusView;
                heartRateView3.setText(sensor.getResources().getString(R.string.connected));
                sensor.heartRateView.setVisibility(View.VISIBLE);
                sensor.deviceIdView.setVisibility(View.VISIBLE);
                sensor.statusView.setVisibility(View.VISIBLE);
                final SharedPreferences prefs = sensor.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
                prefs.edit().putString("hrSenName", "" + result.getDevice().getName()).apply();
                prefs.edit().putString("hrSenAddress", "" + result.getDevice().getAddress()).apply();
                TextFormatter.putBooleanApply(prefs, "hrSenConnected", true);
            }
            if (sensor.scanTimer != null) {
                // onFinish runs the timer's stop-scan code at once; cancel then stops the timer
                // from running it again.
                sensor.scanTimer.onFinish();
                sensor.scanTimer.cancel();
            }
        }
    }
}
