// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar.
package com.samsung.android.sdk.bt.gatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BluetoothGattCharacteristic {
    public static final int PROPERTY_READ = 0x02;
    public static final int PROPERTY_WRITE = 0x08;
    public static final int PROPERTY_NOTIFY = 0x10;
    public static final int PERMISSION_READ = 0x01;
    public static final int PERMISSION_WRITE = 0x10;

    private final UUID uuid;
    private byte[] value;
    final List<BluetoothGattDescriptor> descriptors = new ArrayList<>();

    BluetoothGattCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }

    public String getStringValue(int offset) {
        return new String(Arrays.copyOfRange(value, offset, value.length), StandardCharsets.UTF_8);
    }

    public BluetoothGattDescriptor getDescriptor(UUID uuid) {
        for (BluetoothGattDescriptor descriptor : descriptors) {
            if (descriptor.getUuid().equals(uuid)) {
                return descriptor;
            }
        }
        return null;
    }
}
