// Stand-in for HTC's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed into
// the SDK's jar.
package com.htc.android.bluetooth.le.gatt;

public class BleDescriptor {
    final BleGattID id;
    private byte[] value;

    public BleDescriptor(BleGattID id) {
        this.id = id;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /** The watch takes a write with or without response alike. */
    public void setWriteType(int writeType) {
    }
}
