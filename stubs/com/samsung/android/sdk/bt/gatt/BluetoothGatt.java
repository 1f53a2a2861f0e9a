// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar. The GATT client proxy: it keeps the registered callback, the services that
// each device offers and what the app wrote. The members under "The watch's side" let a test or
// the example play the watch: offer services, advertise, notify.
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothGatt extends GattProfile {
    public static final int GATT_SUCCESS = 0;

    private BluetoothGattCallback callback;
    private boolean scanning;
    private final Map<BluetoothDevice, List<BluetoothGattService>> services = new HashMap<>();
    private final Set<BluetoothGattCharacteristic> notifying = new HashSet<>();
    private final List<byte[]> written = new ArrayList<>();

    BluetoothGatt(ServiceListener listener) {
        super(listener);
    }

    public boolean registerApp(BluetoothGattCallback callback) {
        this.callback = callback;
        return true;
    }

    public void unregisterApp() {
        callback = null;
    }

    public boolean startScan() {
        scanning = true;
        return true;
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean connect(BluetoothDevice device, boolean autoConnect) {
        setConnectionState(device, STATE_CONNECTED);
        callback.onConnectionStateChange(device, GATT_SUCCESS, STATE_CONNECTED);
        return true;
    }

    public void cancelConnection(BluetoothDevice device) {
        setConnectionState(device, STATE_DISCONNECTED);
        callback.onConnectionStateChange(device, GATT_SUCCESS, STATE_DISCONNECTED);
    }

    public boolean discoverServices(BluetoothDevice device) {
        callback.onServicesDiscovered(device, GATT_SUCCESS);
        return true;
    }

    public BluetoothGattService getService(BluetoothDevice device, UUID uuid) {
        List<BluetoothGattService> offered = services.get(device);
        if (offered != null) {
            for (BluetoothGattService service : offered) {
                if (service.getUuid().equals(uuid)) {
                    return service;
                }
            }
        }
        return null;
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (enable) {
            notifying.add(characteristic);
        } else {
            notifying.remove(characteristic);
        }
        return true;
    }

    public boolean readDescriptor(BluetoothGattDescriptor descriptor) {
        return true;
    }

    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        written.add(descriptor.getValue().clone());
        return true;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        written.add(characteristic.getValue().clone());
        return true;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        callback.onCharacteristicRead(characteristic, GATT_SUCCESS);
        return true;
    }

    // The watch's side.

    public void addService(BluetoothDevice device, BluetoothGattService service) {
        services.computeIfAbsent(device, d -> new ArrayList<>()).add(service);
    }

    /** Delivers an advertising record while the app scans. */
    public void advertise(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanning) {
            callback.onScanResult(device, rssi, scanRecord);
        }
    }

    /** The watch changes a characteristic; the app hears of it if it asked for notifications. */
    public void notifyFromDevice(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        if (notifying.contains(characteristic)) {
            callback.onCharacteristicChanged(characteristic);
        }
    }

    /** Every value written to a characteristic or descriptor, oldest first. */
    public List<byte[]> getWrittenValues() {
        return written;
    }
}
