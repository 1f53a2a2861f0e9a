package com.fenvovia.blesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The watch's side for tests and the example: advertising records, command and reply packets with
 * their Fletcher-16 check bytes, the watch's GATT services, and an app's bound service with its two
 * handlers.
 */
public final class Watch {
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    static final UUID SAL = UUID.fromString("0000FFA0-0000-1000-8000-00805f9b34fb");
    static final UUID COMMAND = UUID.fromString("0000FFA1-0000-1000-8000-00805f9b34fb");
    static final UUID DATA = UUID.fromString("0000FFA3-0000-1000-8000-00805f9b34fb");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID DEVICE_INFO = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    static final UUID MODEL = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");
    static final UUID SOFTWARE = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
    static final UUID NEW_ALERT = UUID.fromString("00002a46-0000-1000-8000-00805f9b34fb");
    static final UUID UNREAD_ALERT = UUID.fromString("00002a45-0000-1000-8000-00805f9b34fb");
    static final UUID ANS = UUID.fromString("00001811-0000-1000-8000-00805f9b34fb");

    private Watch() {
    }

    public static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /** Flags, the 16-bit service list and manufacturer data whose last two bytes are the model. */
    public static byte[] advert(int service, int model) {
        return bytes(0x02, 0x01, 0x06, 0x03, 0x03, service, service >> 8,
                0x05, 0xFF, 0xFF, 0xFF, model, model >> 8);
    }

    /** The data and the two Fletcher-16 check bytes, low first, that bring both sums over it to zero. */
    static byte[] withCheck(byte[] data) {
        int sum1 = 0;
        int sum2 = 0;
        for (byte b : data) {
            sum1 = (sum1 + (b & 0xFF)) % 255;
            sum2 = (sum2 + sum1) % 255;
        }
        int low = 255 - (sum1 + sum2) % 255;
        int high = 255 - (sum1 + low) % 255;
        return concat(data, bytes(low, high));
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** A settings reply: the payload and its check bytes. */
    public static byte[] reply(int... payload) {
        return withCheck(bytes(payload));
    }

    /** A data reply: its size (the two size bytes and the records), the records, the check bytes. */
    static byte[] dataReply(byte[] records) {
        return withCheck(concat(bytes(records.length + 2, (records.length + 2) >> 8), records));
    }

    /** A command as the watch expects it: length, command, data, check bytes over the data. */
    static byte[] command(int command, int... data) {
        byte[] checked = withCheck(bytes(data));
        return concat(bytes(data.length + 3, command), checked);
    }

    /** The packet part of what the app wrote; the rest of the buffer is not sent. */
    static byte[] sent(byte[] written) {
        return Arrays.copyOf(written, (written[0] & 0xFF) + 1);
    }

    /** A reply as the watch sends it: notifications of at most 20 bytes. */
    static List<byte[]> notifications(byte[] reply) {
        List<byte[]> out = new ArrayList<>();
        for (int i = 0; i < reply.length; i += 20) {
            out.add(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
        }
        return out;
    }

    /** The watch answers through Robolectric's GATT shadow, in notifications of at most 20 bytes. */
    public static void answer(BluetoothGatt gatt, byte[] reply) {
        BluetoothGattCharacteristic data = gatt.getService(SAL).getCharacteristic(DATA);
        for (byte[] part : notifications(reply)) {
            data.setValue(part);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        }
    }

    /** Lets the main thread and the services' workers run until the condition holds, 5 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The SAL service (command, data with its configuration descriptor) through Android's BLE API. */
    public static BluetoothGattService salService() {
        BluetoothGattService service = new BluetoothGattService(SAL, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        data.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        return service;
    }

    /** Device Information with the model number, firmware and software revision strings. */
    public static BluetoothGattService deviceInfoService(String model, String firmware, String software) {
        BluetoothGattService service = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        UUID[] ids = {MODEL, FIRMWARE, SOFTWARE};
        String[] values = {model, firmware, software};
        for (int i = 0; i < ids.length; i++) {
            BluetoothGattCharacteristic info = new BluetoothGattCharacteristic(ids[i],
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            info.setValue(values[i].getBytes(StandardCharsets.UTF_8));
            service.addCharacteristic(info);
        }
        return service;
    }

    /** Starts and binds a service as an app does, with Bluetooth LE present and on. */
    public static <T extends SALService> ServiceController<T> start(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return Robolectric.buildService(type, new Intent(app, type)).create().bind();
    }

    /** The service that the binder hands out, with both handlers registered. */
    public static SALService bind(ServiceController<? extends SALService> controller, Inbox list, Inbox data) {
        SALService service = ((SALService.SALServiceBinder) controller.get().onBind(controller.getIntent())).getService();
        service.registerDevListHandler(list);
        service.registerDevDataHandler(data);
        return service;
    }

    /** An app's handler: keeps every message it receives. */
    public static final class Inbox extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public Inbox() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }

        /** Runs what is due on the main thread, then returns the messages so far. */
        public List<Message> received() {
            shadowOf(Looper.getMainLooper()).idle();
            return messages;
        }

        /** The data of the latest message, or null when none came. */
        public Bundle last() {
            List<Message> got = received();
            return got.isEmpty() ? null : got.get(got.size() - 1).getData();
        }

        public List<Integer> whats() {
            List<Integer> whats = new ArrayList<>();
            for (Message message : received()) {
                whats.add(message.what);
            }
            return whats;
        }
    }
}
