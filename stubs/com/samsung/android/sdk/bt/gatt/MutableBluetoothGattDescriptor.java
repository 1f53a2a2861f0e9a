// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar.
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class MutableBluetoothGattDescriptor extends BluetoothGattDescriptor {
    public MutableBluetoothGattDescriptor(UUID uuid, int permissions) {
        super(uuid);
    }
}
