// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar.
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class MutableBluetoothGattCharacteristic extends BluetoothGattCharacteristic {
    public MutableBluetoothGattCharacteristic(UUID uuid, int properties, int permissions) {
        super(uuid);
    }

    public boolean addDescriptor(MutableBluetoothGattDescriptor descriptor) {
        descriptor.characteristic = this;
        return descriptors.add(descriptor);
    }
}
