// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar. The part that the client and server proxies share.
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class GattProfile implements BluetoothProfile {
    final ServiceListener listener;
    private final Map<BluetoothDevice, Integer> states = new HashMap<>();

    GattProfile(ServiceListener listener) {
        this.listener = listener;
    }

    void setConnectionState(BluetoothDevice device, int state) {
        states.put(device, state);
    }

    @Override
    public int getConnectionState(BluetoothDevice device) {
        Integer state = states.get(device);
        return state == null ? STATE_DISCONNECTED : state;
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        return getDevicesMatchingConnectionStates(new int[] {STATE_CONNECTED});
    }

    @Override
    public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] wanted) {
        List<BluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : states.keySet()) {
            for (int state : wanted) {
                if (getConnectionState(device) == state) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    // Members that android-all's BluetoothProfile hides from apps; a proxy made here binds to nothing.
    @Override
    public void onServiceConnected(IBinder service) {
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
