// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar.
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class MutableBluetoothGattService extends BluetoothGattService {
    public MutableBluetoothGattService(UUID uuid, int serviceType) {
        super(uuid);
    }

    public boolean addCharacteristic(MutableBluetoothGattCharacteristic characteristic) {
        return characteristics.add(characteristic);
    }
}
