/*
 * Robolectric tests for the service variant built on the Samsung BLE GATT SDK classes. The watch
 * is played through the service's BluetoothGatt proxy, taken by reflection. offerServices adds the
 * SAL and Device Information services, advertise feeds scan results, notifyFromDevice delivers
 * replies and getWrittenValues records every write. Tests of the alert server role go through
 * serve(), which leaves the client proxy null. Because the role and the missed-call count are
 * static, they are reset after each test.
 */
package com.fenvovia.blesdk;

import static com.fenvovia.blesdk.Watch.bytes;
import static com.fenvovia.blesdk.Watch.command;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServer;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SALBLEService42_SGS4Test {
    private SALService service;
    private final Watch.Inbox list = new Watch.Inbox();
    private final Watch.Inbox data = new Watch.Inbox();
    private BluetoothDevice watch;
    private BluetoothGatt gatt;
    private MutableBluetoothGattCharacteristic dataCharacteristic;

    @Before
    public void bind() {
        service = Watch.bind(Watch.start(SALBLEService42_SGS4.class), list, data);
        watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.ADDRESS);
        // Read once per test; the alert server tests show this proxy is nulled or replaced on a
        // role change, so after one they read the field again.
        gatt = ReflectionHelpers.getField(service, "mBluetoothGatt");
    }

    @After
    public void backToClientRole() {
        // nDevRole and missCallCount are static, so they outlive the service instance. Resetting
        // them keeps one test's server role or missed-call count out of the next test.
        ReflectionHelpers.setStaticField(SALBLEService42_SGS4.class, "nDevRole", 0);
        ReflectionHelpers.setStaticField(SALBLEService42_SGS4.class, "missCallCount", 0);
    }

    /** The watch's services: SAL (command, data with its configuration descriptor) and Device Information. */
    private void offerServices(BluetoothGatt proxy) {
        MutableBluetoothGattService sal = new MutableBluetoothGattService(Watch.SAL, MutableBluetoothGattService.SERVICE_TYPE_PRIMARY);
        sal.addCharacteristic(new MutableBluetoothGattCharacteristic(Watch.COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Kept in a field so the reply test can notify on this same characteristic object.
        dataCharacteristic = new MutableBluetoothGattCharacteristic(Watch.DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The descriptor must be writable: connecting writes ENABLE_NOTIFICATION_VALUE to it as
        // the very first write.
        dataCharacteristic.addDescriptor(new MutableBluetoothGattDescriptor(Watch.CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        sal.addCharacteristic(dataCharacteristic);
        proxy.addService(watch, sal);
        MutableBluetoothGattService info = new MutableBluetoothGattService(Watch.DEVICE_INFO, MutableBluetoothGattService.SERVICE_TYPE_PRIMARY);
        MutableBluetoothGattCharacteristic firmware = new MutableBluetoothGattCharacteristic(Watch.FIRMWARE,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        firmware.setValue("3.0.2".getBytes(StandardCharsets.UTF_8));
        info.addCharacteristic(firmware);
        proxy.addService(watch, info);
    }

    private void connect() {
        // The model is set before connecting; with 410, READY follows CONNECT straight away in
        // these tests.
        service.useModelNumber(410);
        offerServices(gatt);
        assertEquals(0, service.connectToDevice(Watch.ADDRESS));
    }

    private byte[] lastWritten() {
        // The latest value the proxy recorded, with framing removed by Watch.sent.
        return Watch.sent(gatt.getWrittenValues().get(gatt.getWrittenValues().size() - 1));
    }

    @Test
    public void scanReportsWatchesWithTheSalServiceAndTheirModel() {
        // startScan(420) filters on that model. Only the first advert, 0xFFA0 with model 420, is
        // reported. The 0x180D advert lacks the SAL service, 415 and 300 are other models, and the
        // 450 advert arrives after stopScan.
        assertEquals(0, service.startScan(420));
        gatt.advertise(watch, -55, Watch.advert(0xFFA0, 420));
        gatt.advertise(watch, -55, Watch.advert(0x180D, 420));
        gatt.advertise(watch, -55, Watch.advert(0xFFA0, 415));
        gatt.advertise(watch, -55, Watch.advert(0xFFA0, 300));
        assertEquals(0, service.stopScan());
        gatt.advertise(watch, -55, Watch.advert(0xFFA0, 450));
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_FOUND_MSG), list.whats());
        assertEquals(420, list.last().getInt(SALService.SAL_DEVICE_MODEL_NUMBER));
        assertEquals(watch, list.last().getParcelable(BluetoothDevice.EXTRA_DEVICE));
    }

    @Test
    public void withoutAnAdapterConnectReturns8() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SALService bare = Robolectric.buildService(SALBLEService42_SGS4.class).create().get();
        assertEquals(8, bare.connectToDevice(Watch.ADDRESS));
    }

    @Test
    public void connectReadyAndDisconnect() throws InterruptedException {
        connect();
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_CONNECT_MSG, SALService.GATT_DEVICE_READY_MSG), list.whats());
        // Enabling notifications is the first value written on connect, before any command.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, gatt.getWrittenValues().get(0));
        assertEquals(watch, service.getConnectedDevice());

        assertEquals(0, service.disconnectFromDevice());
        assertArrayEquals(command(0x46, 0x12), lastWritten());
        // The disconnect message comes from another thread, so the test polls until a third
        // message exists instead of asserting at once.
        Watch.waitFor(() -> list.messages.size() == 3);
        assertEquals(SALService.GATT_DEVICE_DISCONNECT_MSG, (int) list.whats().get(2));
        assertNull(service.getConnectedDevice());
    }

    @Test
    public void aCommandIsWrittenAndItsReplyDelivered() {
        connect();
        assertEquals(0, service.getStepGoal());
        assertArrayEquals(command(0xC6, 0x12), lastWritten());
        // Reply bytes 0x10, 0x27 read little-endian give 0x2710 = 10000.
        gatt.notifyFromDevice(dataCharacteristic, Watch.reply(0x10, 0x27, 0, 0));
        Bundle got = data.last();
        assertEquals(10000L, got.getLong(SALService.SAL_DEVICE_DATA));
        assertEquals(0, got.getInt(SALService.SAL_DEVICE_DATA_STATUS));
    }

    @Test
    public void deviceInfoIsReadFromTheWatch() {
        connect();
        assertEquals(0, service.getFirmwareRevision());
        assertEquals(SALService.DEV_INFO_FIRMWARE_VERSION, data.last().getInt(SALService.SAL_DEVICE_INFO_TYPE));
        assertEquals("3.0.2", data.last().getString(SALService.SAL_DEVICE_INFO));
        // On this variant getModel returns 7, not 0, and the test pins that status.
        assertEquals(7, service.getModel());
    }

    /** Connects, then switches to the alert server role; the watch connects to the phone's server. */
    private BluetoothGattServer serve() {
        connect();
        assertEquals(0, service.enableANSServer());
        BluetoothGattServer server = ((SALBLEService42_SGS4) service).mBluetoothGattServer;
        // While the server role is on, the client proxy is null, so client-side calls have nothing
        // to write through.
        assertNull(ReflectionHelpers.getField(service, "mBluetoothGatt"));
        return server;
    }

    @Test
    public void alertsReachTheWatchOnceTheAlertServerIsOn() {
        BluetoothGattServer server = serve();
        service.sendAlertNotification(SALNotification.NOTIFICATION_ID_SMS, 2, "Ann");
        // The new alert value is category byte 5, then the count 2, then the text bytes.
        assertArrayEquals(bytes(5, 2, 'A', 'n', 'n'), server.getNotifiedValues(Watch.NEW_ALERT).get(0));
    }

    @Test
    public void missedCallsBecomeUnreadAndNewAlerts() throws InterruptedException {
        // The provider must be registered before the service starts. missedCalls then inserts rows
        // and fires the change notification that drives the alerts.
        CallLogProvider.install();
        BluetoothGattServer server = serve();
        CallLogProvider.missedCalls();
        Watch.waitFor(() -> !server.getNotifiedValues(Watch.NEW_ALERT).isEmpty());
        // Of the three missed calls, Ann's is marked read, so 2 are unread. The new alert counts
        // all 3 and carries the newest call's number, because that call has no cached name.
        assertArrayEquals(bytes(4, 2), server.getNotifiedValues(Watch.UNREAD_ALERT).get(0));
        assertArrayEquals(Watch.concat(bytes(4, 3), "555-0103".getBytes(StandardCharsets.UTF_8)),
                server.getNotifiedValues(Watch.NEW_ALERT).get(0));

        // 128 more unread calls from Dee raise the unread count to 2 + 128 = 130. The new alert
        // counts only the 128 new calls and names Dee. Both counts pass 127, so they must go out
        // as unsigned bytes.
        CallLogProvider.manyMissedCalls(128);
        Watch.waitFor(() -> server.getNotifiedValues(Watch.NEW_ALERT).size() > 1);
        assertArrayEquals(bytes(4, 130), server.getNotifiedValues(Watch.UNREAD_ALERT).get(1));
        assertArrayEquals(Watch.concat(bytes(4, 128), "Dee".getBytes(StandardCharsets.UTF_8)),
                server.getNotifiedValues(Watch.NEW_ALERT).get(1));
    }

    @Test
    public void disableAnsServerGoesBackToTheClientAndReconnects() throws InterruptedException {
        serve();
        list.received().clear();
        assertEquals(0, service.disableANSServer());
        assertNull(((SALBLEService42_SGS4) service).mBluetoothGattServer);
        // The client reconnects asynchronously, so the test waits until a message arrives.
        Watch.waitFor(() -> !list.messages.isEmpty());
        BluetoothGatt client = ReflectionHelpers.getField(service, "mBluetoothGatt");
        // Disabling the server builds a new client proxy rather than reviving the old one. The new
        // proxy reports the watch connected, and a CONNECT message follows.
        assertNotSame(gatt, client);
        assertEquals(BluetoothGatt.STATE_CONNECTED, client.getConnectionState(watch));
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_CONNECT_MSG), list.whats());
        assertTrue(service.getConnectedDevice() != null);
    }
}
