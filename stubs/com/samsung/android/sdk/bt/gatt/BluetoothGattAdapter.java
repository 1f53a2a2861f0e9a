// Stand-in for Samsung's BLE SDK, a phone's Bluetooth stack that no registry serves; not packed
// into the SDK's jar. Hands out the GATT client and server proxies, at once, to the listener.
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

public final class BluetoothGattAdapter {
    public static final int GATT = 7;
    public static final int GATT_SERVER = 8;

    private BluetoothGattAdapter() {
    }

    public static boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        BluetoothProfile proxy;
        if (profile == GATT) {
            proxy = new BluetoothGatt(listener);
        } else if (profile == GATT_SERVER) {
            proxy = new BluetoothGattServer(listener);
        } else {
            return false;
        }
        listener.onServiceConnected(profile, proxy);
        return true;
    }

    public static void closeProfileProxy(int profile, BluetoothProfile proxy) {
        ((GattProfile) proxy).listener.onServiceDisconnected(profile);
    }
}
