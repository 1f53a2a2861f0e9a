// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar.
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class BluetoothGattDescriptor {
    public static final int PERMISSION_READ = 0x01;
    public static final int PERMISSION_WRITE = 0x10;
    public static final byte[] ENABLE_NOTIFICATION_VALUE = {0x01, 0x00};
    public static final byte[] DISABLE_NOTIFICATION_VALUE = {0x00, 0x00};

    private final UUID uuid;
    private byte[] value;
    BluetoothGattCharacteristic characteristic;

    BluetoothGattDescriptor(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
