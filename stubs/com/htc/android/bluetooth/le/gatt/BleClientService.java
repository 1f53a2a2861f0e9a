// Stand-in for HTC's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed into
// the SDK's jar. A client service:
// it keeps, per device, the characteristics the watch offers, those the app asked to be notified
// of and what the app wrote. The members under "The watch's side" let a test or the example play
// the watch.
package com.htc.android.bluetooth.le.gatt;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BleClientService {
    private final Map<BluetoothDevice, List<BleCharacteristic>> characteristics = new HashMap<>();
    private final Map<BluetoothDevice, Set<BleGattID>> notifying = new HashMap<>();
    private final List<BleCharacteristic> written = new ArrayList<>();

    public BleClientService(BleGattID serviceId) {
    }

    public BleCharacteristic getCharacteristic(BluetoothDevice device, BleGattID id) {
        for (BleCharacteristic characteristic : characteristics.getOrDefault(device, new ArrayList<>())) {
            if (characteristic.id.equals(id)) {
                return characteristic;
            }
        }
        return null;
    }

    public int registerForNotification(BluetoothDevice device, int instance, BleGattID id) {
        notifying.computeIfAbsent(device, d -> new HashSet<>()).add(id);
        return 0;
    }

    public int writeCharacteristic(BluetoothDevice device, int instance, BleCharacteristic characteristic) {
        written.add(characteristic.copy());
        return 0;
    }

    public int readCharacteristic(BluetoothDevice device, BleCharacteristic characteristic) {
        BleCharacteristic offered = getCharacteristic(device, characteristic.id);
        if (offered == null) {
            return 1;
        }
        onReadCharacteristicComplete(device, offered);
        return 0;
    }

    public void onCharacteristicChanged(BluetoothDevice device, BleCharacteristic characteristic) {
    }

    public void onReadCharacteristicComplete(BluetoothDevice device, BleCharacteristic characteristic) {
    }

    // The watch's side.

    public void addCharacteristic(BluetoothDevice device, BleCharacteristic characteristic) {
        characteristics.computeIfAbsent(device, d -> new ArrayList<>()).add(characteristic);
    }

    /** The watch changes a characteristic; the app hears of it if it registered for it. */
    public void notifyFromDevice(BluetoothDevice device, BleGattID id, byte[] value) {
        BleCharacteristic characteristic = getCharacteristic(device, id);
        characteristic.setValue(value);
        if (notifying.getOrDefault(device, new HashSet<>()).contains(id)) {
            onCharacteristicChanged(device, characteristic);
        }
    }

    /** Every characteristic the app wrote, as it went to the watch, oldest first. */
    public List<BleCharacteristic> getWritten() {
        return written;
    }
}
