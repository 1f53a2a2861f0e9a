package com.fenvovia.blesdk;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * What an app does with SALBLEService43, run under Robolectric: bind, register both handlers, scan,
 * connect, ask for the step goal and the user profile. The watch's part is played through
 * Robolectric's Bluetooth shadows. Run it with: mvn -q test -Dtest=WatchExample
 */
@RunWith(RobolectricTestRunner.class)
public class WatchExample {
    private final Watch.Inbox deviceList = new Watch.Inbox();
    private final Watch.Inbox deviceData = new Watch.Inbox();

    @Test
    public void run() {
        SALService service = Watch.bind(Watch.start(SALBLEService43.class), deviceList, deviceData);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.ADDRESS);

        // The app scans; the watch advertises the SAL service 0xFFA0 and its model, 415.
        service.startScan();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback()
                .onLeScan(watch, -60, Watch.advert(0xFFA0, 415));
        print(deviceList);
        service.stopScan();

        // The app connects; the watch accepts and offers its services.
        service.useModelNumber(410);
        service.connectToDevice(Watch.ADDRESS);
        BluetoothGatt gatt = shadowOf(watch).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(Watch.salService());
        shadowOf(gatt).addDiscoverableService(Watch.deviceInfoService("410", "2.1.0", "1.0.7"));
        shadowOf(gatt).notifyConnection(Watch.ADDRESS);
        print(deviceList);

        // Step goal: 12000 steps, four bytes low first, then the Fletcher check bytes.
        service.getStepGoal();
        System.out.println("app wrote " + hex(Watch.sent(shadowOf(gatt).getLatestWrittenBytes())));
        answer(gatt, Watch.reply(0xE0, 0x2E, 0x00, 0x00));
        print(deviceData);

        // User profile: born 15/6/1985 (85 years after 1900), female, metric, weight 1320, height 168.
        service.getUserProfile();
        System.out.println("app wrote " + hex(Watch.sent(shadowOf(gatt).getLatestWrittenBytes())));
        answer(gatt, Watch.reply(15, 6, 85, 0x03, 0x28, 0x05, 168));
        print(deviceData);
    }

    private static void answer(BluetoothGatt gatt, byte[] reply) {
        System.out.println("watch notifies " + hex(reply));
        Watch.answer(gatt, reply);
    }

    private static void print(Watch.Inbox inbox) {
        String[] names = {"", "", "", "", "", "found", "connected", "ready", "disconnected", "no services",
                "", "", "", "", "data", "device info"};
        List<Message> messages = inbox.received();
        for (Message message : messages) {
            Object value = message.getData().get(SALService.SAL_DEVICE_DATA);
            BluetoothDevice device = message.getData().getParcelable(BluetoothDevice.EXTRA_DEVICE);
            if (value instanceof SALUserProfile) {
                SALUserProfile p = (SALUserProfile) value;
                value = "born " + p.getBirthDay() + "/" + p.getBirthMonth() + "/" + p.getBirthYear()
                        + ", gender " + p.getGender() + ", units " + p.getUnitSystem()
                        + ", weight " + p.getWeight() + ", height " + p.getHeight();
            }
            System.out.println("handler got " + names[message.what] + ": " + (device != null
                    ? device.getAddress() + (message.what == SALService.GATT_DEVICE_FOUND_MSG
                    ? " model " + message.getData().getInt(SALService.SAL_DEVICE_MODEL_NUMBER) : "")
                    : value + " (status " + message.getData().getInt(SALService.SAL_DEVICE_DATA_STATUS) + ")"));
        }
        messages.clear();
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X ", b));
        }
        return out.toString().trim();
    }
}
