/*
 * Runs a Bluetooth LE link in one of two roles through a GATT library's profile proxies. As
 * client, it scans advertisements, connects, finds the device's data characteristic, turns on its
 * notifications and writes command packets to the command characteristic. As server, entered
 * through switchRole or enableANSServer, it publishes an Alert Notification Service and pushes
 * missed-call counts and caller text to the device at devAddress. mProfileServiceListener decides
 * the role: a GATT proxy registers mGattCallbacks, while a GATT_SERVER proxy builds the
 * attributes, sets nDevRole and connects back to the device. updateMissedCallList hands call-log
 * queries to a single background thread that pushes the resulting alerts through the server
 * characteristics.
 */
package com.fenvovia.blesdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.provider.CallLog;
import android.util.Log;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServer;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattService;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Service responsible for communication with BLE device.
 * This class wraps around the Samsung BluetoothGatt API providing methods for communicating
 * with device.
 */

public class SALBLEService42_SGS4 extends SALService {
    static final String TAG = "SALBLEService42_SGS4";
    static final String TAG2 = "SALBLEService42_SGS4 Gatt Server";

    private BluetoothGatt mBluetoothGatt = null;
    private BluetoothAdapter mBtAdapter = null;
    /**
     * Role values for nDevRole; updateNewAlert and updateUnreadAlert do nothing unless the role is
     * above the client value.
     */
    private static final int DEVICE_ROLE_GATT_CLIENT = 0;
    private static final int DEVICE_ROLE_GATT_SERVER = 1;
    /**
     * Static, so the role is shared by every instance of this service; it is set to server only
     * after the server attributes exist, and reset to client when the server proxy disconnects.
     */
    private static int nDevRole = DEVICE_ROLE_GATT_CLIENT;
    public BluetoothGattServer mBluetoothGattServer = null;
    private static final boolean D = true;
    /**
     * Standard Alert Notification Service and characteristic UUIDs that registerAttributes
     * publishes when this side acts as GATT server.
     */
    private static final UUID ANS_UUID = UUID.fromString("00001811-0000-1000-8000-00805f9b34fb");
    private static final UUID AlertNotiControlPoint_UUID = UUID.fromString("00002a44-0000-1000-8000-00805f9b34fb");
    private static final UUID UnreadAlertStatus_UUID = UUID.fromString("00002a45-0000-1000-8000-00805f9b34fb");
    private static final UUID newAlert_UUID = UUID.fromString("00002a46-0000-1000-8000-00805f9b34fb");
    private static final UUID newAlertCat_UUID = UUID.fromString("00002a47-0000-1000-8000-00805f9b34fb");
    private static final UUID unreadAlertCat_UUID = UUID.fromString("00002a48-0000-1000-8000-00805f9b34fb");
    /**
     * Descriptor UUID given to both notifying characteristics (new alert and unread alert) in
     * registerAttributes.
     */
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Server-side characteristics created in registerAttributes; they stay null until the
     * GATT_SERVER proxy has connected, so any code that sets their values needs the server role
     * first.
     */
    private MutableBluetoothGattCharacteristic mNewAlert = null;
    private MutableBluetoothGattCharacteristic mUnreadAlert = null;
    private MutableBluetoothGattCharacteristic mAlertNotiControlPoint = null;
    /**
     * Start as {1, 1}, but registerAttributes replaces both with the library's
     * disable-notification value; elsewhere they are only logged.
     */
    private static byte[] newAlertcccDescVal = {1, 1};
    private static byte[] unreadAlertcccDescVal = {1, 1};
    public static int incomingCallunreadCount = 0;
    public static int newAlert = 0;
    public static int missedCallunreadCount = 0;
    public static int missedEmailCount = 0;
    public static int newAlertMissedCall = 0;
    /**
     * Number of missed calls (read or unread) seen on the previous pass; zero means no baseline
     * has been taken yet, so the next pass sends the full count.
     */
    private static int missCallCount = 0;
    public static String targetString_missedCall = null;
    public static String targetString_mmsSms = null;
    /**
     * Alert-enable flags; of these, only the two missed-call immediate-alert flags are read, by
     * updateImmediateAlerts, which needs either one to be true before it queues a missed-call
     * update.
     */
    private boolean IsSmsMmsIncomingAlertEnabled = false;
    private boolean IsSmsMmsUnreadAlertEnabled = false;
    private boolean IsSmsMmsAlertIncomingNotifyImmAlertEnabled = false;
    private boolean IsSmsMmsAlertUnreadNotifyImmAlertEnabled = false;
    private boolean IsMissedCallIncomingAlertEnabled = false;
    private boolean IsMissedCallUnreadAlertEnabled = false;
    private boolean IsMissedCallIncomingNotifyImmAlertEnabled = false;
    private boolean IsMissedCallUnreadNotifyImmAlertEnabled = false;
    public static int statusOk = 0;
    public static int statusNotOk = 6;
    public static int dummyCount = 1;
    public static String dummyName = "Jordan";
    public static int newAlertCatValue = 0x3A;
    public static int EnableNotification = 1;
    /**
     * Two-byte buffer whose first byte is filled with newAlertCatValue by the static initializer
     * below; the second byte keeps its zero default.
     */
    public static byte[] Value = new byte[2];
    public String devAddress;
    /**
     * Both fields are guarded by this service's monitor: updateMissedCallList sets the flag and
     * starts the thread, and the thread clears the flag and nulls its own reference when it exits.
     */
    private boolean mPendingMissedCallUpdate = false;
    private MissedCallUpdateThread mMissedCallUpdateThread;

    static {
        Value[0] = (byte) newAlertCatValue;
    }

    /**
     * Worker that turns call-log state into unread-alert and new-alert notifications; it runs at
     * background priority and loops while update requests keep arriving.
     */
    private class MissedCallUpdateThread extends Thread {
        public MissedCallUpdateThread() {
            super("Missed Call Update Thread");
        }

        public void run() {
            Log.i(TAG, "MissedCallUpdateThread started");
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Each pass runs entirely under the service lock, so updateMissedCallList blocks until
            // the pass ends; a request made meanwhile sets the flag again and triggers one more
            // pass.
            while (true) {
                synchronized (SALBLEService42_SGS4.this) {
                    // Only the thread stored in mMissedCallUpdateThread may run; a second one
                    // would mean the start guard in updateMissedCallList was bypassed.
                    if (mMissedCallUpdateThread != this) {
                        throw new IllegalStateException("multiple Missed Call UpdateThreads running");
                    }
                    if (!mPendingMissedCallUpdate) {
                        mMissedCallUpdateThread = null;
                        return;
                    }
                    Log.d(TAG, "mPendingMissedCallUpdate value is " + mPendingMissedCallUpdate);
                    // Cleared before the queries, so only a request that arrives after this point
                    // leads to another pass.
                    mPendingMissedCallUpdate = false;
                    String[] projection = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE};
                    // Selects missed calls not yet marked read; only the row count is used, as the
                    // unread-alert count.
                    String selection = CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.IS_READ + " = 0";
                    Cursor cursor = SALBLEService42_SGS4.this.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        // Sent as an unread alert only when positive; with zero unread missed
                        // calls no unread notification goes out.
                        missedCallunreadCount = cursor.getCount();
                        cursor.close();
                        try {
                            if (missedCallunreadCount > 0) {
                                Log.i(TAG, "missedCallunreadCount  =" + missedCallunreadCount);
                                Log.d(TAG, "unreadAlertcccDescVal[1]  =" + unreadAlertcccDescVal[1]);
                                Log.i(TAG, "unreadAlertcccDescVal::->" + unreadAlertcccDescVal[0] + "IsMissedCallUnreadAlertEnabled :->" + IsMissedCallUnreadAlertEnabled);
                                updateUnreadAlert(AnsCategoryId.MissedCall, missedCallunreadCount);
                            }
                        } catch (final Exception ex) {
                            Log.e(TAG, ex.toString());
                        }
                        // This cursor will provide the details of the missed call
                        String selection_newAlert = CallLog.Calls.TYPE + " =" + CallLog.Calls.MISSED_TYPE;
                        cursor = SALBLEService42_SGS4.this.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection_newAlert, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int newmissedCallCount = cursor.getCount();
                            if (newmissedCallCount > 0) {
                                int NameIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                                String name = cursor.getString(NameIndex);
                                int NumberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                                String target_num = null;
                                // The number is fetched only when the cached name is null, so a
                                // named caller is always reported by name.
                                if (name == null) {
                                    target_num = cursor.getString(NumberIndex);
                                }
                                // First pass with missed calls: the whole count becomes the
                                // baseline and is sent as is, for example 3 missed calls send a
                                // count of 3.
                                if (missCallCount == 0) {
                                    missCallCount = newmissedCallCount;
                                    try {
                                        targetString_missedCall = name;
                                        if (name == null) {
                                            targetString_missedCall = target_num;
                                        }
                                        // Falls back to a fixed message when the row has neither a
                                        // cached name nor a number.
                                        if (targetString_missedCall == null) {
                                            targetString_missedCall = "You have missed call";
                                        }
                                        Log.i(TAG, "sending new alert with sms count = " + newAlertMissedCall + "And string =" + targetString_missedCall);
                                        Log.i(TAG, "newAlertcccDescVal::->" + newAlertcccDescVal[0] + "IsMissedCallIncomingAlertEnabled :->" + IsMissedCallIncomingAlertEnabled);

                                        // Update new alert attribute
                                        updateNewAlert(AnsCategoryId.MissedCall, missCallCount, targetString_missedCall);
                                    } catch (final Exception ex) {
                                        Log.e(TAG, ex.toString());
                                    }
                                } else if (newmissedCallCount > missCallCount) {
                                    try {
                                        targetString_missedCall = name;
                                        if (name == null) {
                                            targetString_missedCall = target_num;
                                        }
                                        if (targetString_missedCall == null) {
                                            targetString_missedCall = "You have missed call";
                                        }
                                        newAlertMissedCall = newmissedCallCount - missCallCount;
                                        Log.i(TAG, "sending new alert with new alert count = " + newAlertMissedCall + "And string =" + targetString_missedCall);
                                        Log.i(TAG, "newAlertcccDescVal::->" + newAlertcccDescVal[0] + "IsMissedCallIncomingAlertEnabled :->" + IsMissedCallIncomingAlertEnabled);
                                        updateNewAlert(AnsCategoryId.MissedCall, newAlertMissedCall, targetString_missedCall);
                                        missCallCount = newmissedCallCount;
                                    } catch (final Exception ex) {
                                        Log.e(TAG, ex.toString());
                                    }
                                }
                            }
                            cursor.close();
                        } else {
                            // Leaving on a null cursor also nulls the thread reference, so the
                            // next updateMissedCallList call can start a fresh thread.
                            Log.i(TAG, "missed call cursor_newAlert = null");
                            mMissedCallUpdateThread = null;
                            return;
                        }
                    } else {
                        Log.i(TAG, "MissedCallUpdateThread cursor = null");
                        mMissedCallUpdateThread = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds the New Alert value as [category byte, count byte, UTF-8 text bytes], or just the two
     * header bytes when the text is null. For example, count 2 and text "abc" give a 5-byte value.
     * Both header values are cast to a byte, so a count of 300 is sent as 44. Does nothing in the
     * client role or when the count is zero or negative.
     */
    private void updateNewAlert(int categoryId, int count, String targetString) {
        if (nDevRole > DEVICE_ROLE_GATT_CLIENT) {
            Log.i(TAG, "update New Alert");
            if (count > 0) {
                byte alertCount = (byte) count;
                byte category = (byte) categoryId;
                byte[] attVal = null;
                byte[] value = null;
                if (targetString != null) {
                    try {
                        value = targetString.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    attVal = new byte[value.length + 2];
                    attVal[0] = category;
                    attVal[1] = alertCount;
                    for (int i = 0; i < value.length; i++) {
                        attVal[i + 2] = value[i];
                    }
                } else {
                    attVal = new byte[2];
                    attVal[0] = category;
                    attVal[1] = alertCount;
                }
                Log.i(TAG, "Characterestic Value Set");
                // The value is stored even when no notification can go out, so the characteristic
                // still holds the latest alert.
                mNewAlert.setValue(attVal);
                // Notifies only when the server reports the target device as connected; the false
                // argument asks for a notification rather than an indication.
                if (getProfileState(mDevice) == BluetoothProfile.STATE_CONNECTED) {
                    mBluetoothGattServer.notifyCharacteristicChanged(mDevice, mNewAlert, false);
                } else {
                    Log.i(TAG, "No Notification sent Gatt not connected:");
                }
            } else {
                Log.i(TAG, "Count:" + count);
            }
        }
    }

    /**
     * Unread Alert Status value is always two bytes: the category, then the count cast to a byte.
     * The rules match updateNewAlert: server role only, and nothing is sent for a count of zero or
     * below.
     */
    private void updateUnreadAlert(int categoryId, int count) {
        if (nDevRole > DEVICE_ROLE_GATT_CLIENT) {
            Log.i(TAG, "in update Unread Alert");
            if (count > 0) {
                byte[] attVal = new byte[2];
                attVal[0] = (byte) categoryId;
                attVal[1] = (byte) count;

                mUnreadAlert.setValue(attVal);
                Log.i(TAG, "Characterestic Value Set");

                if (getProfileState(mDevice) == BluetoothProfile.STATE_CONNECTED) {
                    mBluetoothGattServer.notifyCharacteristicChanged(mDevice, mUnreadAlert, false);
                    Log.i(TAG, " after send indication :");
                } else {
                    Log.i(TAG, "No Notification sent :Gatt not connected");
                }
            } else {
                Log.i(TAG, "Count:" + count);
            }
        }
    }

    /**
     * Reads the connection state from the GATT server, so the caller needs mBluetoothGattServer
     * set; both callers check the server role first.
     */
    private int getProfileState(BluetoothDevice device) {
        return mBluetoothGattServer.getConnectionState(device);
    }

    /**
     * Without a Bluetooth adapter it returns before registering the call-log observer or asking
     * for a proxy. Otherwise the client proxy is requested asynchronously, and
     * mProfileServiceListener receives the result.
     */
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        if (mBtAdapter == null) {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();

            // Checks if Bluetooth is supported on the device.
            if (mBtAdapter == null) {
                return;
            }
        }
        mCallObserver = new CallContentObserver();
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallObserver);
        if (mBluetoothGatt == null) {
            BluetoothGattAdapter.getProfileProxy(this, mProfileServiceListener,
                    BluetoothGattAdapter.GATT);
        }
    }

    /**
     * Completes the role changes: the GATT proxy becomes mBluetoothGatt with the client callbacks
     * registered, and the GATT_SERVER proxy becomes mBluetoothGattServer.
     */
    public BluetoothProfile.ServiceListener mProfileServiceListener = new BluetoothProfile.ServiceListener() {
        @SuppressLint("NewApi")
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothGattAdapter.GATT) {
                Log.d(TAG, "GATT app registered");
                mBluetoothGatt = (BluetoothGatt) proxy;
                mBluetoothGatt.registerApp(mGattCallbacks);
            } else if (profile == BluetoothGattAdapter.GATT_SERVER) {
                mBluetoothGattServer = (BluetoothGattServer) proxy;
                // The attributes must exist before the role flag marks this side as server,
                // because the update methods use mNewAlert and mUnreadAlert as soon as that flag
                // is set; the device at devAddress is then connected back.
                registerAttributes();
                nDevRole = DEVICE_ROLE_GATT_SERVER;
                connectAsServer(devAddress);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.d(TAG, "Service listener disconnected");
            if (profile == BluetoothGattAdapter.GATT) {
                if (mBluetoothGatt != null)
                    mBluetoothGatt.unregisterApp();
                mBluetoothGatt = null;
            } else if (profile == BluetoothGattAdapter.GATT_SERVER) {
                mBluetoothGattServer = null;
                nDevRole = DEVICE_ROLE_GATT_CLIENT;
            }
        }
    };

    /**
     * Client-role callbacks registered in onServiceConnected; they drive scanning results,
     * connection signals, service discovery and incoming device data.
     */
    public BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback() {

        // Called for each device found while scanning.
        @Override
        public void onScanResult(
                BluetoothDevice device,
                int rssi, byte[] scanRecord) {

            Log.d(TAG, "Device=" + device + ", rssi=" + rssi);

            if (scanRecord == null || scanRecord.length < 4)
                return;
            // The byte at position 3 gives an offset from that position. The check makes sure
            // index + 6 is still inside the record, so the record must be longer than offset + 9.
            int offset = scanRecord[3];
            if (offset < 0 || offset + 9 >= scanRecord.length)
                return;

            // The service value is read little-endian from index - 1 and index, the model
            // little-endian from index + 5 and index + 6. For example, offset 4 gives index 7,
            // reads bytes 6 to 7 and 12 to 13, and needs a record of at least 14 bytes.
            int index = 3 + offset;
            int nSVCUUID = (scanRecord[index] & 0xFF) * 256 + (scanRecord[index - 1] & 0xFF);
            int nDevModelNo = (scanRecord[index + 5] & 0xFF) + (scanRecord[index + 6] & 0xFF) * 256;

            // As on SALBLEService43, a model given to startScan(model) limits the results to it.
            if ((nSVCUUID == 0xFFA0) && (nDevModelNo >= MODEL_C400) && ((nScanModel == 0) || (nScanModel == nDevModelNo)))
                sendBluetoothDevDetails(device, nDevModelNo);
        }

        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            Log.d(TAG, "onConnectionStateChange (" + device.getAddress() + ")");
            // Reacts only while the client proxy exists; the signals carry mDevice, the device set
            // by connectToDevice, not the callback's device argument.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (mBluetoothGatt != null) {
                    sendConnectSignal(mDevice);
                    bConnected = true;
                    // Service discovery starts right after connecting; onServicesDiscovered then
                    // sets up notifications on the data characteristic.
                    mBluetoothGatt.discoverServices(device);
                }
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mBluetoothGatt != null) {
                    sendDisconnectSignal(mDevice);
                    bConnected = false;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothDevice device, int status) {
            BluetoothGattCharacteristic mGattCharac = null;
            BluetoothGattDescriptor mGattCharacConfig = null;

            BluetoothGattService bts = mBluetoothGatt.getService(device, SAL_SERVICE_UUID);
            if (bts == null) {
                Log.e(TAG, "SAL Service not found!");
                return;
            }
            mGattCharac = bts.getCharacteristic(SAL_DEV_DATA_UUID);
            if (mGattCharac == null) {
                Log.e(TAG, "SAL Data charateristic not found!");
                return;
            }
            mGattCharacConfig = mGattCharac.getDescriptor(SAL_DEV_DATA_CONFIG_UUID);
            if (mGattCharacConfig == null) {
                Log.e(TAG, "Config for SAL Data charateristic not found!");
                return;
            }
            boolean result = mBluetoothGatt.readDescriptor(mGattCharacConfig);
            if (result == false) {
                Log.e(TAG, "Descriptor read failed");
                return;
            }

            enableNotification(true, mGattCharacConfig.getCharacteristic());

            // The ready signal goes out here only for model numbers below MODEL_R415 or equal to
            // MODEL_R420.
            if ((nDevModelNumber < MODEL_R415) || (nDevModelNumber == MODEL_R420)) {
                sendReadySignal(mDevice);
            }
        }

        @Override
        public void onCharacteristicChanged(
                BluetoothGattCharacteristic characteristic) {
            Log.i(TAG, "onCharacteristicChanged");

            // Every notified value of the data characteristic is handed to processDevicePacket
            // unchanged.
            processDevicePacket(characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(
                BluetoothGattCharacteristic characteristic,
                int status) {

            Log.i(TAG, "onCharacteristicRead");
            // Result of readDeviceInfoString, passed on as a string decoded from offset 0.
            sendDevInfoCharValue(characteristic.getStringValue(0));
        }
    };

    /**
     * Builds the Alert Notification Service with five characteristics: a writable control point,
     * two notify-only characteristics (unread alert and new alert) that each get their own config
     * descriptor starting at the disable value, and two read-only category characteristics. It
     * then adds the service to the GATT server.
     */
    private void registerAttributes() {
        Log.d(TAG, "registerAttributes");
        MutableBluetoothGattCharacteristic unreadAlertCat, newAlertCat;

        //Alert Notification Service
        mAlertNotiControlPoint = new MutableBluetoothGattCharacteristic(AlertNotiControlPoint_UUID,
                (BluetoothGattCharacteristic.PROPERTY_WRITE),
                (BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));

        MutableBluetoothGattDescriptor newAlertCCC = new MutableBluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        MutableBluetoothGattDescriptor unreadAlertCCC = new MutableBluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);

        mUnreadAlert = new MutableBluetoothGattCharacteristic(UnreadAlertStatus_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);

        unreadAlertcccDescVal = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        unreadAlertCCC.setValue(unreadAlertcccDescVal);
        mUnreadAlert.addDescriptor(unreadAlertCCC);

        mNewAlert = new MutableBluetoothGattCharacteristic(newAlert_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        newAlertcccDescVal = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        newAlertCCC.setValue(newAlertcccDescVal);
        mNewAlert.addDescriptor(newAlertCCC);

        // The same one-byte array, holding newAlertCatValue, is given to both category
        // characteristics.
        byte[] value = new byte[1];
        value[0] = (byte) newAlertCatValue;
        newAlertCat = new MutableBluetoothGattCharacteristic(newAlertCat_UUID,
                (BluetoothGattCharacteristic.PROPERTY_READ),
                (BluetoothGattCharacteristic.PERMISSION_READ));
        newAlertCat.setValue(value);
        unreadAlertCat = new MutableBluetoothGattCharacteristic(unreadAlertCat_UUID,
                (BluetoothGattCharacteristic.PROPERTY_READ),
                (BluetoothGattCharacteristic.PERMISSION_READ));
        unreadAlertCat.setValue(value);

        MutableBluetoothGattService alertNotificationService = new MutableBluetoothGattService(ANS_UUID,
                MutableBluetoothGattService.SERVICE_TYPE_PRIMARY);
        alertNotificationService.addCharacteristic(mAlertNotiControlPoint);
        alertNotificationService.addCharacteristic(mUnreadAlert);
        alertNotificationService.addCharacteristic(mNewAlert);
        alertNotificationService.addCharacteristic(newAlertCat);
        alertNotificationService.addCharacteristic(unreadAlertCat);
        mBluetoothGattServer.addService(alertNotificationService);
        Log.i(TAG, "register attributes:: successfull");
    }

    /**
     * Merges update requests: the flag is always set, but a thread starts only when none is
     * running, so at most one worker exists.
     */
    protected void updateMissedCallList() {
        synchronized (this) {
            mPendingMissedCallUpdate = true;
            if (mMissedCallUpdateThread == null) {
                mMissedCallUpdateThread = new MissedCallUpdateThread();
                mMissedCallUpdateThread.start();
            }
        }
    }


    /**
     * Queues a missed-call update only when at least one of the missed-call immediate-alert flags
     * is true.
     */
    public void updateImmediateAlerts() {
        if ((IsMissedCallIncomingNotifyImmAlertEnabled) || (IsMissedCallUnreadNotifyImmAlertEnabled))
            updateMissedCallList();
    }

    @Override
    public void sendNotificationToDevice(byte[] packet) {
        if (mDevice != null) {
            mNewAlert.setValue(packet);
            mBluetoothGattServer.notifyCharacteristicChanged(mDevice, mNewAlert, false);
        }
    }

    @Override
    public void switchRole() {
        if (mBluetoothGatt != null) {
            BluetoothGattAdapter.closeProfileProxy(BluetoothGattAdapter.GATT, mBluetoothGatt);
            mBluetoothGatt = null;
        }
        BluetoothGattAdapter.getProfileProxy(this, mProfileServiceListener, BluetoothGattAdapter.GATT_SERVER);
    }

    @Override
    public int enableANSServer() {
        switchRole();
        return 0;
    }

    @Override
    public int disableANSServer() {
        if (mBtAdapter != null && mBluetoothGattServer != null) {
            disconnectFromDevice();
            BluetoothGattAdapter.closeProfileProxy(BluetoothGattAdapter.GATT_SERVER, mBluetoothGattServer);
        }
        Thread disconnectAndConnect = new Thread() {
            public void run() {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    getBluetoothClientProxy();
                    connectToDevice(devAddress);
                }
            }
        };
        disconnectAndConnect.start();
        return 0;
    }

    public void getBluetoothClientProxy() {
        if (mBluetoothGatt == null) {
            BluetoothGattAdapter.getProfileProxy(this, mProfileServiceListener,
                    BluetoothGattAdapter.GATT);
        }
    }

    /**
     * Walks the advertising record as length-prefixed structures, where each length counts the
     * type byte plus the data. Example: a flags structure {2, ADV_DATA_FLAG, f} returns true only
     * when f shares no bits with LIMITED_AND_GENERAL_DISC_MASK. A different structure of length 3
     * moves the offset past its type byte and its two data bytes. A zero length, or no flags
     * structure at all, gives false.
     */
    public boolean checkIfBroadcastMode(byte[] scanRecord) {
        int offset = 0;

        while (offset < (scanRecord.length - 2)) {
            int len = scanRecord[offset++];
            if (len <= 0)
                break;

            int type = scanRecord[offset++];
            switch (type) {
                case ADV_DATA_FLAG:
                    if (len >= 2) {
                        byte flag = scanRecord[offset++];
                        if ((flag & LIMITED_AND_GENERAL_DISC_MASK) > 0)
                            return false;
                        else
                            return true;
                    } else if (len == 1)
                        break;
            }
            offset += (len - 1);
        }
        return false;
    }

    /**
     * Enables notifications locally first, then writes the config descriptor. It returns false at
     * the first missing piece, otherwise the result of writeDescriptor, which reports only whether
     * the write was issued.
     */
    public boolean enableNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null)
            return false;

        if (mBluetoothGatt.setCharacteristicNotification(characteristic, enable) == false)
            return false;

        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(SAL_DEV_DATA_CONFIG_UUID);
        if (clientConfig == null)
            return false;

        if (enable) {
            Log.i(TAG, "enable notification");
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            Log.i(TAG, "disable notification");
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return mBluetoothGatt.writeDescriptor(clientConfig);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        getContentResolver().unregisterContentObserver(mCallObserver);
        mCallObserver = null;
        if (mBtAdapter == null || mBluetoothGatt == null)
            return;
        BluetoothGattAdapter.closeProfileProxy(BluetoothGattAdapter.GATT, mBluetoothGatt);
    }

    @Override
    public int startScan() {
        if (mBtAdapter == null) {
            return SALStatus.ERROR_HARDWARE_PROBLEM;
        }

        if (mBtAdapter.isEnabled() == false) {
            return SALStatus.ERROR_BLUETOOTH_DISABLED;
        }

        if (mBluetoothGatt == null)
            return SALStatus.ERROR_NOT_INITIALIZED;

        Log.d(TAG, "Starting scan");
        mBluetoothGatt.startScan();
        return 0;
    }

    @Override
    public int stopScan() {
        // The model filter is reset before any check, so it is cleared even when the method
        // returns an error.
        nScanModel = 0;

        if (mBtAdapter == null || mBtAdapter.isEnabled() == false) {
            return SALStatus.ERROR_HARDWARE_PROBLEM;
        }

        if (mBluetoothGatt == null)
            return SALStatus.ERROR_NOT_INITIALIZED;

        Log.d(TAG, "Stopping scan");
        mBluetoothGatt.stopScan();
        return 0;
    }

    @Override
    public int connectToDevice(String devMacAddress) {
        devAddress = devMacAddress;
        if (mBtAdapter == null) {
            return SALStatus.ERROR_NOT_INITIALIZED;
        }
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devMacAddress);
        if (mDevice == null) {
            return SALStatus.ERROR_NOT_CONNECTED;
        } else {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.connect(mDevice, false);
            } else {
                return SALStatus.ERROR_NOT_INITIALIZED;
            }
        }
        return 0;
    }

    /**
     * Used once the server proxy connects; it reconnects the server side to the last address that
     * was passed to connectToDevice.
     */
    private int connectAsServer(String devMacAddress) {
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devMacAddress);
        if (mBluetoothGattServer != null) {
            mBluetoothGattServer.connect(mDevice, false);
        } else {
            return SALStatus.ERROR_NOT_CONNECTED;
        }
        return 0;
    }

    @Override
    public int disconnectFromDevice() {
        // Ask the device to disconnect
        sendCommandToDevice(COMMAND_COMM_DONE);

        if (mBluetoothGatt == null) {
            return SALStatus.ERROR_NOT_INITIALIZED;
        }
        Thread disconnect = new Thread() {
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mBluetoothGatt.cancelConnection(mDevice);
                }
            }
        };

        disconnect.start();
        return 0;
    }

    @Override
    public int sendCustomCommand(byte[] customCommand) {
        if (mBluetoothGatt == null) {
            return SALStatus.ERROR_NOT_INITIALIZED;
        }

        BluetoothGattService srvDevice = mBluetoothGatt.getService(mDevice, SAL_SERVICE_UUID);
        if (srvDevice == null) {
            Log.e(TAG, "Fenvovia Service not supported");
            return SALStatus.ERROR_NOT_SUPPORTED;
        }

        BluetoothGattCharacteristic srvcharDevice = srvDevice.getCharacteristic(SAL_DEV_COMMAND_UUID);
        if (srvcharDevice == null) {
            Log.e(TAG, "Fenvovia Dev Command Characteristic not supported");
            return SALStatus.ERROR_NOT_SUPPORTED;
        }

        nCurrentCommand = COMMAND_SEND_CUSTOM;
        bPacketReplyRcvd = false;
        Log.i(TAG, "Send custom command to device");
        srvcharDevice.setValue(customCommand);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.writeCharacteristic(srvcharDevice);
        } else {
            return SALStatus.ERROR_NOT_INITIALIZED;
        }
        return 0;
    }

    @Override
    protected int sendCommandToDevice(int nCommandType) {
        if (mBluetoothGatt == null) {
            return SALStatus.ERROR_NOT_INITIALIZED;
        }

        BluetoothGattService srvDevice = mBluetoothGatt.getService(mDevice, SAL_SERVICE_UUID);
        if (srvDevice == null) {
            Log.e(TAG, "Fenvovia Service not supported");
            return SALStatus.ERROR_NOT_SUPPORTED;
        }

        BluetoothGattCharacteristic srvcharDevice = srvDevice.getCharacteristic(SAL_DEV_COMMAND_UUID);
        if (srvcharDevice == null) {
            Log.e(TAG, "Fenvovia Dev Command Characteristic not supported");
            return SALStatus.ERROR_NOT_SUPPORTED;
        }

        Log.i(TAG, "Send command to device");
        srvcharDevice.setValue(createCommandPacket(nCommandType));
        if (mBluetoothGatt != null) {
            mBluetoothGatt.writeCharacteristic(srvcharDevice);
        } else {
            return SALStatus.ERROR_NOT_INITIALIZED;
        }
        return 0;
    }

    @Override
    protected int readDeviceInfoString(UUID charUUID) {
        if (mBluetoothGatt == null) {
            Log.e(TAG, "Device not connected");
            return SALStatus.ERROR_NOT_CONNECTED;
        }
        BluetoothGattService srvDevice = mBluetoothGatt.getService(mDevice, DEVICE_INFO_SERVICE_UUID);
        if (srvDevice == null) {
            Log.e(TAG, "Device Info Service not supported");
            return SALStatus.ERROR_NOT_SUPPORTED;
        }

        BluetoothGattCharacteristic srvcharDevice = srvDevice.getCharacteristic(charUUID);
        if (srvcharDevice == null) {
            Log.e(TAG, "Device Info Characteristic not supported");
            return SALStatus.ERROR_NOT_SUPPORTED;
        }

        if (mBluetoothGatt != null) {
            Log.i(TAG, "Reading device info");
            mBluetoothGatt.readCharacteristic(srvcharDevice);
        } else {
            return SALStatus.ERROR_NOT_INITIALIZED;
        }
        return 0;
    }
}
