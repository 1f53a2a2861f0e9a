/*
 * Robolectric tests for the Android 4.3 API variant. They cover scanning, the connect and ready
 * sequence per model, device information, each settings command with its reply, database downloads
 * and their parsing, the phone's alert server and call-log alerts. The watch is played through
 * Robolectric's BluetoothGatt shadow. connect(model) takes the newest gatt made for the watch,
 * adds its services and fires the connection callback. roundTrip then checks the bytes written,
 * answers through Watch.answer and returns the last data bundle. Multi-byte numbers in the packets
 * shown are little-endian.
 */
package com.fenvovia.blesdk;

import static com.fenvovia.blesdk.Watch.bytes;
import static com.fenvovia.blesdk.Watch.command;
import static com.fenvovia.blesdk.Watch.reply;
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
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class SALBLEService43Test {
    /**
     * Kept so the first test can check that binding hands back the very instance the controller
     * created.
     */
    private ServiceController<SALBLEService43> controller;
    private SALService service;
    private final Watch.Inbox list = new Watch.Inbox();
    private final Watch.Inbox data = new Watch.Inbox();
    private BluetoothDevice watch;
    private BluetoothGatt gatt;

    @Before
    public void bind() {
        controller = Watch.start(SALBLEService43.class);
        service = Watch.bind(controller, list, data);
        watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.ADDRESS);
    }

    /** Connects to the watch of the given model; it accepts and offers its services. */
    private void connect(int model) {
        service.useModelNumber(model);
        assertEquals(0, service.connectToDevice(Watch.ADDRESS));
        // Each connectToDevice creates another BluetoothGatt for the device, so the last one is
        // the current connection. The reconnect in the ready test relies on this.
        List<BluetoothGatt> gatts = shadowOf(watch).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        shadowOf(gatt).addDiscoverableService(Watch.salService());
        // Model, firmware and software strings; the device info test reads them back as types 3, 5
        // and 4.
        shadowOf(gatt).addDiscoverableService(Watch.deviceInfoService("R415", "2.1.0", "1.0.7"));
        // The services are made discoverable before the connection callback fires, so discovery
        // started from that callback finds them.
        shadowOf(gatt).notifyConnection(Watch.ADDRESS);
    }

    /** Connects a model with alerts; the watch also connects to the phone's alert server. */
    private void connectWithAlertServer() {
        connect(415);
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // Registers the watch as connected on the GATT server profile, which gives the phone's
        // alert server a device to notify.
        shadowOf(manager).addDevice(BluetoothProfile.GATT_SERVER, BluetoothProfile.STATE_CONNECTED, watch);
    }

    private BluetoothGattCharacteristic alert(UUID characteristic) {
        // Alerts are read from the phone's own ANS server characteristic, not from anything
        // written to the watch.
        return ((SALBLEService43) service).mBluetoothGattServer.getService(Watch.ANS).getCharacteristic(characteristic);
    }

    private byte[] written() {
        // The watch's last received bytes with framing removed by Watch.sent.
        return Watch.sent(shadowOf(gatt).getLatestWrittenBytes());
    }

    /** Makes the call, checks the packet that reached the watch, and answers with the reply. */
    private Bundle roundTrip(IntSupplier call, byte[] packet, byte[] reply) {
        assertEquals(0, call.getAsInt());
        assertArrayEquals(packet, written());
        // Watch.answer delivers the reply to the data characteristic, and the service posts the
        // parsed result to the data inbox.
        Watch.answer(gatt, reply);
        Bundle got = data.last();
        // Status 0 means the reply was accepted; the bad checksum test shows 10 for a corrupted
        // one.
        assertEquals(0, got.getInt(SALService.SAL_DEVICE_DATA_STATUS));
        return got;
    }

    /**
     * For calls whose reply is not needed; it checks only the return status and the packet sent.
     */
    private void sends(IntSupplier call, byte[] packet) {
        assertEquals(0, call.getAsInt());
        assertArrayEquals(packet, written());
    }

    @Test
    public void startsAndBindsReturningItsService() {
        assertTrue(service instanceof SALBLEService43);
        assertEquals(controller.get(), service);
    }

    @Test
    public void scanReportsWatchesWithTheSalServiceAndAModelOf400OrMore() {
        // startScan(415) reports only 0xFFA0 adverts of model 415, so the 0x180D and 420 adverts
        // are dropped. After a restart with no model, 400 is reported and 399 is not, so the floor
        // is 400.
        assertEquals(0, service.startScan(415));
        BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        scan.onLeScan(watch, -50, Watch.advert(0xFFA0, 415));
        scan.onLeScan(watch, -50, Watch.advert(0x180D, 415));
        scan.onLeScan(watch, -50, Watch.advert(0xFFA0, 420));
        assertEquals(0, service.stopScan());
        service.startScan();
        scan.onLeScan(watch, -50, Watch.advert(0xFFA0, 399));
        scan.onLeScan(watch, -50, Watch.advert(0xFFA0, 400));

        assertEquals(Arrays.asList(SALService.GATT_DEVICE_FOUND_MSG, SALService.GATT_DEVICE_FOUND_MSG), list.whats());
        Bundle first = list.received().get(0).getData();
        assertEquals(watch, first.getParcelable(BluetoothDevice.EXTRA_DEVICE));
        assertEquals(415, first.getInt(SALService.SAL_DEVICE_MODEL_NUMBER));
        assertEquals(400, list.last().getInt(SALService.SAL_DEVICE_MODEL_NUMBER));
    }

    @Test
    public void scanAnswers9WithoutBluetoothLeAnd11WithBluetoothOff() {
        // With Bluetooth off the answer is 11. Once the LE feature is also removed the answer is
        // 9, so the LE check wins when both fail.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(11, service.startScan());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertEquals(9, service.startScan());
    }

    @Test
    public void connectSignalsConnectThenReadyAndDisconnectSendsCommDoneFirst() {
        connect(410);
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_CONNECT_MSG, SALService.GATT_DEVICE_READY_MSG), list.whats());
        assertEquals(watch, service.getConnectedDevice());
        // Connecting wrote ENABLE_NOTIFICATION_VALUE to the data characteristic's configuration
        // descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                gatt.getService(Watch.SAL).getCharacteristic(Watch.DATA).getDescriptor(Watch.CONFIG).getValue());

        assertEquals(0, service.disconnectFromDevice());
        // Command 46 12 goes out first. The DISCONNECT message appears only once the shadow
        // reports the disconnection.
        assertArrayEquals(command(0x46, 0x12), written());
        shadowOf(gatt).notifyDisconnection(Watch.ADDRESS);
        assertEquals(SALService.GATT_DEVICE_DISCONNECT_MSG, (int) list.whats().get(2));
        assertNull(service.getConnectedDevice());
    }

    @Test
    public void readyFollowsTheModelRulesAndAFailedDiscoveryIsReported() {
        connect(420);
        // Model 420 gets READY right after CONNECT.
        assertEquals(SALService.GATT_DEVICE_READY_MSG, (int) list.whats().get(1));
        list.messages.clear();

        shadowOf(gatt).notifyDisconnection(Watch.ADDRESS);
        connect(415);
        // Model 415 gets only CONNECT at this point; READY waits for a later discovery, while the
        // ANS service is already on the phone's server.
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_DISCONNECT_MSG, SALService.GATT_DEVICE_CONNECT_MSG), list.whats());
        assertNotNull(((SALBLEService43) service).mBluetoothGattServer.getService(Watch.ANS));

        // The watch is bonded and discovery results are replayed: success adds READY and failure
        // adds NO_SERVICES.
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        assertEquals(Arrays.asList(SALService.GATT_DEVICE_DISCONNECT_MSG, SALService.GATT_DEVICE_CONNECT_MSG,
                SALService.GATT_DEVICE_READY_MSG, SALService.GATT_DEVICE_NO_SERVICES_MSG), list.whats());
    }

    @Test
    public void deviceInfoComesFromTheDeviceAndItsInformationService() {
        shadowOf(watch).setName("R415 watch");
        connect(410);
        // Each info call returns 0 and posts one message carrying a type and a string. The types
        // are 1 name, 2 address, 3 model, 5 firmware revision and 4 software revision.
        assertEquals(0, service.getDeviceName());
        assertEquals(0, service.getDeviceAddress());
        assertEquals(0, service.getModel());
        assertEquals(0, service.getFirmwareRevision());
        assertEquals(0, service.getSoftwareRevision());
        List<String> infos = new ArrayList<>();
        for (android.os.Message message : data.received()) {
            infos.add(message.getData().getInt(SALService.SAL_DEVICE_INFO_TYPE) + "=" + message.getData().getString(SALService.SAL_DEVICE_INFO));
        }
        assertEquals(Arrays.asList("1=R415 watch", "2=" + Watch.ADDRESS, "3=R415", "5=2.1.0", "4=1.0.7"), infos);
    }

    @Test
    public void profileTimeGoalsAndSleepGoToTheWatchAndComeBack() {
        connect(410);
        SALUserProfile profile = new SALUserProfile();
        // The year 1985 goes out as 85 (years since 1900) and weight 1320 as 0x28, 0x05. Height
        // 168 fits one byte.
        profile.setBirthday(15, 6, 1985);
        profile.setGender(SALUserProfile.FEMALE);
        profile.setUnitSystem(SALUserProfile.METRIC);
        profile.setSensitivityLevel(SALUserProfile.OPTION_B);
        profile.setWeight(1320);
        profile.setHeight(168);
        sends(() -> service.updateUserProfile(profile), command(0xC1, 15, 6, 85, 11, 0x28, 0x05, 168));
        byte[] sent = written();
        // The reply echoes seven bytes of the packet just sent, with a check added by
        // Watch.withCheck. Reading the profile back must give every value that was set, with the
        // year restored to 1985.
        SALUserProfile back = roundTrip(service::getUserProfile, command(0xC0, 0x12),
                Watch.withCheck(Arrays.copyOfRange(sent, 2, 9))).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(Arrays.asList(15, 6, 1985, 1, 1, 2, 1320, 168), Arrays.asList(back.getBirthDay(), back.getBirthMonth(),
                back.getBirthYear(), back.getGender(), back.getUnitSystem(), back.getSensitivityLevel(), back.getWeight(), back.getHeight()));

        SALTimeDate time = new SALTimeDate();
        // Year 126 is 2026 in years since 1900. The reply echoes the same seven bytes, and its
        // last byte, 21, reads back as hour format 1, date format 2 and display size 1.
        time.set(5, 30, 14, 16, 12, 126);
        time.setTimeFormat(SALTimeDate.FORMAT_24HOUR);
        time.setDateFormat(SALTimeDate.FORMAT_DDMMM);
        time.setTimeDisplaySize(SALTimeDate.FORMAT_TIME_BIG_DIGIT);
        sends(() -> service.updateTimeAndDate(time), command(0xD1, 5, 30, 14, 16, 12, 126, 21));
        SALTimeDate watchTime = roundTrip(service::getCurrentTimeAndDate, command(0xD0, 0x12), reply(5, 30, 14, 16, 12, 126, 21))
                .getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(Arrays.asList(5, 30, 14, 16, 12, 126, 1, 2, 1), Arrays.asList(watchTime.getSecond(), watchTime.getMinute(),
                watchTime.getHour(), watchTime.getDay(), watchTime.getMonth(), watchTime.getYear(),
                watchTime.getHourFormat(), watchTime.getDateFormat(), watchTime.getTimeDisplaySize()));

        // Goals are four bytes, low first: 10000 = 0x2710 and 2500 = 0x09C4, while distance 8 is
        // 8, 0, 0, 0.
        sends(() -> service.updateStepGoal(10000), command(0xC7, 0x10, 0x27, 0, 0));
        sends(() -> service.updateCalorieGoal(2500), command(0xC5, 0xC4, 0x09, 0, 0));
        sends(() -> service.updateDistanceGoal(8), command(0xC3, 8, 0, 0, 0));
        // Reply 0x64, 0, 0, 1 reads as 0x01000064 = 16777216 + 100 = 16777316, which shows the top
        // byte counts too.
        assertEquals(16777316L, roundTrip(service::getStepGoal, command(0xC6, 0x12), reply(0x64, 0, 0, 1)).getLong(SALService.SAL_DEVICE_DATA));
        assertEquals(2500L, roundTrip(service::getCalorieGoal, command(0xC4, 0x12), reply(0xC4, 0x09, 0, 0)).getLong(SALService.SAL_DEVICE_DATA));
        assertEquals(8L, roundTrip(service::getDistanceGoal, command(0xC2, 0x12), reply(8, 0, 0, 0)).getLong(SALService.SAL_DEVICE_DATA));

        SALSleepSetting sleep = new SALSleepSetting();
        sleep.setSleepGoal(450);
        sleep.setSleepDetectType(SALSleepSetting.AUTO);
        // Sleep goal 450 = 0x01C2 goes out as 0xC2, 0x01, followed by the AUTO detect type as 1.
        sends(() -> service.updateSleepSetting(sleep), command(0xC9, 0xC2, 0x01, 1));
        SALSleepSetting watchSleep = roundTrip(service::getSleepSetting, command(0xC8, 0x12), reply(0xC2, 0x01, 1))
                .getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(450, watchSleep.getSleepGoal());
        assertEquals(SALSleepSetting.AUTO, watchSleep.getSleepDetectType());
    }

    @Test
    public void filtersWatchModeModelNumberAndVibration() {
        connect(500);
        byte[] filters = reply(1, 1, 0, 1, 0, 1, 1, 0, 0, 1);
        // The notification filter reply is passed back unchanged as a byte array.
        assertArrayEquals(filters, roundTrip(service::getNotificationStatus, command(0x88, 0x12), filters)
                .getByteArray(SALService.SAL_DEVICE_DATA));
        sends(() -> service.updateNotificationStatus(SALNotification.NOTIFICATION_ID_EMAIL, SALNotification.ENABLE), command(0x89, 1, 1));
        sends(() -> service.updateAllNotificationFilters(SALNotification.DISABLE), command(0x8E, 0));
        sends(() -> service.changeWatchMode(2, 3, 4), command(0x10, 2, 3, 4));
        // Reply 0xF4, 0x01 reads as 0x01F4 = 500.
        assertEquals(500, roundTrip(service::getModelNumber, command(0x4C, 0x12), reply(0xF4, 0x01)).getInt(SALService.SAL_DEVICE_DATA));

        sends(() -> service.updateVibrationStatus(SALVibraSetting.ENABLE), command(0xCB, 0, 1));
        SALVibraSetting status = roundTrip(service::getVibrationStatus, command(0xCA, 0), reply(0, 1)).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(SALVibraSetting.ENABLE, status.getVibraStatus());

        assertEquals(0, service.updateVibrationPattern(SALVibraSetting.PATTERN_2));
        // the command, type 1, two pattern steps, repeat count 5, four zero bytes, then 1000 ms as 127 twice
        assertArrayEquals(bytes(0xCB, 1, 2, 5, 0, 0, 0, 0, 127, 127),
                Arrays.copyOfRange(shadowOf(gatt).getLatestWrittenBytes(), 1, 11));
        // A reply starting with type 1 parses as a pattern setting.
        SALVibraSetting pattern = roundTrip(service::getVibrationPattern, command(0xCA, 1), reply(1, 2, 127, 127, 2))
                .getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(SALVibraSetting.VIBRA_PATTERN, pattern.getVibraSettingType());
    }

    @Test
    public void aVibrationSettingFromTheWatchTriesItsPatternOnThePhone() {
        connect(500);
        SALVibraSetting setting = roundTrip(service::getVibrationStatus, command(0xCA, 0), reply(0, 1))
                .getParcelable(SALService.SAL_DEVICE_DATA);
        setting.setVibraPattern(SALVibraSetting.PATTERN_2);
        // Starting the test on a setting read from the watch vibrates the phone with PATTERN_2:
        // ten 1000 ms steps, no repeat (-1). Stopping the test cancels it.
        setting.startVibraTest();
        ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(new long[] {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
        setting.stopVibraTest();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void wakeupConnectionAndWorkoutSettings() {
        connect(500);
        SALWakeupSetting wakeup = new SALWakeupSetting();
        // 0x071E holds hour 7 and minute 30, and the packet sends type 1, then minute 30, then
        // hour 7.
        wakeup.setWakeupSetting(SALWakeupSetting.WAKEUP_TIME, 0x071E);
        sends(() -> service.updateWakeupSettingData(wakeup), command(0xCD, 1, 30, 7));
        SALWakeupSetting watchWakeup = roundTrip(() -> service.getWakeupSettingData(SALWakeupSetting.WAKEUP_TIME),
                command(0xCC, 1), reply(1, 30, 7)).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(7, watchWakeup.getWakeupHour());
        assertEquals(30, watchWakeup.getWakeupMinute());

        SALConnectionSetting connection = new SALConnectionSetting();
        connection.setConnectionSetting(SALConnectionSetting.AUTO_SCAN_DURATION, 300);
        // 300 = 0x012C goes out as 0x2C, 0x01 after type byte 2.
        sends(() -> service.updateConnectionSettingData(connection), command(0x8D, 2, 0x2C, 0x01));
        // The scan duration request uses type 0, and 45, 0 after the type in the reply reads as
        // 45.
        SALConnectionSetting watchConnection = roundTrip(() -> service.getConnectionSettingData(SALConnectionSetting.SCAN_DURATION),
                command(0x8C, 0), reply(0, 45, 0)).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(45, watchConnection.getConnectionSetting(SALConnectionSetting.SCAN_DURATION));

        // The heart rate log rate calls run with the model set to R420, where they are sent.
        service.useModelNumber(SALService.MODEL_R420);
        sends(() -> service.updateWorkoutHRLogRate(5), command(0xDA, 0, 5, 0));
        SALWorkoutSetting rate = roundTrip(service::getWorkoutHRLogRate, command(0xD9, 0), reply(0, 5, 0))
                .getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(5, rate.getWorkoutSetting(SALWorkoutSetting.HR_LOGGING_RATE));
        // The usage, max usage, reconnect timeout and count reads are all command D9 with
        // sub-codes 0x0D to 0x10. The updates use DA with 0x0F and 0x0C.
        sends(service::getWorkoutDatabaseUsage, command(0xD9, 0x0D));
        sends(service::getWorkoutDatabaseMaxUsage, command(0xD9, 0x0E));
        sends(service::getReconnectTimeout, command(0xD9, 0x0F));
        sends(service::getWorkoutCount, command(0xD9, 0x10));
        sends(() -> service.updateReconnectTimeout(300), command(0xDA, 0x0F, 0x2C, 0x01));
        sends(service::resetWorkoutDatabase, command(0xDA, 0x0C, 0, 0));
    }

    @Test
    public void calibrationActivityAlertLightDetectionAndCoefficients() {
        connect(500);
        SALCalibration calibration = new SALCalibration();
        calibration.setCalibration(SALCalibration.WALK_DISTANCE_CALIBRATION, -10);
        // -10 goes out as the two's-complement byte 0xF6. The reply byte 0xEC reads back as -20,
        // so the value is signed.
        sends(() -> service.updateCalibrationData(calibration), command(0xCF, 1, 0xF6));
        calibration.setCalibration(SALCalibration.RUN_DISTANCE_CALIBRATION, SALCalibration.DISTANCE_0);
        sends(() -> service.updateCalibrationData(calibration), command(0xCF, 2, 0));
        SALCalibration watchCalibration = roundTrip(() -> service.getCalibrationData(SALCalibration.RUN_DISTANCE_CALIBRATION),
                command(0xCE, 2), reply(2, 0xEC)).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(-20, watchCalibration.getCalibrationValue(SALCalibration.RUN_DISTANCE_CALIBRATION));

        SALActivityAlertSetting activity = new SALActivityAlertSetting();
        activity.setActivityAlertSetting(SALActivityAlertSetting.ALERT_START_TIME, 0x071E);
        // Start time 0x071E goes out low byte first as 0x1E, 0x07. The steps threshold reply 0xE8,
        // 0x03 reads as 0x03E8 = 1000.
        sends(() -> service.updateActivityAlertSettingData(activity), command(0xD3, 3, 0x1E, 0x07));
        SALActivityAlertSetting watchActivity = roundTrip(() -> service.getActivityAlertSettingData(SALActivityAlertSetting.ALERT_STEPS_THRESHOLD),
                command(0xD2, 2), reply(2, 0xE8, 0x03)).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(1000, watchActivity.getActivityAlertSetting(SALActivityAlertSetting.ALERT_STEPS_THRESHOLD));

        SALDayLightDetectSetting day = new SALDayLightDetectSetting();
        day.setLightDetectSetting(SALDayLightDetectSetting.DETECT_START_TIME, 0x0C1E);
        // 0x0C1E goes out as 0x1E, 0x0C. The exposure duration reply 0x2C, 0x01 reads as 0x012C =
        // 300.
        sends(() -> service.updateDayLightSettingData(day), command(0xD5, 3, 0x1E, 0x0C));
        SALDayLightDetectSetting watchDay = roundTrip(() -> service.getDayLightSettingData(SALDayLightDetectSetting.DETECT_EXPOSURE_DURATION),
                command(0xD4, 2), reply(2, 0x2C, 0x01)).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(300, watchDay.getLightDetectSetting(SALDayLightDetectSetting.DETECT_EXPOSURE_DURATION));

        SALNightLightDetectSetting night = new SALNightLightDetectSetting();
        night.setLightDetectSetting(SALNightLightDetectSetting.DETECT_STATUS, SALNightLightDetectSetting.ENABLE);
        sends(() -> service.updateNightLightSettingData(night), command(0xD7, 0, 1, 0));
        // The exposure level reply byte 2 maps to EXPOSURE_HIGH.
        SALNightLightDetectSetting watchNight = roundTrip(() -> service.getNightLightSettingData(SALNightLightDetectSetting.DETECT_EXPOSURE_LEVEL),
                command(0xD6, 1), reply(1, 2, 0)).getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(SALNightLightDetectSetting.EXPOSURE_HIGH, watchNight.getLightDetectSetting(SALNightLightDetectSetting.DETECT_EXPOSURE_LEVEL));

        // The coefficient goes out as its IEEE 754 bits, low byte first: 1.0f = 0x3F800000 gives
        // 0, 0, 0x80, 0x3F. The reply 0, 0, 0xC0, 0x3F is 0x3FC00000 = 1.5f.
        sends(() -> service.updateLightCoefficients(1, 1.0f), command(0xDF, 1, 0, 0, 0x80, 0x3F));
        SALLightCoefficient coefficient = roundTrip(() -> service.getLightCoefficients(2), command(0xDE, 2), reply(2, 0, 0, 0xC0, 0x3F))
                .getParcelable(SALService.SAL_DEVICE_DATA);
        assertEquals(2, coefficient.getCoefficientType());
        assertEquals(1.5f, coefficient.getCoefficientValue(), 0f);
    }

    @Test
    public void callsThatTheModelLacksReturn7AndSendNothing() {
        connect(400);
        // The step goal packet is the one write this test expects. Every lacked call below must
        // return 7 and write nothing, which the final assertion checks.
        sends(service::getStepGoal, command(0xC6, 0x12));
        IntSupplier[] lackedBy400 = {service::getSleepSetting, service::getSleepDatabase, service::getWorkoutDatabase,
                () -> service.getCalibrationData(0), () -> service.getWorkoutHeader(0)};
        for (IntSupplier call : lackedBy400) {
            assertEquals(7, call.getAsInt());
        }
        service.useModelNumber(SALService.MODEL_R420);
        IntSupplier[] lackedBy420 = {service::getNotificationStatus, service::getVibrationStatus, () -> service.getLightDataPoints(0),
                () -> service.getWakeupSettingData(0), () -> service.getWorkoutStopDatabase(0), () -> service.changeWatchMode(1, 0, 0)};
        for (IntSupplier call : lackedBy420) {
            assertEquals(7, call.getAsInt());
        }
        service.useModelNumber(SALService.MODEL_R450);
        // R450 also lacks the watch mode change and the heart rate log rate read.
        assertEquals(7, service.changeWatchMode(1, 0, 0));
        assertEquals(7, service.getWorkoutHRLogRate());
        // After all the refused calls, the watch's last packet is still the step goal request.
        assertArrayEquals(command(0xC6, 0x12), written());
    }

    @Test
    public void statisticalHeadersJoinedFromSeveralNotifications() {
        connect(410);
        // Parsing follows the model set by useModelNumber, here R415, not the 410 used to connect.
        service.useModelNumber(SALService.MODEL_R415);
        // A 28-byte header. Steps 0x1F40 = 8000, distance 0x0264 = 612 hundredths = 6.12, calories
        // 0x0C8F = 3215 tenths = 321.5, sleep 0x01A4 = 420, BPM 55 and 160, light 0x012C = 300.
        byte[] header = bytes(16, 12, 126, 0, 0, 6, 59, 59, 23, 3, 0x40, 0x1F, 0, 0, 0x64, 0x02, 0, 0,
                0x8F, 0x0C, 0, 0, 0xA4, 0x01, 55, 160, 0x2C, 0x01);
        // This reply spans two notifications, so the parse below proves the service joins them
        // first.
        assertEquals(2, Watch.notifications(Watch.dataReply(header)).size());
        Bundle got = roundTrip(service::getStatisticalDataHeaders, command(0xA0, 0x12), Watch.dataReply(header));
        ArrayList<SALStatisticalDataHeader> headers = got.getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALStatisticalDataHeader h = headers.get(0);
        assertEquals(1, headers.size());
        assertEquals(Arrays.asList(16, 12, 126, 6, 23, 3, 420, 55, 160, 300), Arrays.asList(h.datestamp.nDay, h.datestamp.nMonth,
                h.datestamp.nYear, h.timeStart.nHour, h.timeEnd.nHour, h.allocationBlockIndex, h.totalSleep, h.minimumBPM, h.maximumBPM, h.lightExposure));
        assertEquals(8000L, h.totalSteps);
        assertEquals(6.12, h.totalDistance, 1e-9);
        assertEquals(321.5, h.totalCalorie, 1e-9);
        assertEquals(SALService.COMMAND_GET_STAT_DATA_HEADERS, got.getInt(SALService.SAL_DEVICE_DATA_TYPE));

        // With no model set, the headers' length tells their size.
        service.useModelNumber(0);
        byte[] next = header.clone();
        next[0] = 17;
        for (int size : new int[] {28, 22}) {
            ArrayList<SALStatisticalDataHeader> sized = roundTrip(service::getStatisticalDataHeaders, command(0xA0, 0x12),
                    Watch.dataReply(Watch.concat(Arrays.copyOf(header, size), Arrays.copyOf(next, size))))
                    .getParcelableArrayList(SALService.SAL_DEVICE_DATA);
            assertEquals(Arrays.asList(2, size, size, 17), Arrays.asList(sized.size(), sized.get(0).headerVersion,
                    sized.get(1).headerVersion, sized.get(1).datestamp.nDay));
        }
    }

    @Test
    public void aBadChecksumGivesStatus10AndAnEmptyList() {
        connect(410);
        byte[] weights = Watch.dataReply(bytes(0, 30, 7, 16, 12, 126, 0x28, 0x05));
        // Bumping the last byte breaks the check. The service then reports status 10 with an empty
        // list instead of parsed records.
        weights[weights.length - 1]++;
        assertEquals(0, service.getWeightTrackDatabase());
        Watch.answer(gatt, weights);
        assertEquals(10, data.last().getInt(SALService.SAL_DEVICE_DATA_STATUS));
        assertTrue(data.last().getParcelableArrayList(SALService.SAL_DEVICE_DATA).isEmpty());
    }

    @Test
    public void dataPointsForADateABlockAndARange() {
        connect(500);
        // One 12-byte data point; steps come from 0xA5 = 165, and the packed fields are checked as
        // listed.
        byte[] point = bytes(72, 0x23, 0x10, 0xA5, 0x7B, 0x00, 1, 2, 3, 4, 0x85, 0x1D);
        ArrayList<SALStatisticalDataPoint> points = roundTrip(() -> service.getDataPointsOfSelectedDateStamp(2),
                command(0xA1, 2), Watch.dataReply(point)).getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALStatisticalDataPoint p = points.get(0);
        assertEquals(Arrays.asList(72, 165, 1, 5, 1, 1, 1, 1, 1), Arrays.asList(p.averageHR, p.steps, p.sleepPoint_0_2,
                p.sleepPoint_8_10, p.wristOffPoint_8_10, p.dominantAxis, p.axisDirection, p.axisMagnitude, p.statusBLE));
        assertEquals(2.91, p.distance, 1e-9);
        assertEquals(12.3, p.calorie, 1e-9);
        // A date and block (A2 2 5) returns one point. A block range (A3 2 5 6) returns two points
        // from 24 bytes.
        assertEquals(1, roundTrip(() -> service.getDataPointsOfSelectedDateStamp(2, 5), command(0xA2, 2, 5),
                Watch.dataReply(point)).getParcelableArrayList(SALService.SAL_DEVICE_DATA).size());
        assertEquals(2, roundTrip(() -> service.getDataPointsBlock(2, 5, 6), command(0xA3, 2, 5, 6),
                Watch.dataReply(Watch.concat(point, point))).getParcelableArrayList(SALService.SAL_DEVICE_DATA).size());

        // One 6-byte light data point, whose colour, gain and integration time are checked as
        // listed.
        ArrayList<SALLightDataPoint> light = roundTrip(() -> service.getLightDataPoints(1), command(0xA6, 1),
                Watch.dataReply(bytes(0x10, 0x41, 0x20, 0x80, 0x30, 0x40))).getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALLightDataPoint l = light.get(0);
        assertEquals(Arrays.asList(0x110, 0x20, 0x30, 1, 6), Arrays.asList(l.nRedValue, l.nGreenValue, l.nBlueValue, l.nSensorGain, l.nIntegrationTime));
    }

    @Test
    public void weightSleepAndWorkoutStopDatabases() {
        connect(500);
        // The weight record is minute 30, hour 7, the date, then 0x28, 0x05 = 1320.
        ArrayList<SALWeightInfo> weights = roundTrip(service::getWeightTrackDatabase, command(0xB0, 0x12),
                Watch.dataReply(bytes(0, 30, 7, 16, 12, 126, 0x28, 0x05))).getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALWeightInfo w = weights.get(0);
        assertEquals(Arrays.asList(7, 30, 16, 12, 126, 1320), Arrays.asList(w.timestamp.nHour, w.timestamp.nMinute,
                w.datestamp.nDay, w.datestamp.nMonth, w.datestamp.nYear, w.weight));

        // Start 22:30 and end 6:15 are sent minute first, then the date and 3 lapses. Then come
        // deep 0x012C = 300, light 0x0190 = 400, offset 4, extra 9 and duration 0x01E0 = 480.
        ArrayList<SALSleepDatabase> sleeps = roundTrip(service::getSleepDatabase, command(0xB5, 0x12),
                Watch.dataReply(bytes(30, 22, 15, 6, 16, 12, 126, 3, 0x2C, 0x01, 0x90, 0x01, 4, 9, 0xE0, 0x01)))
                .getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALSleepDatabase s = sleeps.get(0);
        assertEquals(Arrays.asList(22, 30, 6, 15, 16, 3, 300, 400, 4, 9, 480), Arrays.asList(s.hourSleepStart, s.minuteSleepStart,
                s.hourSleepEnd, s.minuteSleepEnd, s.datestamp.nDay, s.lapses, s.deepSleepCount, s.lightSleepCount, s.sleepOffset,
                s.extraInfo, s.sleepDuration));

        // Workout then stop time, each as hundredths, seconds, minutes, hours, in byte order.
        ArrayList<SALWorkoutStopInfo> stops = roundTrip(() -> service.getWorkoutStopDatabase(1), command(0xB6, 1),
                Watch.dataReply(bytes(50, 7, 25, 0, 10, 30, 1, 0))).getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALWorkoutStopInfo stop = stops.get(0);
        assertEquals(Arrays.asList(50, 7, 25, 0, 10, 30, 1, 0), Arrays.asList(stop.nWorkoutHundreds, stop.nWorkoutSeconds,
                stop.nWorkoutMinutes, stop.nWorkoutHours, stop.nStopHundreds, stop.nStopSeconds, stop.nStopMinutes, stop.nStopHours));
    }

    /** A 46-byte workout header: 16/12/2026 at 07:30:00, 0:25:07.50 long, with the record counts given. */
    private static byte[] workoutHeader(int stops, int hrRecords, int total) {
        // The stop, heart rate and total counts sit at bytes 24, 26 and 28, each followed by a
        // zero byte. averageBPM 120 is at 30, maximumBPM 170 at 32, userMaxHR 190 at 35 and
        // zone5UpperHR 200 at 43. The last two bytes give autoSplitThreshold 0x03E8 = 1000.
        return bytes(16, 12, 126, 0, 30, 7, 50, 7, 25, 0, 0x40, 0x1F, 0, 0, 0x64, 0x02, 0, 0, 0x8F, 0x0C, 0, 0,
                0, 0, stops, 0, hrRecords, 0, total, 0, 120, 60, 170, 0, 0x25, 190, 100, 90, 110, 130, 150, 170, 180, 200, 0xE8, 0x03);
    }

    @Test
    public void workoutDatabaseHasDynamicRecordsOnR420AndFixedRecordsElsewhere() {
        connect(420);
        // Each record starts with a type byte: 4 is eight heart rates, 3 a stop record, and 2 a
        // record with distance 612 and calories 3215. This matches the header counts of 1 stop, 2
        // heart rate and 4 total.
        byte[] records = bytes(4, 101, 102, 103, 104, 105, 106, 107, 108, 3, 50, 7, 25, 0, 10, 30, 1, 0,
                4, 111, 112, 113, 114, 115, 116, 117, 118, 2, 0x64, 0x02, 0, 0, 0x8F, 0x0C, 0, 0);
        // The full database reply starts with bytes 1, 0 before the header; the single-index reply
        // below has no such prefix.
        byte[] workouts = Watch.concat(bytes(1, 0), Watch.concat(workoutHeader(1, 2, 4), records));
        ArrayList<SALDynamicWorkoutInfo> dynamic = roundTrip(service::getWorkoutDatabase, command(0xD8, 0x12),
                Watch.dataReply(workouts)).getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALDynamicWorkoutInfo workout = dynamic.get(0);
        assertEquals(Arrays.asList(16, 120, 190, 1000, 4), Arrays.asList(workout.getHeaderInfo().datestamp.nDay,
                workout.getHeaderInfo().averageBPM, workout.getHeaderInfo().userMaxHR, workout.getHeaderInfo().autoSplitThreshold,
                workout.getWorkoutRecords().size()));
        assertEquals(8000L, workout.getHeaderInfo().steps);
        // getHRData joins the eight values of both heart rate records into 16.
        assertArrayEquals(new int[] {101, 102, 103, 104, 105, 106, 107, 108, 111, 112, 113, 114, 115, 116, 117, 118}, workout.getHRData());
        assertEquals(10, workout.getWorkoutStopDatabase().get(0).nStopHundreds);

        // Index 3 is sent as two bytes, 3 and 0.
        ArrayList<SALDynamicWorkoutInfo> one = roundTrip(() -> service.getWorkoutDatabaseForIndex(3), command(0xDB, 3, 0),
                Watch.dataReply(Watch.concat(workoutHeader(0, 0, 1), bytes(2, 0x64, 0x02, 0, 0, 0x8F, 0x0C, 0, 0))))
                .getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        assertEquals(6.12, one.get(0).getHeaderInfo().distance, 1e-9);
        assertEquals(321.5, one.get(0).getWorkoutRecords().get(0).calories, 1e-9);
        SALWorkoutHeader listed = workout.getHeaderInfo();
        SALWorkoutRecord listedRecord = workout.getWorkoutRecords().get(3);
        SALWorkoutRecord indexedRecord = one.get(0).getWorkoutRecords().get(0);
        // The indexed and listed paths must scale distance and calories the same way.
        assertEquals(Arrays.asList(one.get(0).getHeaderInfo().distance, one.get(0).getHeaderInfo().calories, indexedRecord.distance,
                indexedRecord.calories), Arrays.asList(listed.distance, listed.calories, listedRecord.distance, listedRecord.calories));

        ArrayList<SALWorkoutHeader> header = roundTrip(() -> service.getWorkoutHeader(3), command(0xDC, 3, 0),
                Watch.dataReply(workoutHeader(0, 0, 0))).getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        // The header's duration fields are minute 25, second 7 and hundredths 50, with the start
        // hour 7.
        assertEquals(Arrays.asList(7, 25, 7, 50, 170, 200), Arrays.asList(header.get(0).timestamp.nHour, header.get(0).minute,
                header.get(0).second, header.get(0).hundredths, header.get(0).maximumBPM, header.get(0).zone5UpperHR));

        service.useModelNumber(SALService.MODEL_R415);
        // R415 uses fixed 24-byte records: flags 1 and id 9, then time, date, duration, distance
        // 612, calories 3215 and steps 8000.
        byte[] fixed = bytes(1, 9, 0, 30, 7, 16, 12, 126, 50, 7, 25, 0, 0x64, 0x02, 0, 0, 0x8F, 0x0C, 0, 0, 0x40, 0x1F, 0, 0);
        ArrayList<SALWorkoutInfo> infos = roundTrip(service::getWorkoutDatabase, command(0xD8, 0x12), Watch.dataReply(fixed))
                .getParcelableArrayList(SALService.SAL_DEVICE_DATA);
        SALWorkoutInfo info = infos.get(0);
        assertEquals(Arrays.asList(1, 9, 7, 16, 25, 7), Arrays.asList(info.flags, info.workoutID, info.timestamp.nHour,
                info.datestamp.nDay, info.minute, info.second));
        assertEquals(8000L, info.steps);
        assertEquals(6.12, info.distance, 1e-9);
        assertEquals(321.5, info.calories, 1e-9);
    }

    @Test
    public void allocationBlocksComeBackAsRawBytes() {
        connect(410);
        byte[] blocks = Watch.dataReply(bytes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20));
        // Allocation block replies come back as the whole reply packet, unparsed.
        assertArrayEquals(blocks, roundTrip(service::getAllAllocationBlocks, command(0xE0, 0x12), blocks)
                .getByteArray(SALService.SAL_DEVICE_DATA));
        byte[] block = Watch.dataReply(bytes(7, 7));
        assertArrayEquals(block, roundTrip(() -> service.getSingleAllocationBlock(7), command(0xE1, 7), block)
                .getByteArray(SALService.SAL_DEVICE_DATA));
        assertArrayEquals(block, roundTrip(() -> service.getAllocationBlockData(7), command(0xE5, 7), block)
                .getByteArray(SALService.SAL_DEVICE_DATA));
    }

    @Test
    public void firmwareUpdateAndACustomCommandWhoseReplyComesBackRaw() {
        connect(410);
        sends(service::startFirmwareUpdate, command(0x35, 0x12));
        byte[] custom = command(0x4C, 0x12);
        assertEquals(0, service.sendCustomCommand(custom));
        assertArrayEquals(custom, written());
        // A custom command's reply is passed through raw, tagged COMMAND_SEND_CUSTOM.
        Watch.answer(gatt, bytes(0xF4, 0x01, 9));
        Bundle got = data.last();
        assertEquals(SALService.COMMAND_SEND_CUSTOM, got.getInt(SALService.SAL_DEVICE_DATA_TYPE));
        assertArrayEquals(bytes(0xF4, 0x01, 9), got.getByteArray(SALService.SAL_DEVICE_DATA));
    }

    @Test
    public void alertsGoOnTheNewAlertCharacteristic() {
        connectWithAlertServer();
        service.sendAlertNotification(SALNotification.NOTIFICATION_ID_SMS, 2, "Ann");
        BluetoothGattCharacteristic newAlert = alert(Watch.NEW_ALERT);
        // The SMS alert sets the new alert value to category 5, count 2 and the text "Ann".
        assertArrayEquals(bytes(5, 2, 'A', 'n', 'n'), newAlert.getValue());
        service.sendAlert();
        // sendAlert replaces the value with category 3, count 0 and the text shown.
        assertArrayEquals(Watch.concat(bytes(3, 0), "Achilles".getBytes()), newAlert.getValue());
    }

    @Test
    public void missedCallsBecomeUnreadAndNewAlerts() throws InterruptedException {
        CallLogProvider.install();
        connectWithAlertServer();
        CallLogProvider.missedCalls();
        BluetoothGattCharacteristic newAlert = alert(Watch.NEW_ALERT);
        BluetoothGattCharacteristic unread = alert(Watch.UNREAD_ALERT);
        // Alerts arrive from the call-log observer on another thread, so the test waits for a
        // value longer than two bytes.
        Watch.waitFor(() -> newAlert.getValue() != null && newAlert.getValue().length > 2);
        assertArrayEquals(bytes(4, 2), unread.getValue());
        assertArrayEquals(Watch.concat(bytes(4, 3), "555-0103".getBytes()), newAlert.getValue());

        CallLogProvider.manyMissedCalls(128);
        // The count byte reads as -128 in Java, so the wait compares with (byte) 128. Unread 130
        // and count 128 both need the byte as unsigned.
        Watch.waitFor(() -> newAlert.getValue()[1] == (byte) 128);
        assertArrayEquals(bytes(4, 130), unread.getValue());
        assertArrayEquals(Watch.concat(bytes(4, 128), "Dee".getBytes()), newAlert.getValue());
    }

    @Test
    public void libraryVersionAndParentActivity() {
        assertEquals("1.0.21", service.getLibraryVersion());
        // Setting a parent activity before connecting still lets READY follow CONNECT.
        service.setParentActivity(Robolectric.buildActivity(android.app.Activity.class).create().get());
        connect(410);
        assertEquals(SALService.GATT_DEVICE_READY_MSG, (int) list.whats().get(1));
    }
}
