/*
 * Robolectric tests for the service variant built on the HTC BLE GATT classes. Each test starts
 * and binds the service through Watch, then plays the watch's side: it adds characteristics to the
 * service's client objects, broadcasts discovery results or pushes notifications. It then checks
 * status codes, the values written to the watch, and the messages the two inboxes receive.
 * Commands, reads and disconnects need connect() first, because the characteristics they use are
 * the ones connect() installs.
 */
package com.fenvovia.blesdk;

import static com.fenvovia.blesdk.Watch.bytes;
import static com.fenvovia.blesdk.Watch.command;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.ParcelUuid;

import com.htc.android.bluetooth.le.gatt.BleCharacteristic;
import com.htc.android.bluetooth.le.gatt.BleClientProfile;
import com.htc.android.bluetooth.le.gatt.BleClientService;
import com.htc.android.bluetooth.le.gatt.BleDescriptor;
import com.htc.android.bluetooth.le.gatt.BleGattID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SALBLEService42_HTCTest {
    private SALService service;
    /**
     * Collects the found, connect, ready and disconnect messages; the data inbox below collects
     * command replies and device information, as the assertions read them.
     */
    private final Watch.Inbox list = new Watch.Inbox();
    private final Watch.Inbox data = new Watch.Inbox();
    private BluetoothDevice watch;
    private BleClientService sal;

    @Before
    public void bind() {
        service = Watch.bind(Watch.start(SALBLEService42_HTC.class), list, data);
        watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.ADDRESS);
        // The SAL client service object is taken from the service by reflection. The disconnect
        // test shows a reconnect needs it fetched again, so any test that reconnects must re-read
        // it before calling connect().
        sal = ReflectionHelpers.getField(service, "mService");
    }

    /** The watch offers its data characteristic, with the configuration descriptor, and its firmware revision. */
    private void connect() {
        BleCharacteristic dataCharacteristic = new BleCharacteristic(new BleGattID(Watch.DATA));
        dataCharacteristic.addDescriptor(new BleDescriptor(new BleGattID(Watch.CONFIG)));
        // Added before connectToDevice so that, during the connect, the service finds the data
        // characteristic and its configuration descriptor when it enables notifications.
        sal.addCharacteristic(watch, dataCharacteristic);
        BleCharacteristic firmware = new BleCharacteristic(new BleGattID(Watch.FIRMWARE));
        firmware.setValue("4.1.0".getBytes(StandardCharsets.UTF_8));
        ((BleClientService) ReflectionHelpers.getField(service, "mInfoService")).addCharacteristic(watch, firmware);
        assertEquals(0, service.connectToDevice(Watch.ADDRESS));
    }

    private BleCharacteristic lastWritten() {
        // Writes accumulate over the whole test, so the last entry is the packet sent by the most
        // recent call.
        List<BleCharacteristic> written = sal.getWritten();
        return written.get(written.size() - 1);
    }

    /**
     * Mimics a classic discovery result: sets the device's UUIDs, then broadcasts ACTION_FOUND,
     * which the service handles while a scan is running.
     */
    private static void found(BluetoothDevice device, String... uuids) {
        ParcelUuid[] parcelUuids = new ParcelUuid[uuids.length];
        for (int i = 0; i < uuids.length; i++) {
            parcelUuids[i] = ParcelUuid.fromString(uuids[i]);
        }
        shadowOf(device).setUuids(parcelUuids);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    @Test
    public void scanReportsDevicesOfferingTheSalService() {
        assertEquals(0, service.startScan());
        // Only the watch lists the ffa0 service UUID, so it alone is reported; the device offering
        // only 180d gives no message. This discovery path reports model number 400.
        found(watch, "0000180a-0000-1000-8000-00805f9b34fb", "0000ffa0-0000-1000-8000-00805f9b34fb");
        found(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:DD"), "0000180d-0000-1000-8000-00805f9b34fb");
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_FOUND_MSG), list.whats());
        assertEquals(watch, list.last().getParcelable(BluetoothDevice.EXTRA_DEVICE));
        assertEquals(400, list.last().getInt(SALService.SAL_DEVICE_MODEL_NUMBER));

        // With the adapter disabled, startScan returns 11 instead of 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(11, service.startScan());
    }

    @Test
    public void connectSignalsConnectAndReadyAndEnablesNotifications() {
        connect();
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_CONNECT_MSG, SALService.GATT_DEVICE_READY_MSG), list.whats());
        assertEquals(watch, service.getConnectedDevice());
        // The first write is the data characteristic's configuration descriptor, set to bytes 1,
        // 0. This enables notifications before any command is sent.
        assertEquals(new BleGattID(Watch.DATA), sal.getWritten().get(0).getID());
        assertArrayEquals(bytes(1, 0), sal.getWritten().get(0).getDescriptor(new BleGattID(Watch.CONFIG)).getValue());
    }

    @Test
    public void withoutAnAdapterConnectReturns8() {
        // Without Bluetooth support there is no default adapter; a fresh service that is created
        // but not bound answers connectToDevice with 8.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SALService bare = Robolectric.buildService(SALBLEService42_HTC.class).create().get();
        assertEquals(8, bare.connectToDevice(Watch.ADDRESS));
    }

    @Test
    public void aCommandGoesToTheCommandCharacteristicAndItsReplyIsDelivered() {
        connect();
        assertEquals(0, service.getStepGoal());
        assertEquals(new BleGattID(Watch.COMMAND), lastWritten().getID());
        // Watch.sent strips the packet framing, so the step goal request is compared as command
        // bytes C6 12.
        assertArrayEquals(command(0xC6, 0x12), Watch.sent(lastWritten().getValue()));
        // The reply bytes 0x10, 0x27, 0, 0 are read little-endian as 0x2710, which is 10000.
        sal.notifyFromDevice(watch, new BleGattID(Watch.DATA), Watch.reply(0x10, 0x27, 0, 0));
        assertEquals(10000L, data.last().getLong(SALService.SAL_DEVICE_DATA));
        assertEquals(0, data.last().getInt(SALService.SAL_DEVICE_DATA_STATUS));
    }

    @Test
    public void deviceInfoIsReadFromTheWatch() {
        connect();
        assertEquals(0, service.getFirmwareRevision());
        assertEquals(SALService.DEV_INFO_FIRMWARE_VERSION, data.last().getInt(SALService.SAL_DEVICE_INFO_TYPE));
        assertEquals("4.1.0", data.last().getString(SALService.SAL_DEVICE_INFO));
    }

    @Test
    public void disconnectSendsCommDoneClosesTheProfileAndTellsTheAppAndAReconnectWorks() {
        connect();
        // Captured before the disconnect so its state can still be checked after the service has
        // let go of it.
        BleClientProfile profile = ReflectionHelpers.getField(service, "mClient");
        assertEquals(0, service.disconnectFromDevice());
        // Disconnecting first writes command 46 12 to the watch; the disconnect message and the
        // profile teardown follow.
        assertArrayEquals(command(0x46, 0x12), Watch.sent(lastWritten().getValue()));
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_CONNECT_MSG, SALService.GATT_DEVICE_READY_MSG,
                SALService.GATT_DEVICE_DISCONNECT_MSG), list.whats());
        assertEquals(watch, list.last().getParcelable(BluetoothDevice.EXTRA_DEVICE));
        assertNull(service.getConnectedDevice());
        assertFalse(profile.isConnected(watch));
        assertFalse(profile.isRegistered());

        // Old messages are cleared, and mService is read again because connect() must add
        // characteristics to the client service the service now holds.
        list.received().clear();
        sal = ReflectionHelpers.getField(service, "mService");
        connect();
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_CONNECT_MSG, SALService.GATT_DEVICE_READY_MSG), list.whats());
        assertEquals(watch, service.getConnectedDevice());
    }
}
