/*
 * Drives a heart rate sensor through the GATT steps in order: on connection it starts service
 * discovery, after discovery it subscribes to the heart rate measurement characteristic, and each
 * notification is decoded into a rate stored on the shared HeartRateMonitor. Every GATT call goes
 * through sensor.gatt, not the callback's own gatt argument.
 */
package com.renreto.pedometer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class HeartRateGattCallback extends BluetoothGattCallback {
    public final HeartRateMonitor sensor;
    public HeartRateGattCallback(HeartRateMonitor s){
        this.sensor=s;
    }
    @Override public final void onConnectionStateChange(BluetoothGatt g,int st,int ns){
        // Discovery starts only when the BLUETOOTH_CONNECT permission is granted; otherwise
        // nothing further happens here.
        if(ns==BluetoothProfile.STATE_CONNECTED &&
                ContextCompat.checkSelfPermission(sensor.service,android.Manifest.permission.BLUETOOTH_CONNECT)==PackageManager.PERMISSION_GRANTED)
            sensor.gatt.discoverServices();
    }
    @Override public final void onServicesDiscovered(BluetoothGatt g,int st){
        BluetoothGattService svc = sensor.gatt.getService(HeartRateMonitor.HEART_RATE_SERVICE);
        if(svc!=null){
            BluetoothGattCharacteristic ch = svc.getCharacteristic(HeartRateMonitor.HEART_RATE_MEASUREMENT);
            if(ContextCompat.checkSelfPermission(sensor.service,android.Manifest.permission.BLUETOOTH_CONNECT)==PackageManager.PERMISSION_GRANTED){
                // Both steps are needed: the local flag routes notifications to this callback, and
                // writing the client configuration descriptor asks the sensor to send them.
                sensor.gatt.setCharacteristicNotification(ch,true);
                BluetoothGattDescriptor d = ch.getDescriptor(HeartRateMonitor.CLIENT_CONFIG);
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                sensor.gatt.writeDescriptor(d);
            }
        }
    }
    @Override public final void onCharacteristicChanged(BluetoothGatt g,BluetoothGattCharacteristic ch){
        if(HeartRateMonitor.HEART_RATE_MEASUREMENT.equals(ch.getUuid())){
            GPSAccService.heartRateConnected = true;
            // Byte 0 holds flags; bit 0 set means the rate is a 16-bit value, else 8-bit, read
            // from offset 1. For bytes 0x00 0x48 the stored value is 72.
            int flag = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format;
            if((flag & 0x01) != 0){
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
            }
            sensor.connectionState = ch.getIntValue(format, 1);
        }
    }
}
