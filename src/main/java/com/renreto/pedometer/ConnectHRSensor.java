/*
 * Scans for Bluetooth LE devices that advertise the heart rate service, on a screen with a scan
 * button and views for heart rate, device ID, status and scan duration. checkPermissions is the
 * gate: on Android 12 and later it first obtains BLUETOOTH_CONNECT, either through a rationale
 * dialog or through the permission launcher; otherwise it goes straight to toggleScan. toggleScan
 * either starts a ScanAndRecordTimer together with a filtered, low-latency scan, or stops by
 * finishing and cancelling the timer. The scanning flag, the timer and the single scanCallback
 * instance are shared by toggleScan and onDestroy.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Collections;

public class ConnectHRSensor extends AppCompatActivity {
    public static final int DEFAULT_VALUE;
    public ActivityResultLauncher<String> permissionLauncher;
    public BluetoothLeScanner leScanner;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set true when a scan is started in toggleScan and cleared in onDestroy; it decides whether
     * toggleScan starts or stops and whether onDestroy calls stopScan.
     */
    public boolean scanning;
    public Button scanButton;
    public TextView heartRateView;
    public TextView deviceIdView;
    public TextView statusView;
    public ScanAndRecordTimer scanTimer;
    public TextView scanDurationView;
    /**
     * A single final instance is needed because stopScan only stops a scan when it is given the
     * same callback object that was passed to startScan.
     */
    public final ScanResultCallback scanCallback = new ScanResultCallback(this);

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_hrsensor);
        View rootView = findViewById(R.id.layConnectHRSensor);
        ui.WindowInsetsHelper.applyInsets(this, rootView);
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        TextView textView = (TextView) findViewById(R.id.tvTitle);
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        ImageView menu = (ImageView) findViewById(R.id.ivShare);
        textView.setText(getResources().getText(R.string.HRSensor));
        menu.setVisibility(View.GONE);
        back.setOnClickListener(new BluetoothScanClickListener(this, 0));


        scanButton = findViewById(R.id.btnScan);
        heartRateView = findViewById(R.id.tvHR);
        deviceIdView = findViewById(R.id.tvDeviceID);
        statusView = findViewById(R.id.tvStatus);
        scanDurationView = findViewById(R.id.tvScanDuration);
        // registerForActivityResult has to be called during creation, before the activity is
        // started, which is why the launcher is set up here and not in checkPermissions.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new unnamed.ResultCallback(5, this));

        scanButton.setOnClickListener(new BluetoothScanClickListener(this, 1));
    }

    public final void checkPermissions() {
        // Build.VERSION_CODES.S is API 31. Below it the runtime check is skipped entirely and the
        // method goes straight to toggleScan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
        {
            // Check if we should show rationale
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                // Show rationale and request permissions
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.permission_bluetooth_connect_rationale_title));
                builder.setMessage(getResources().getString(R.string.permission_bluetooth_connect_rationale_rationale));
                builder.setPositiveButton(getResources().getString(R.string.OK), new PermissionRequestClickListener(this,1));
                AlertDialog dialog = builder.create();
                // Touching outside the dialog does not dismiss it, so the rationale ends through
                // its OK button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // No rationale needed, request permission directly
                if (permissionLauncher != null) {
                    permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }
        }
        else toggleScan();
    }
    public final void toggleScan() {
        if (!scanning) {
            scanButton.setText(getResources().getString(R.string.stopScan));
            heartRateView.setText("");
            deviceIdView.setText("");
            statusView.setText("");
            heartRateView.setVisibility(View.GONE);
            deviceIdView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            scanDurationView.setVisibility(View.VISIBLE);
            // Each start creates a new timer and replaces the previous reference.
            scanTimer = new ScanAndRecordTimer(this);
            scanTimer.start();
            scanning = true;
            // scanning is already true and the timer is already running when this check returns.
            // Without BLUETOOTH_SCAN on API 31 and later, the screen therefore shows the scanning
            // state but no LE scan is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                return;
            try {
                ScanFilter scanFilter = new ScanFilter.Builder()
                        .setServiceUuid(ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb")) // 180d is heart rate service
                        .build();
                ScanSettings scanSettings =
                        new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .build();
                // If the adapter is null, the Error toast is shown and no scan starts. If the
                // adapter exists but Bluetooth is off, nothing starts and no message appears.
                if (bluetoothAdapter != null) {
                    if (bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.getBluetoothLeScanner().startScan(Collections.singletonList(scanFilter), scanSettings, scanCallback);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.Error), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            if (scanTimer!=null) {
                // Calls onFinish directly so the timer's finish steps run immediately, then
                // cancels the timer.
                scanTimer.onFinish();
                scanTimer.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first. stopScan runs only when a scan was started and the adapter
        // is still enabled, and its errors are only logged. The flag is cleared before
        // super.onDestroy.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        if (scanning && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            try {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        scanning = false;
        super.onDestroy();
    }
}
