// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar. The GATT server proxy: it keeps the services the app offers and, per
// characteristic, the values notified to a connected watch.
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothGattServer extends GattProfile {
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<UUID, List<byte[]>> notified = new HashMap<>();

    BluetoothGattServer(ServiceListener listener) {
        super(listener);
    }

    public boolean addService(BluetoothGattService service) {
        return services.add(service);
    }

    public boolean connect(BluetoothDevice device, boolean autoConnect) {
        setConnectionState(device, STATE_CONNECTED);
        return true;
    }

    public boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
        if (getConnectionState(device) != STATE_CONNECTED) {
            return false;
        }
        notified.computeIfAbsent(characteristic.getUuid(), u -> new ArrayList<>()).add(characteristic.getValue().clone());
        return true;
    }

    // The watch's side.

    /** The values that reached the watch through the characteristic, oldest first. */
    public List<byte[]> getNotifiedValues(UUID characteristic) {
        return notified.getOrDefault(characteristic, new ArrayList<>());
    }
}
