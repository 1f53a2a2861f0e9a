package com.fenvovia.blesdk;

import static com.fenvovia.blesdk.Watch.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SALBLEService43Test {
    private ServiceController<SALBLEService43> controller;
    private SALService service;
    private final Watch.Inbox list = new Watch.Inbox();
    private final Watch.Inbox data = new Watch.Inbox();
    private BluetoothGatt gatt;

    @Before
    public void bind() {
        controller = Watch.start(SALBLEService43.class);
        service = Watch.bind(controller, list, data);
    }

    /** Connects to the watch of the given model and finishes discovery with its services. */
    private void connect(int model) {
        service.useModelNumber(model);
        assertEquals(0, service.connectToDevice(Watch.ADDRESS));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.ADDRESS);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        shadowOf(gatt).addDiscoverableService(Watch.salService());
        shadowOf(gatt).addDiscoverableService(Watch.deviceInfoService("R415", "2.1.0", "1.0.7"));
        shadowOf(gatt).notifyConnection(Watch.ADDRESS);
    }

    /** The watch answers with the reply, in notifications of at most 20 bytes. */
    private void answer(byte[] reply) {
        BluetoothGattCharacteristic characteristic = gatt.getService(Watch.SAL).getCharacteristic(Watch.DATA);
        for (byte[] part : Watch.notifications(reply)) {
            characteristic.setValue(part);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        }
    }

    private byte[] written() {
        return Watch.sent(shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void startsAndBindsReturningItsService() {
        assertTrue(service instanceof SALBLEService43);
        assertEquals(controller.get(), service);
    }

    @Test
    public void scanReportsWatchesWithTheSalServiceAndAModelOf400OrMore() {
        assertEquals(0, service.startScan());
        BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.ADDRESS);
        scan.onLeScan(watch, -50, Watch.advert(0xFFA0, 415));
        scan.onLeScan(watch, -50, Watch.advert(0x180D, 415));
        scan.onLeScan(watch, -50, Watch.advert(0xFFA0, 399));
        Bundle found = list.last();
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_FOUND_MSG), list.whats());
        assertEquals(watch, found.getParcelable(BluetoothDevice.EXTRA_DEVICE));
        assertEquals(415, found.getInt(SALService.SAL_DEVICE_MODEL_NUMBER));
    }

    @Test
    public void connectSignalsConnectThenReady() {
        connect(410);
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_CONNECT_MSG, SALService.GATT_DEVICE_READY_MSG), list.whats());
        assertNotNull(service.getConnectedDevice());
        assertEquals(0, service.getStepGoal());
        assertArrayEquals(Watch.command(0xC6, 0x12), written());
        answer(Watch.reply(0x10, 0x27, 0, 0));
        assertEquals(10000L, data.last().getLong(SALService.SAL_DEVICE_DATA));
        assertEquals(0, data.last().getInt(SALService.SAL_DEVICE_DATA_STATUS));
    }
}
