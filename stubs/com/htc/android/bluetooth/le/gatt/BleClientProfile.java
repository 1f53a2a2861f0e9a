// Stand-in for HTC's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed into
// the SDK's jar. A client profile:
// init leads to onInitialized, and connectBackground, once the profile is registered and until it
// is finished, to onDeviceConnected.
package com.htc.android.bluetooth.le.gatt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BleClientProfile {
    private boolean registered;
    private boolean finished;
    private final Set<BluetoothDevice> connected = new HashSet<>();

    public BleClientProfile(Context context, BleGattID appId) {
    }

    public void init(ArrayList<BleClientService> services, ArrayList<BleClientProfile> includedProfiles) {
        onInitialized(services != null);
    }

    public void onInitialized(boolean success) {
    }

    public void registerProfile() {
        registered = true;
    }

    public void deregisterProfile() {
        registered = false;
    }

    public void connectBackground(BluetoothDevice device) {
        if (registered && !finished && connected.add(device)) {
            onDeviceConnected(device);
        }
    }

    public void cancelBackgroundConnection(BluetoothDevice device) {
    }

    public void onDeviceConnected(BluetoothDevice device) {
    }

    public void disconnect(BluetoothDevice device) {
        connected.remove(device);
    }

    public void finish() {
        finished = true;
        connected.clear();
    }

    // The watch's side.

    public boolean isConnected(BluetoothDevice device) {
        return connected.contains(device);
    }

    public boolean isRegistered() {
        return registered;
    }
}
