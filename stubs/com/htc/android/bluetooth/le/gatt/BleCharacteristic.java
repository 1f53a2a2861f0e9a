// Stand-in for HTC's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed into
// the SDK's jar. A characteristic
// with its value and descriptors; a write sends both.
package com.htc.android.bluetooth.le.gatt;

import java.util.ArrayList;
import java.util.List;

public class BleCharacteristic {
    final BleGattID id;
    private byte[] value;
    private final List<BleDescriptor> descriptors = new ArrayList<>();

    public BleCharacteristic(BleGattID id) {
        this.id = id;
    }

    public BleGattID getID() {
        return id;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public BleDescriptor getDescriptor(BleGattID id) {
        for (BleDescriptor descriptor : descriptors) {
            if (descriptor.id.equals(id)) {
                return descriptor;
            }
        }
        return null;
    }

    /** The watch's side: builds the characteristic that the watch offers. */
    public void addDescriptor(BleDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    /** What goes over the air when the characteristic is written. */
    BleCharacteristic copy() {
        BleCharacteristic copy = new BleCharacteristic(id);
        copy.value = value == null ? null : value.clone();
        for (BleDescriptor descriptor : descriptors) {
            BleDescriptor sent = new BleDescriptor(descriptor.id);
            sent.setValue(descriptor.getValue() == null ? null : descriptor.getValue().clone());
            copy.descriptors.add(sent);
        }
        return copy;
    }
}
