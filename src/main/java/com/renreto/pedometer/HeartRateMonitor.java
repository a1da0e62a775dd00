/*
 * Holds the Bluetooth adapter, the current GATT connection, a connection state and a GATT callback
 * for one GPSAccService instance. The constructor only fetches the adapter and connects nothing.
 */
package com.renreto.pedometer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.UUID;

public final class HeartRateMonitor {

	public final GPSAccService service;
	public BluetoothGatt gatt;

	public final BluetoothAdapter bluetoothAdapter;

	public int connectionState;

	/**
	 * Built during field initialization, before the constructor body runs, so the callback
	 * receives this monitor while service and bluetoothAdapter are still unassigned.
	 */
	public final HeartRateGattCallback gattCallback = new HeartRateGattCallback(this);

	public static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
	public static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
	public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public HeartRateMonitor(GPSAccService gpsAccService) {
		service = gpsAccService;
		BluetoothManager manager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = manager.getAdapter();

	}

}
