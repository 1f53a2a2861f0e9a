// Stand-in for HTC's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed into
// the SDK's jar. An attribute's UUID.
package com.htc.android.bluetooth.le.gatt;

import java.util.UUID;

public class BleGattID {
    private final UUID uuid;

    public BleGattID(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BleGattID && ((BleGattID) other).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
