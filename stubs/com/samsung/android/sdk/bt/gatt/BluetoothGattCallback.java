// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar. What the client proxy reports to the app that registered.
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothGattCallback {
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
    }

    public void onServicesDiscovered(BluetoothDevice device, int status) {
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
    }
}
