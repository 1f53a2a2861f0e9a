package com.fenvovia.blesdk;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Generic BLE service class for Fenvovia BLE-enabled devices. Provides:
 * 
 * Device-related attribute retrieval
	* Retrieval of model, firmware and software revisions, device name and MAC address
 * Device scan and control
	* Device scan, connect, and disconnect requests
	* Scan and connection status change notifications to apps
 * Command transmission and data reception:
	* Creation of command packets for the device
	* Parsing of data packets received from the device
	* Checksum computation for data integrity check
 * Alert Notification:
	* Building and sending alert notification packets to the device
 */
public class SALService extends Service {
	// Tag used for console logging
	static final String TAG = "SALService";	
	
	// Bluetooth related variables/UUID
	protected static final UUID SAL_SERVICE_UUID = UUID.fromString ("0000FFA0-0000-1000-8000-00805f9b34fb");
	protected static final UUID SAL_DEV_COMMAND_UUID = UUID.fromString("0000FFA1-0000-1000-8000-00805f9b34fb");
	protected static final UUID SAL_DEV_DATA_UUID = UUID.fromString("0000FFA3-0000-1000-8000-00805f9b34fb");
	protected static final UUID SAL_DEV_DATA_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	protected static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
	protected static final UUID MODEL_NUMBER_STRING_UUID = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
	protected static final UUID FIRMWARE_REV_STRING_UUID = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");
	protected static final UUID SOFTWARE_REV_STRING_UUID = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");

	// Advertising data related constants
	protected static final int ADV_DATA_FLAG                     = 0x01;
	protected static final int LIMITED_AND_GENERAL_DISC_MASK     = (0x01 | 0x02);
	
	// Currently selected device
	public BluetoothDevice mDevice = null;
	public final static String SAL_DEVICE_INFO = "com.fenvovia.blesdk.devinfo";
	public final static String SAL_DEVICE_INFO_TYPE = "com.fenvovia.blesdk.devinfotype";
	public final static String SAL_DEVICE_MODEL_NUMBER = "com.fenvovia.blesdk.modelnumber";
	public final static String SAL_DEVICE_DATA = "com.fenvovia.blesdk.devdata";
	public final static String SAL_DEVICE_DATA_EXTRA = "com.fenvovia.blesdk.devdataextra";
	public final static String SAL_DEVICE_DATA_TYPE = "com.fenvovia.blesdk.devdatatype";
	public final static String SAL_DEVICE_DATA_STATUS = "com.fenvovia.blesdk.devdatastatus";

	// Model Number Types
	public static final int MODEL_C300 = 400;		// C300
	public static final int MODEL_C400 = 400;		// C400
	public static final int MODEL_C410 = 410;		// C410 
	public static final int MODEL_R415 = 415;		// R415
	public static final int MODEL_R420 = 420;		// R420
	public static final int MODEL_R450 = 450;		// R450
	public static final int MODEL_R500 = 500;		// R500
	
	// Message IDs for Device List Handler Message
	public static final int GATT_DEVICE_FOUND_MSG = 5;
	public static final int GATT_DEVICE_CONNECT_MSG = 6;
	public static final int GATT_DEVICE_READY_MSG = 7;
	public static final int GATT_DEVICE_DISCONNECT_MSG = 8;
	public static final int GATT_DEVICE_NO_SERVICES_MSG = 9;
	
	// Message IDs for Device Data Handler Message
	public static final int SAL_MSG_DEVICE_DATA_RECEIVED = 14;
	public static final int SAL_MSG_DEVICE_INFO = 15;
	public static final int SAL_MSG_DEVICE_CHECKSUM_ERROR = 16;
	
	public static final int SAL_SERVICE_READY_MSG = 20;
	
	// Device info type
	public static final int DEV_INFO_NAME = 1;
	public static final int DEV_INFO_ADDRESS = 2;
	public static final int DEV_INFO_MODEL = 3;
	public static final int DEV_INFO_SOFTWARE_VERSION = 4;
	public static final int DEV_INFO_FIRMWARE_VERSION = 5;
	
	// List of device command
	public static final int COMMAND_CHANGE_WATCH_MODE = 0x10;				/**< Change watch state */
	public static final int COMMAND_START_FW_UDPATE = 0x35;					/**< Start Firmware Update */
	public static final int COMMAND_COMM_DONE = 0x46;						/**< Communication done */
	public static final int COMMAND_GET_MODEL_NUMBER = 0x4c;				/**< Get Model Number */
	public static final int COMMAND_GET_NOTIFICATION_FILTER = 0x88;			/**< Get Notification Filter */
	public static final int COMMAND_SET_NOTIFICATION_FILTER = 0x89;			/**< Set Notification Filter */
	public static final int COMMAND_GET_CONNECTION_SETTING = 0x8c;			/**< Get Connection Settings */
	public static final int COMMAND_SET_CONNECTION_SETTING = 0x8d;			/**< Set Connection Settings */
	public static final int COMMAND_SET_ALL_NOTIFICATION_FILTERS = 0x8e;	/**< Set all Notification Filters at once */
	public static final int COMMAND_GET_STAT_DATA_HEADERS = 0xa0;			/**< Get date stamps and other data in headers in the database */
	public static final int COMMAND_GET_DATA_POINTS_FOR_DATE = 0xa1;		/**< Get biometric data (HR, steps, etc) for a date */
	public static final int COMMAND_GET_SPECIFIC_DATA_POINTS_FOR_DATE = 0xa2; /**< Get a portion of the biometric data for a date */
	public static final int COMMAND_GET_DATA_POINTS_BLOCK = 0xa3;			/**< Get specific biometric data block */
	public static final int COMMAND_GET_AMBIENT_LIGHT_DBASE = 0xa6; 		/**< Get data points in the ambient light database */
	public static final int COMMAND_GET_WEIGHT_DB = 0xb0;					/**< Get Weight database */
	public static final int COMMAND_GET_SLEEP_DB = 0xb5;					/**< Get Sleep database */
	public static final int COMMAND_GET_WORKOUT_STOP_DB = 0xb6;				/**< Get Workout stop database */
	public static final int COMMAND_GET_USER_PROFILE = 0xc0;				/**< Get User Profile */
	public static final int COMMAND_SET_USER_PROFILE = 0xc1;				/**< Set User Profile */
	public static final int COMMAND_GET_GOAL_DISTANCE = 0xc2;				/**< Get Travel Goal */
	public static final int COMMAND_SET_GOAL_DISTANCE = 0xc3;				/**< Set Travel Goal */
	public static final int COMMAND_GET_GOAL_CALORIE = 0xc4;				/**< Get Calorie Goal */
	public static final int COMMAND_SET_GOAL_CALORIE = 0xc5;				/**< Set Calorie Goal */
	public static final int COMMAND_GET_GOAL_STEPS = 0xc6;					/**< Get Step Goal */
	public static final int COMMAND_SET_GOAL_STEPS = 0xc7;					/**< Set Step Goal */
	public static final int COMMAND_GET_SLEEP_SETTING = 0xc8;				/**< Get Sleep Settings */
	public static final int COMMAND_SET_SLEEP_SETTING = 0xc9;				/**< Set Sleep Settings */
	public static final int COMMAND_GET_VIBRA_SETTING = 0xca;				/**< Get Vibration Settings */
	public static final int COMMAND_SET_VIBRA_SETTING = 0xcb;				/**< Set Vibration Settings */
	public static final int COMMAND_GET_WAKEUP_SETTING = 0xcc;				/**< Get Wake-up Settings */
	public static final int COMMAND_SET_WAKEUP_SETTING = 0xcd;				/**< Set Wake-up Settings */
	public static final int COMMAND_GET_CALIBRATION_DATA = 0xce;			/**< Get Calibration Data */
	public static final int COMMAND_SET_CALIBRATION_DATA = 0xcf;			/**< Set Calibration Data */
	public static final int COMMAND_GET_TIME = 0xd0;						/**< Get current time and date */
	public static final int COMMAND_SET_TIME = 0xd1;						/**< Set current time and date */
	public static final int COMMAND_GET_ACTIVITY_ALERT_SETTING = 0xd2;		/**< Get Activity alert settings */
	public static final int COMMAND_SET_ACTIVITY_ALERT_SETTING = 0xd3;		/**< Set Activity alert settings */
	public static final int COMMAND_GET_DAY_LIGHT_DETECT_SETTINGS = 0xd4;	/**< Get light detect settings */
	public static final int COMMAND_SET_DAY_LIGHT_DETECT_SETTINGS = 0xd5;	/**< Set light detect settings */
	public static final int COMMAND_GET_NIGHT_LIGHT_DETECT_SETTINGS = 0xd6;	/**< Get night light detect settings */
	public static final int COMMAND_SET_NIGHT_LIGHT_DETECT_SETTINGS = 0xd7;	/**< Set night light detect settings */
	public static final int COMMAND_GET_WORKOUT_DB = 0xd8;					/**< Get all workout information records */
	public static final int COMMAND_GET_WORKOUT_SETTINGS = 0xd9;			/**< R420 only: Get workout mode related settings */
	public static final int COMMAND_SET_WORKOUT_SETTINGS = 0xda;			/**< R420 only: Set workout mode related settings */
	public static final int COMMAND_GET_WORKOUT_DB_INDEX = 0xdb;			/**< Get workout for specified index */
	public static final int COMMAND_GET_WORKOUT_HEADER = 0xdc;				/**< Get the workout header only */
	public static final int COMMAND_GET_LIGHT_COEFFICIENTS = 0xde;			/**< Get light coefficients */
	public static final int COMMAND_SET_LIGHT_COEFFICIENTS = 0xdf;			/**< Set light coefficients */
	public static final int COMMAND_GET_ALL_ALLOCATION_BLOCKS = 0xe0;		/**< Get all allocation blocks */
	public static final int COMMAND_GET_SINGLE_ALLOCATION_BLOCK = 0xe1;		/**< Get a single allocation block */
	public static final int COMMAND_GET_ALLOCATION_BLOCK_DATA = 0xe5;		/**< Get allocation block data */
	public static final int COMMAND_SEND_CUSTOM = 0xfff;					/**< Send Custom Command */
	
	// Service object handlers
	protected Handler objDevListHandler = null;
	protected Handler objDevDataHandler = null;
	
	// Service Binder
	public final IBinder mbinder = new SALServiceBinder();
	public class SALServiceBinder extends Binder {
		public SALService getService() {
			return SALService.this;
		}
	}
	
	// Command parameters
	protected SALUserProfile userProfile;
	protected SALTimeDate timeDate;
	protected SALGoal goal = new SALGoal();
	protected SALConnectionSetting connectSetting = new SALConnectionSetting();
	protected SALWorkoutSetting workoutSetting = new SALWorkoutSetting();
	protected SALVibraSetting vibraSetting = new SALVibraSetting();
	protected SALSleepSetting sleepSetting;
	protected SALCalibration calibration;
	protected SALWakeupSetting wakeupSetting;
	protected SALActivityAlertSetting activitySetting;
	protected SALDayLightDetectSetting dayLightSetting;
	protected SALNightLightDetectSetting nightLightSetting;
	protected SALLightCoefficient lightCoefficient;
	
	protected int nCommandParam1 = 0;
	protected int nCommandParam2 = 0;
	protected int nCommandParam3 = 0;
	protected float fCommandParam1 = 0;

	// Command specific variables
	protected int nCurrentCommand;
	protected int nDevInfoType;
	protected int nDevModelNumber = 0;
	protected int nScanModel = 0;
	protected boolean bConnected = false;
	protected boolean bPacketReplyRcvd = false;
	protected int nTotalSize;
	protected int nUploadSize;
	protected byte[] bytDevData = null;
	
	protected class AnsCategoryId {
		public static final int SimpleAlert = 0;
		public static final int Email = 1;
		public static final int News = 2;
		public static final int Call = 3;
		public static final int MissedCall = 4;
		public static final int SMS_MMS = 5;
		public static final int VoiceMail = 6;
		public static final int Schedule = 7;
	}
	
	protected CallContentObserver mCallObserver;
	protected class CallContentObserver extends ContentObserver {
		protected CallContentObserver() {
			super(new Handler());
		}
		
		@Override
		public void onChange(boolean selfChange) {
			updateMissedCallList();
		}
	}

	/**
	 * Function: onBind()
	 * Parameter: 
	 * Intent intent - Intent used to bind to this service
	 * Description:
	 * Invoked when Android object binds to this service.
	 * Returns:
	 * Binder object to be used by the Android object (activity/fragment)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind - child");
		
		return mbinder;
	}
	
	/**
	 * Function: onStartCommand
	 * Parameter: Intent intent    - Intent supplied to startService()
	 * 			  int flags        - Additional information about the start request
	 * 	          int startId      - Identifier of this request
	 * Description:
	 * Invoked when an Android object (e.g. activity) requests this service to start. 
	 * Returns: 
	 * The value returned by Service.onStartCommand()
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.d(TAG, "onStartCommand - child");
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Function: registerDevListHandler()
	 * Parameter: 
	 * Handler mHandler - Handler of the calling object
	 * Description:
	 * Registers the device list handler so that it can notify the calling app of devices that were found during the scan.
	 * Returns:
	 * None.
	 */
	public void registerDevListHandler (Handler mHandler) {
		Log.d(TAG, "Device List Handler set");
		objDevListHandler = mHandler;
	}

	/**
	 * Function: registerDevDataHandler()
	 * Parameter: 
	 * Handler mHandler - Handler of the calling object
	 * Description:
	 * Registers the device data handler so that it can notify the calling app of any data that was received from the device.
	 * Returns:
	 * None.
	 */
	public void registerDevDataHandler (Handler mHandler) {
		Log.d(TAG, "Device Data Handler set");		
		objDevDataHandler = mHandler;
	}

	/**
	 * Function: startScan()
	 * Parameters: 
	 * int        Model            Watch model to filter for
	 * Description: Attempts to scan for Fenvovia BLE-enabled devices.
	 *              The base implementation does nothing and returns 0.
	 * Returns: int 
	 *      Scan status code
	 */
	public int startScan() {
		return 0;
	}
	
	public int startScan(int Model) {
		nScanModel = Model;
		return startScan();
	}
	
	/**
	 * Function: stopScan()
	 * Description: Stops the previous BLE scan request. 
	 *              The base implementation does nothing and returns 0.
	 * Returns: int 
	 *      Scan status code
	 */
	public int stopScan() {
		return 0;
	}
	
	
	/**
	 * Function: sendNotificationToDevice()
	 * Description: Sends an alert notification packet to the selected device. The base implementation does nothing.
	 * Returns: None.
	 */
	public void sendNotificationToDevice(byte[] byteArray) {

	}
	
	/**
	 * Function: sendAlert()
	 * Description: Sends an alert to the device
	 * Returns: None.
	 */
	public void sendAlert() {
        // Send notification to device (data)
        sendAlertNotification(AnsCategoryId.Call, 0, "Achilles");
	}
	
	/**
	 * Function: sendAlertNotification()
	 * Parameter:
	 * int type 	- Type of alert category
	 * int count    - Number of alerts
	 * String attach- Attachment 
	 * Description: Builds the alert packet (type, count, UTF-8 text) and sends it to the device.
	 * Returns: None.
	 */
	public void sendAlertNotification(int nType, int nCount, String strAttach) {
        // Send notification to device (data)
        byte tmpByte[] = null;
        try {
			  if (strAttach != null) {
				  tmpByte = strAttach.getBytes("UTF-8");
			  }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        if (tmpByte != null) {
      	  byte byteArray[] = new byte[tmpByte.length + 2];
      	  byteArray[0] = (byte) (nType);
      	  byteArray[1] = (byte) (nCount);
      	  for (int i=0; i<tmpByte.length; i++) {
      		  byteArray[i+2] = tmpByte[i];
      	  }
      	  sendNotificationToDevice(byteArray);
      	  byteArray = null;
        } else {
      	  byte byteArray[] = new byte[2];
      	  byteArray[0] = (byte) (nType);
      	  byteArray[1] = (byte) (nCount);
      	  sendNotificationToDevice(byteArray);
      	  byteArray = null;
        }		    		
	}
		
	/**
	 * Function: switchRole()
	 * Description: Attempts to switch the server role. The base implementation does nothing.
	 * Returns: None.
	 */
	public void switchRole() {

	}
	
	/**
	 * Function: enableANSServer()
	 * Description: Attempts to enable ANS to allow alert notification. The base implementation returns 0.
	 * Returns: Status code.
	 */
	public int enableANSServer() {
		return 0;
	}
	
	/**
	 * Function: disableANSServer()
	 * Description: Attempts to disable ANS to disallow alert notification. The base implementation returns 0.
	 * Returns: Status code.
	 */
	public int disableANSServer() {
		return 0;
	}
	
	/**
	 * Function: connectToDevice()
	 * Parameters:
	 * String devMacAddress - MAC address of the Bluetooth device
	 * Description: Attempts to connect to the device using its MAC address. The base implementation returns 0.
	 * Returns: Status code.
	 */
	public int connectToDevice(String devMacAddress) {
		return 0;
	}
	
	/**
	 * Function: getConnectedDevice()
	 * Description: Returns the current connected device instance
	 * Returns: BluetoothDevice instance, or null if not connected
	 */
	public BluetoothDevice getConnectedDevice() {
		if (!bConnected) {
			return null;
		} 
		return mDevice;
	}
	
	/**
	 * Function: disconnectFromDevice()
	 * Description: Disconnect from the device. The base implementation returns 0.
	 * Returns: Status code.
	 */
	public int disconnectFromDevice() {
		return 0;
	}
	
	/**
	 * Function: useModelNumber()
	 * Parameters:
	 * int modelNumber - Model Number of the device
	 * Description: Set model number of the device.
	 * Returns: None.
	 */
	public void useModelNumber (int modelNumber) {
		nDevModelNumber = modelNumber;
	}
		
	/**
	 * Function: getUserProfile()
	 * Description: Get the user profile from the watch.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getUserProfile () {
		return sendCommandToDevice(COMMAND_GET_USER_PROFILE);
	}
	
	/**
	 * Function: updateUserProfile()
	 * Parameters:
	 * SALUserProfile usrProfile - User profile to be set
	 * Description: Transmits the user profile to be updated on the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int updateUserProfile (SALUserProfile usrProfile) {
		userProfile = usrProfile;
		return sendCommandToDevice(COMMAND_SET_USER_PROFILE);
	}
	
	/**
	 * Function: getCurrentTimeAndDate()
	 * Description: Get the time and date set on the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getCurrentTimeAndDate () {
		return sendCommandToDevice(COMMAND_GET_TIME);
	}
	
	/**
	 * Function: updateTimeAndDate()
	 * Parameters:
	 * SALTimeDate timedate - Time and Datestamp object to be set
	 * Description: Transmits the Time and Datestamp values to be set to the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int updateTimeAndDate (SALTimeDate timedate) {
		timeDate = timedate;
		return sendCommandToDevice(COMMAND_SET_TIME);
	}	
	
	/**
	 * Function: getStepGoal()
	 * Description: Get the step goal set on the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getStepGoal () {
		return sendCommandToDevice(COMMAND_GET_GOAL_STEPS);
	}
	
	/**
	 * Function: updateStepGoal()
	 * Parameters:
	 * long steps - Step goal to be set
	 * Description: Transmits the step goal value to be set to the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int updateStepGoal (long steps) {
		goal.setSteps(steps);
		return sendCommandToDevice(COMMAND_SET_GOAL_STEPS);
	}

	/**
	 * Function: getCalorieGoal()
	 * Description: Get the calorie goal set on the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getCalorieGoal () {
		return sendCommandToDevice(COMMAND_GET_GOAL_CALORIE);
	}

	/**
	 * Function: updateCalorieGoal()
	 * Parameters:
	 * long calories - Calorie goal to be set
	 * Description: Transmits the calorie goal value to be set to the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int updateCalorieGoal (long calories) {
		goal.setCalories(calories);
		return sendCommandToDevice(COMMAND_SET_GOAL_CALORIE);
	}

	/**
	 * Function: getDistanceGoal()
	 * Description: Get the distance goal to travel set on the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getDistanceGoal () {
		return sendCommandToDevice(COMMAND_GET_GOAL_DISTANCE);
	}
	
	/**
	 * Function: updateDistanceGoal()
	 * Parameters:
	 * long distance - distance goal to be set
	 * Description: Transmits the distance goal value to be set to the device.
	 * Returns: result of sendCommandToDevice()
	 */
	public int updateDistanceGoal (long distance) {
		goal.setDistance(distance, SALGoal.METRIC);
		return sendCommandToDevice(COMMAND_SET_GOAL_DISTANCE);
	}
	
	/**
	 * Function: getSleepSetting()
	 * Description: Get the sleep settings set on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getSleepSetting () {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400)) {
			return SALStatus.ERROR_NOT_SUPPORTED;
		} 		
		return sendCommandToDevice(COMMAND_GET_SLEEP_SETTING);
	}	

	/**
	 * Function: updateSleepSetting()
	 * Parameters:
	 * SALSleepSetting sleepset - Sleep setting object to be set
	 * Description: Transmits the Sleep setting values to be set to the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int updateSleepSetting (SALSleepSetting sleepset) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400))
			return SALStatus.ERROR_NOT_SUPPORTED;
		sleepSetting = sleepset;
		return sendCommandToDevice(COMMAND_SET_SLEEP_SETTING);
	}
		
	/**
	 * Function: getNotificationStatus()
	 * Description: Get the alert notification settings set on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int getNotificationStatus () {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		return sendCommandToDevice(COMMAND_GET_NOTIFICATION_FILTER);
	}
	
	/**
	 * Function: updateNotificationStatus()
	 * Parameters:
	 * int type - Type of alert category
	 * int status - Category status
	 * Description: Transmits the alert notification status to be updated on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int updateNotificationStatus (int type, int status) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		nCommandParam1 = type;
		nCommandParam2 = status;
		return sendCommandToDevice(COMMAND_SET_NOTIFICATION_FILTER);
	}
	
	/**
	 * Function: updateAllNotificationFilters()
	 * Parameters:
	 * int status - Category status
	 * Description: Transmits the status for all alert notification filters to the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int updateAllNotificationFilters (int status) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		nCommandParam1 = status;
		return sendCommandToDevice(COMMAND_SET_ALL_NOTIFICATION_FILTERS); 
	}	
	
	/**
	 * Function: changeWatchMode()
	 * Parameters:
	 * int command - Mode command 
	 * int arg1 - First argument
	 * int arg2 - Second Argument
	 * Description: Transmits mode command and arguments to change the mode of the watch.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int changeWatchMode (int command, int arg1, int arg2) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_R450))
			return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = command;
		nCommandParam2 = arg1;
		nCommandParam3 = arg2;
		return sendCommandToDevice(COMMAND_CHANGE_WATCH_MODE);
	}	
	
	/**
	 * Function: getModelNumber()
	 * Description: Get the model number information from the watch.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getModelNumber () {
		return sendCommandToDevice(COMMAND_GET_MODEL_NUMBER);
	}
	
	
	/**
	 * Function: getVibrationStatus()
	 * Description: Get the vibration status of the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getVibrationStatus () {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		nCommandParam1 = SALVibraSetting.VIBRA_STATUS;
		return sendCommandToDevice(COMMAND_GET_VIBRA_SETTING);
	}
	
	/**
	 * Function: updateVibrationStatus()
	 * Parameters:
	 * int status - Status to set for the vibration
	 * Description: Transmits the vibration status to be updated on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int updateVibrationStatus (int status) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		vibraSetting.setVibraStatus(status);
		return sendCommandToDevice(COMMAND_SET_VIBRA_SETTING);
	}

	/**
	 * Function: getVibrationPattern()
	 * Description: Get the vibration pattern of the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getVibrationPattern () {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		nCommandParam1 = SALVibraSetting.VIBRA_PATTERN;
		return sendCommandToDevice(COMMAND_GET_VIBRA_SETTING);
	}

	/**
	 * Function: updateVibrationPattern()
	 * Parameters:
	 * int pattern - Pattern to set for the vibration
	 * Description: Transmits the vibration pattern to be updated on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int updateVibrationPattern (int pattern) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		vibraSetting.setVibraPattern(pattern);
		return sendCommandToDevice(COMMAND_SET_VIBRA_SETTING);
	}
	
	/**
	 * Function: getWakeupSettingData()
	 * Parameters:
	 * int type - Type of wakeup setting data to be retrieved
	 * Description: Get the given wake up setting from the watch
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int getWakeupSettingData (int type) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = type;
		return sendCommandToDevice(COMMAND_GET_WAKEUP_SETTING);
	}
	
	/**
	 * Function: updateWakeupSettingData()
	 * Parameters:
	 * SALWakeupSetting setting - Wakeup setting object to be set
	 * Description: Transmits the Wakeup setting values to be set to the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */		
	public int updateWakeupSettingData (SALWakeupSetting setting) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		wakeupSetting = setting;
		return sendCommandToDevice(COMMAND_SET_WAKEUP_SETTING);
	}
	
	
	/**
	 * Function: getConnectionSettingData()
	 * Parameters:
	 * int type - Type of connection setting to be retrieved
	 * Description: Get the connection setting values from the watch
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getConnectionSettingData (int type) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		nCommandParam1 = type;
		return sendCommandToDevice(COMMAND_GET_CONNECTION_SETTING);
	}

	/**
	 * Function: updateConnectionSettingData()
	 * Parameters:
	 * SALConnectionSetting connect - Connection setting object to be set
	 * Description: Transmits the Connection setting values to be set to the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */		
	public int updateConnectionSettingData (SALConnectionSetting connect) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;		
		connectSetting = connect;
		return sendCommandToDevice(COMMAND_SET_CONNECTION_SETTING);
	}
	
	/**
	 * Function: getWorkoutHRLogRate()
	 * Description: Get the workout heart rate logging rate from the watch.
	 * Returns: result of getWorkoutSettingData()
	 */	
	public int getWorkoutHRLogRate () {
		return getWorkoutSettingData(SALWorkoutSetting.HR_LOGGING_RATE);
	}
	
	/**
	 * Function: updateWorkoutHRLogRate()
	 * Parameters: 
	 * int value - HR Logging rate value to be set
	 * Description: Transmits the HR logging rate to be set to the device.
	 * Returns: result of updateWorkoutSettingData()
	 */
	public int updateWorkoutHRLogRate (int value) {
		SALWorkoutSetting workoutSet = new SALWorkoutSetting ();
		workoutSet.setWorkoutSetting(SALWorkoutSetting.HR_LOGGING_RATE, value);
		return updateWorkoutSettingData (workoutSet);
	}	
	
	/**
	 * Function: getWorkoutDatabaseUsage()
	 * Description: Get the workout database usage from the watch.
	 * Returns: result of getWorkoutSettingData()
	 */	
	public int getWorkoutDatabaseUsage() {
		return getWorkoutSettingData(SALWorkoutSetting.DATABASE_USAGE);
	}	

	/**
	 * Function: getWorkoutDatabaseMaxUsage()
	 * Description: Get the workout database maximum usage from the watch.
	 * Returns: result of getWorkoutSettingData()
	 */
	public int getWorkoutDatabaseMaxUsage () {
		return getWorkoutSettingData(SALWorkoutSetting.DATABASE_USAGE_MAX);
	}

	/**
	 * Function: getReconnectTimeout()
	 * Description: Get the reconnect timeout from the watch.
	 * Returns: result of getWorkoutSettingData()
	 */
	public int getReconnectTimeout () {
		return getWorkoutSettingData(SALWorkoutSetting.RECONNECTION_TIMEOUT);
	}
	
	/**
	 * Function: updateReconnectTimeout()
	 * Parameters: 
	 * int timeout - Timeout value to be set
	 * Description: Transmits the Timeout value to be set to the device.
	 * Returns: result of updateWorkoutSettingData()
	 */
	public int updateReconnectTimeout (int timeout) {
		SALWorkoutSetting workoutSet = new SALWorkoutSetting ();
		workoutSet.setWorkoutSetting(SALWorkoutSetting.RECONNECTION_TIMEOUT, timeout);
		return updateWorkoutSettingData (workoutSet);
	}
	
	/**
	 * Function: getWorkoutCount()
	 * Description: Get the workout count from the watch.
	 * Returns: result of getWorkoutSettingData()
	 */	
	public int getWorkoutCount () {
		return getWorkoutSettingData(SALWorkoutSetting.WORKOUT_COUNT);
	}

	/**
	 * Function: resetWorkoutDatabase()
	 * Description: Reset the workout database.
	 * Returns: result of updateWorkoutSettingData()
	 */
	public int resetWorkoutDatabase () {
		SALWorkoutSetting workoutSet = new SALWorkoutSetting ();
		workoutSet.setWorkoutSetting(SALWorkoutSetting.RESET_DATABASE, 0);
		return updateWorkoutSettingData (workoutSet);
	}

	/**
	 * Function: getWorkoutSettingData()
	 * Parameters: 
	 * int type - Type of workout setting to be retrieved
	 * Description: Get workout specific data from the watch.
	 * Returns: result of sendCommandToDevice(), or 7 if the model is not R420
	 */
	public int getWorkoutSettingData (int type) {
		if (nDevModelNumber == MODEL_R420) {
			nCommandParam1 = type;
			return sendCommandToDevice(COMMAND_GET_WORKOUT_SETTINGS);
		}
		return SALStatus.ERROR_NOT_SUPPORTED;
	}	
	
	/**
	 * Function: updateWorkoutSettingData()
	 * Parameters: 
	 * SALWorkoutSetting workout - Workout setting object to be set
	 * Description: Transmits the Workout setting values to be set to the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model is not R420
	 */
	public int updateWorkoutSettingData (SALWorkoutSetting workout) {
		if (nDevModelNumber == MODEL_R420) {
			workoutSetting = workout;
			return sendCommandToDevice(COMMAND_SET_WORKOUT_SETTINGS);
		}
		return SALStatus.ERROR_NOT_SUPPORTED;	
	}
	
	/**
	 * Function: getCalibrationData()
	 * Parameters: 
	 * int type - type of calibration data
	 * Description: Get the calibration data from the watch.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int getCalibrationData (int type) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400))
			return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = type;
		return sendCommandToDevice(COMMAND_GET_CALIBRATION_DATA);
	}
	
	/**
	 * Function: updateCalibrationData()
	 * Parameters: 
	 * SALCalibration calib - Calibration object to be set
	 * Description: Transmits the Calibration setting values to be set to the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int updateCalibrationData (SALCalibration calib) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400))
		return SALStatus.ERROR_NOT_SUPPORTED;
		calibration = calib;
		return sendCommandToDevice(COMMAND_SET_CALIBRATION_DATA);
	}

	/**
	 * Function: getActivityAlertSettingData()
	 * Parameters: 
	 * int type - Type of activity alert setting to be retrieved
	 * Description: Get the activity alert setting from the watch.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int getActivityAlertSettingData (int type) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
		return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
		return SALStatus.ERROR_NOT_SUPPORTED;	
		nCommandParam1 = type;
		return sendCommandToDevice(COMMAND_GET_ACTIVITY_ALERT_SETTING);
	}
	
	/**
	 * Function: updateActivityAlertSettingData()
	 * Parameters: 
	 * SALActivityAlertSetting activityset - Activity Alert setting object to be set
	 * Description: Transmits the Activity Alert setting to be updated on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int updateActivityAlertSettingData (SALActivityAlertSetting activityset) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
		return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
		return SALStatus.ERROR_NOT_SUPPORTED;
		activitySetting =  activityset;
		return sendCommandToDevice(COMMAND_SET_ACTIVITY_ALERT_SETTING);
	}

	/**
	 * Function: getDayLightSettingData()
	 * Parameters: 
	 * int type - type of light detect setting
	 * Description: Get the light detect setting from the watch.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getDayLightSettingData (int type) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
		return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
		return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = type;
		return sendCommandToDevice(COMMAND_GET_DAY_LIGHT_DETECT_SETTINGS);
	}

	/**
	 * Function: updateDayLightSettingData()
	 * Parameters: 
	 * SALDayLightDetectSetting lightset - Day Time Light Detect setting object to be set
	 * Description: Transmits the daytime light detection setting to be updated on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int updateDayLightSettingData (SALDayLightDetectSetting lightset) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
		return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
		return SALStatus.ERROR_NOT_SUPPORTED;
		dayLightSetting = lightset;
		return sendCommandToDevice(COMMAND_SET_DAY_LIGHT_DETECT_SETTINGS);
	}

	/**
	 * Function: getNightLightSettingData()
	 * Parameters: 
	 * int type - type of night light detect setting
	 * Description: Get the night light detect setting from the watch.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getNightLightSettingData (int type) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = type;
		return sendCommandToDevice(COMMAND_GET_NIGHT_LIGHT_DETECT_SETTINGS);
	}

	/**
	 * Function: updateNightLightSettingData()
	 * Parameters: 
	 * SALNightLightDetectSetting lightset - Night Light Detect setting object to be set
	 * Description: Transmits the night time light detection setting to be updated on the device.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int updateNightLightSettingData (SALNightLightDetectSetting lightset) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
		return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;
		nightLightSetting = lightset;
		return sendCommandToDevice(COMMAND_SET_NIGHT_LIGHT_DETECT_SETTINGS);
	}
	
	/**
	 * Function: getStatisticalDataHeaders()
	 * Description: Get the statistical data headers from the watch.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getStatisticalDataHeaders () {
		return sendCommandToDevice(COMMAND_GET_STAT_DATA_HEADERS);
	}

	/**
	 * Function: getDataPointsOfSelectedDateStamp()
	 * Parameters: 
	 * int headerIndex - Index (location) of the database container
	 * Description: Get all datapoints for the specific datestamp from the watch.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getDataPointsOfSelectedDateStamp (int headerIndex) {
		nCommandParam1 = headerIndex;
		return sendCommandToDevice(COMMAND_GET_DATA_POINTS_FOR_DATE);
	}

	/**
	 * Function: getDataPointsOfSelectedDateStamp()
	 * Parameters: 
	 * int headerIndex - Index (location) of the database container
	 * int startBlock - Starting block index
	 * Description: Get the datapoints for the specific datestamp starting from the given block index.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getDataPointsOfSelectedDateStamp (int headerIndex, int startBlock) {
		nCommandParam1 = headerIndex;
		nCommandParam2 = startBlock;
		return sendCommandToDevice(COMMAND_GET_SPECIFIC_DATA_POINTS_FOR_DATE);		
	}

	/**
	 * Function: getDataPointsBlock()
	 * Parameters: 
	 * int headerIndex - Index (location) of the database container
	 * int startBlock - Starting block index
	 * int endBlock - Ending block index
	 * Description: Get the datapoints for the specific datestamp in the given block index range.
	 * Returns: result of sendCommandToDevice()
	 */
	public int getDataPointsBlock (int headerIndex, int startBlock, int endBlock) {
		nCommandParam1 = headerIndex;
		nCommandParam2 = startBlock;
		nCommandParam3 = endBlock;
		return sendCommandToDevice(COMMAND_GET_DATA_POINTS_BLOCK);
	}
		
	/**
	 * Function: getLightDataPoints()
	 * Parameters: 
	 * int index - index of the record
	 * Description: Get datapoints from the light database.
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getLightDataPoints (int index) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
		return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
		return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = index;
		return sendCommandToDevice(COMMAND_GET_AMBIENT_LIGHT_DBASE);
	}
	
	/**
	 * Function: getWeightTrackDatabase()
	 * Description: Get weight information from the watch
	 * Returns: result of sendCommandToDevice()
	 */
	public int getWeightTrackDatabase () {
		return sendCommandToDevice(COMMAND_GET_WEIGHT_DB);
	}
	
	/**
	 * Function: startFirmwareUpdate()
	 * Description: Initiate the firmware update. 
	 * Returns: result of sendCommandToDevice()
	 */
	public int startFirmwareUpdate () {
		return sendCommandToDevice(COMMAND_START_FW_UDPATE);
	}
	
	/**
	 * Function: getSleepDatabase()
	 * Description: Get sleep information from the watch
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int getSleepDatabase () {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400))
		return SALStatus.ERROR_NOT_SUPPORTED;
		return sendCommandToDevice(COMMAND_GET_SLEEP_DB);
	}
	
	/**
	 * Function: getWorkoutStopDatabase()
	 * Parameters:
	 * int index - database index
	 * Description: Get workout stop information from the watch
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int getWorkoutStopDatabase (int index) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
		return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
		return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = index;
		return sendCommandToDevice(COMMAND_GET_WORKOUT_STOP_DB);
	}

	/**
	 * Function: getWorkoutDatabase()
	 * Description: Get workout information from the watch
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getWorkoutDatabase () {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400))
		return SALStatus.ERROR_NOT_SUPPORTED;
		return sendCommandToDevice(COMMAND_GET_WORKOUT_DB);
	}

	/**
	 * Function: getWorkoutDatabaseForIndex()
	 * Parameters:
	 * int index - database index
	 * Description: Get workout information from the watch for the specified index
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getWorkoutDatabaseForIndex (int index) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400))
		return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = index;
		return sendCommandToDevice(COMMAND_GET_WORKOUT_DB_INDEX);
	}

	/**
	 * Function: getWorkoutHeader()
	 * Parameter: 
	 * int index - database index
	 * Description: Get workout header information from the watch
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int getWorkoutHeader (int index) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C400))
		return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = index;
		return sendCommandToDevice(COMMAND_GET_WORKOUT_HEADER);
	}

	/**
	 * Function: getLightCoefficients()
	 * Parameters: 
	 * int nCoeff - coefficient to retrieve
	 * Description: Get the light coefficient information
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */
	public int getLightCoefficients (int nCoeff) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = nCoeff;
		return sendCommandToDevice(COMMAND_GET_LIGHT_COEFFICIENTS);
	}
	
	/**
	 * Function: updateLightCoefficients()
	 * Parameters: 
	 * int nCoeff - coefficient to update
	 * float fCoeffValue - new coefficient value
	 * Description: Update a specific light coefficient
	 * Returns: result of sendCommandToDevice(), or 7 if the model does not support it
	 */	
	public int updateLightCoefficients (int nCoeff, float fCoeffValue) {
		if ((nDevModelNumber != 0) && (nDevModelNumber <= MODEL_C410))
			return SALStatus.ERROR_NOT_SUPPORTED;
		if (nDevModelNumber == MODEL_R420)
			return SALStatus.ERROR_NOT_SUPPORTED;
		nCommandParam1 = nCoeff;
		fCommandParam1 = fCoeffValue;
		return sendCommandToDevice(COMMAND_SET_LIGHT_COEFFICIENTS);
	}
	
	/**
	 * Function: getAllAllocationBlocks()
	 * Description: Get all allocation blocks from the watch
	 * Returns: result of sendCommandToDevice()
	 */
	public int getAllAllocationBlocks() {
		return sendCommandToDevice(COMMAND_GET_ALL_ALLOCATION_BLOCKS);
	}
	
	/**
	 * Function: getSingleAllocationBlock()
	 * Parameters:
	 * int blockNumber - Allocation block to be retrieved
	 * Description: Get a single allocation block from the watch
	 * Returns: result of sendCommandToDevice()
	 */
	public int getSingleAllocationBlock(int blockNumber) {
		nCommandParam1 = blockNumber;
		return sendCommandToDevice(COMMAND_GET_SINGLE_ALLOCATION_BLOCK);
	}
	
	/**
	 * Function: getAllocationBlockData()
	 * Parameters:
	 * int startBlock - First allocation block to retrieve data
	 * Description: Get data of the supplied block number
	 * Returns: result of sendCommandToDevice()
	 */
	public int getAllocationBlockData(int startBlock) {
		nCommandParam1 = startBlock;
		return sendCommandToDevice(COMMAND_GET_ALLOCATION_BLOCK_DATA);
	}

	/**
	 * Function: sendCustomCommand()
	 * Parameters:
	 * byte[] buffer - Byte array to send
	 * Description: Send Custom command to the watch. The base implementation returns 2.
	 * Returns: Status code.
	 */
	public int sendCustomCommand (byte[] buffer) {
		return SALStatus.ERROR_NOT_CONNECTED;
	}
	

	/** 
	 * Function: sendCommandToDevice()
	 * Parameters:
	 * int commandType - the type of the command
	 * Description:
	 * Sends the given command to the device. The base implementation returns 2.
	 * Returns:
	 * Status code.
	 */	
	protected int sendCommandToDevice(final int commandType) {	
		return SALStatus.ERROR_NOT_CONNECTED;
	}
	
	
	/**
	 * Function: createCommandPacket()
	 * Parameters:
	 * int commandType - Type of command to be sent to the device
	 * Description:
	 * Creates the required command packets to be sent to the device.
	 * Returns:
	 * byte array containing the command packets
	 */
	protected byte[] createCommandPacket(int commandType) {
		nCurrentCommand = commandType;
		bPacketReplyRcvd = false;

		SALBLECommands commArray = new SALBLECommands();
		
		switch (commandType) {
			case COMMAND_CHANGE_WATCH_MODE:
			case COMMAND_GET_DATA_POINTS_BLOCK:
				commArray.createPacket(commandType, nCommandParam1, nCommandParam2, nCommandParam3);
				break;
			case COMMAND_SET_NOTIFICATION_FILTER:
			case COMMAND_GET_SPECIFIC_DATA_POINTS_FOR_DATE:
				commArray.createPacket(commandType, nCommandParam1, nCommandParam2);
				break;
			case COMMAND_GET_ALLOCATION_BLOCK_DATA:
			case COMMAND_GET_SINGLE_ALLOCATION_BLOCK:
		    case COMMAND_GET_DATA_POINTS_FOR_DATE:
				commArray.createPacket(commandType, nCommandParam1, 0);
				break;			
			case COMMAND_SET_USER_PROFILE:
				commArray.createPacket(commandType, userProfile);
				break;
			case COMMAND_SET_GOAL_CALORIE:
				commArray.createPacket(commandType, goal);
				break;
			case COMMAND_SET_GOAL_STEPS:
				commArray.createPacket(commandType, goal);
				break;
			case COMMAND_SET_GOAL_DISTANCE:
				commArray.createPacket(commandType, goal);
				break;
			case COMMAND_SET_TIME:
				commArray.createPacket(commandType, timeDate);
				break;
			case COMMAND_SET_VIBRA_SETTING:
				commArray.createPacket(commandType, vibraSetting);
				break;		
			case COMMAND_SET_SLEEP_SETTING:
				commArray.createPacket(commandType, sleepSetting);
				break;
			case COMMAND_SET_CONNECTION_SETTING:
				commArray.createPacket(commandType, connectSetting);
				break;
			case COMMAND_SET_WORKOUT_SETTINGS:
				commArray.createPacket(commandType, workoutSetting);
				break;
			case COMMAND_SET_CALIBRATION_DATA:
				commArray.createPacket(commandType, calibration);
				break;
			case COMMAND_GET_WAKEUP_SETTING:
			case COMMAND_GET_VIBRA_SETTING:
			case COMMAND_GET_CONNECTION_SETTING:
			case COMMAND_SET_ALL_NOTIFICATION_FILTERS:
			case COMMAND_GET_AMBIENT_LIGHT_DBASE:
			case COMMAND_GET_WORKOUT_STOP_DB:
			case COMMAND_GET_WORKOUT_SETTINGS:
			case COMMAND_GET_CALIBRATION_DATA:
			case COMMAND_GET_ACTIVITY_ALERT_SETTING:
			case COMMAND_GET_DAY_LIGHT_DETECT_SETTINGS:
			case COMMAND_GET_NIGHT_LIGHT_DETECT_SETTINGS:
			case COMMAND_GET_WORKOUT_DB_INDEX:
			case COMMAND_GET_WORKOUT_HEADER:
			case COMMAND_GET_LIGHT_COEFFICIENTS:
				commArray.createPacket(commandType, nCommandParam1);
				break;				
			case COMMAND_SET_WAKEUP_SETTING:
				commArray.createPacket(commandType, wakeupSetting);
				break;
			case COMMAND_SET_ACTIVITY_ALERT_SETTING:
				commArray.createPacket(commandType, activitySetting);
				break;
			case COMMAND_SET_DAY_LIGHT_DETECT_SETTINGS:
				commArray.createPacket(commandType, dayLightSetting);
				break;
			case COMMAND_SET_NIGHT_LIGHT_DETECT_SETTINGS:
				commArray.createPacket(commandType, nightLightSetting);
				break;
			case COMMAND_SET_LIGHT_COEFFICIENTS:
				commArray.createPacket(commandType, nCommandParam1, fCommandParam1);
				break;
			default:
				commArray.createPacket(commandType);
				break;
		}
		
		return commArray.getCommandArray();
	}
	
	/** 
	 * Function: getDeviceName()
	 * Description:
	 * Retrieves the name of the currently connected device and notifies the calling app thru sendInfoRequest().
	 * Returns:
	 * 0 on success, 2 if there is no device
	 */	
	public int getDeviceName() {
		if (mDevice != null) {
			sendInfoRequest(mDevice.getName(), DEV_INFO_NAME);
			return 0;
		} else
			return SALStatus.ERROR_NOT_CONNECTED;	
	}
	
	/** 
	 * Function: getDeviceAddress()
	 * Description:
	 * Retrieves the MAC address of the currently connected device and notifies the calling app thru sendInfoRequest().
	 * Returns:
	 * 0 on success, 2 if there is no device
	 */	
	public int getDeviceAddress() {
		if (mDevice != null) {
			sendInfoRequest(mDevice.getAddress(), DEV_INFO_ADDRESS);
			return 0;
		} else
			return SALStatus.ERROR_NOT_CONNECTED;
	}
	
	/** 
	 * Function: sendInfoRequest()
	 * Description:
	 * Notifies the calling app of the device parameters and attributes
	 * Returns:
	 * None
	 */		
	public void sendInfoRequest(String strInfo, int nInfoType) {
		Bundle bundleDevData = new Bundle();
		Message msgDevData = Message.obtain(objDevDataHandler, SAL_MSG_DEVICE_INFO);
		
		bundleDevData.putInt(SAL_DEVICE_INFO_TYPE, nInfoType);
		bundleDevData.putString(SAL_DEVICE_INFO, strInfo);
		msgDevData.setData(bundleDevData);
		msgDevData.sendToTarget();
	}
	
	public int getFirmwareRevision() {
		nDevInfoType = DEV_INFO_FIRMWARE_VERSION;
		return readDeviceInfoString(FIRMWARE_REV_STRING_UUID);
	}
	
	public int getSoftwareRevision() {
		nDevInfoType = DEV_INFO_SOFTWARE_VERSION;
		return readDeviceInfoString(SOFTWARE_REV_STRING_UUID);
	}
	
	public int getModel() {
		nDevInfoType = DEV_INFO_MODEL;
		return readDeviceInfoString(MODEL_NUMBER_STRING_UUID);
	}
	
	/**
	 * Parameters:
	 * Activity actParent - The parent activity
	 * Description: Sets the parent activity for the service. The base implementation does nothing.
	 * Returns: None.
	 */
	public void setParentActivity (Activity actParent) {
		
	}
	
	/**
	 * Function: getLibraryVersion()
	 * Description:
	 * Obtains the current version of the BLE library.
	 * Returns:
	 * String containing the version value
	 */		
	public String getLibraryVersion(){
		return "1.0.21";
	}
	
	protected int readDeviceInfoString (final UUID charUUID) {
		return 0;
	}
	
	/**
	 * Function: sendBluetoothDevDetails
	 * 
	 * Description:
	 *    Sends bluetooth device details to be included in the scan list.	
	 */
	protected void sendBluetoothDevDetails(BluetoothDevice bleDevice, int Model) {
		Bundle mBundle = new Bundle();
		Message msg = Message.obtain(objDevListHandler, GATT_DEVICE_FOUND_MSG);
		mBundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, bleDevice);
		mBundle.putInt(SAL_DEVICE_MODEL_NUMBER, Model);
		msg.setData(mBundle);
		msg.sendToTarget();
	}
	
	/**
	 * Function: sendConnectSignal
	 * 
	 * Description:
	 *    Sends bluetooth device details to the parent activity
	 *    Function called when a new device is connected.
	 */
	protected void sendConnectSignal (BluetoothDevice device) {
		Log.i(TAG, "Send message: Connect");
		sendMessageToApp (device, GATT_DEVICE_CONNECT_MSG);
	}
	
	/**
	 * Function: sendReadySignal
	 * 
	 * Description:
	 *    Sends bluetooth device details to the parent activity
	 *    Function called when a device is ready.
	 */
	protected void sendReadySignal (BluetoothDevice device) {
		Log.i(TAG, "Send message: Ready");
		sendMessageToApp (device, GATT_DEVICE_READY_MSG);
	}
	
	/**
	 * Function: sendDisconnectSignal
	 * 
	 * Description:
	 *    Sends bluetooth device details to the parent activity.
	 *    Function called when a device is Disconnected.
	 */

	protected void sendDisconnectSignal(BluetoothDevice device) {
		Log.i(TAG, "Send message: Disconnect");
        sendMessageToApp (device, GATT_DEVICE_DISCONNECT_MSG);
	}
	
	/**
	 * Function: sendServiceDiscoveryErrorSignal
	 * 
	 * Description:
	 *    Notifies the parent activity that there is an error during the service discovery process
	 */
	protected void sendServiceDiscoveryErrorSignal(BluetoothDevice device) {
        sendMessageToApp (device, GATT_DEVICE_NO_SERVICES_MSG);
	}
	
	/**
	 * Function: sendMessageToApp
	 * 
	 * Description:
	 *    Sends the given message with the device attached to the device list handler
	 */
	protected void sendMessageToApp(BluetoothDevice device, int nMsg) {
		Bundle mBundle = new Bundle();
        Message msg = Message.obtain(objDevListHandler, nMsg);
        mBundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, device);
        msg.setData(mBundle);
        msg.sendToTarget();
	}
	
	/**
	 * Function: sendDevInfoCharValue
	 * 
	 * Description:
	 *    Sends a device info characteristic value of the requested info type to the device data handler.
	 */
	protected void sendDevInfoCharValue(String strInfo) {
		Bundle bundleDevData = new Bundle();
		Message msgDevData = Message.obtain(objDevDataHandler, SAL_MSG_DEVICE_INFO);
	
		bundleDevData.putInt(SAL_DEVICE_INFO_TYPE, nDevInfoType);
		bundleDevData.putString(SAL_DEVICE_INFO, strInfo);
		msgDevData.setData(bundleDevData);
		msgDevData.sendToTarget();
	}
	
	/**
	 * Function: processDevicePacket
	 * 
	 * Description:
	 *    Processes a packet received from the device for the current command
	 */
	protected void processDevicePacket(final byte[] byteReceivedData) {

		int nType=0;
		int nCheckSumExp=0;
		int nSize = 0;
		int nCheckSumRcvd=0;
		int cnt = 0;
		long goalVal = 0;
		boolean bSendData = false;
		
		Bundle bundleDevData = new Bundle();
		Message msgDevData = Message.obtain(objDevDataHandler, SAL_MSG_DEVICE_DATA_RECEIVED);
		
		Log.i(TAG, "Notify data received");
		bundleDevData.putInt(SAL_DEVICE_DATA_TYPE, nCurrentCommand);
		switch (nCurrentCommand) {		
			case COMMAND_GET_MODEL_NUMBER:
				nType = byteReceivedData[0] & 0xFF;
				nType = nType + ((byteReceivedData[1] & 0xFF) * 256);
				bundleDevData.putInt(SAL_DEVICE_DATA, nType);
				nCheckSumExp = getFletcherSumForBuffer(2, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[3] & 0xFF) * 256 + (byteReceivedData[2] & 0xFF);
				
				bSendData = true;
				break;
			case COMMAND_GET_NOTIFICATION_FILTER:
				bundleDevData.putByteArray(SAL_DEVICE_DATA, byteReceivedData);
				nCheckSumExp = getFletcherSumForBuffer(10, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[11] & 0xFF) * 256 + (byteReceivedData[10] & 0xFF);
	
				bSendData = true;
				break;
			case COMMAND_GET_CONNECTION_SETTING:
				connectSetting = new SALConnectionSetting();
				nType = byteReceivedData[0] & 0xFF;
				connectSetting.setConnectionSetting(nType, (byteReceivedData[2] & 0xFF) * 256 + (byteReceivedData[1] & 0xFF));
				bundleDevData.putParcelable(SAL_DEVICE_DATA, connectSetting);
				nCheckSumExp = getFletcherSumForBuffer(3, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[4] & 0xFF) * 256 + (byteReceivedData[3] & 0xFF);
				bSendData = true;
				break;
			case COMMAND_GET_STAT_DATA_HEADERS:
			case COMMAND_GET_WEIGHT_DB:
			case COMMAND_GET_SLEEP_DB:
			case COMMAND_GET_DATA_POINTS_FOR_DATE:
			case COMMAND_GET_SPECIFIC_DATA_POINTS_FOR_DATE:
			case COMMAND_GET_DATA_POINTS_BLOCK:
			case COMMAND_GET_WORKOUT_STOP_DB:
			case COMMAND_GET_WORKOUT_DB:
			case COMMAND_GET_AMBIENT_LIGHT_DBASE:
			case COMMAND_GET_WORKOUT_DB_INDEX:
			case COMMAND_GET_WORKOUT_HEADER:
			case COMMAND_GET_ALL_ALLOCATION_BLOCKS:
			case COMMAND_GET_SINGLE_ALLOCATION_BLOCK:
			case COMMAND_GET_ALLOCATION_BLOCK_DATA:
				if (!bPacketReplyRcvd) {	// first packet of the reply; starts with the payload size
					nTotalSize = (byteReceivedData[0] & 0xFF) + (byteReceivedData[1] & 0xFF) * 256 + 2;
					nUploadSize = 0;
					bytDevData = new byte[nTotalSize];
					if (nTotalSize > 20) {
						// Store first 20 bytes of data
						System.arraycopy(byteReceivedData, 0, bytDevData, nUploadSize, Math.min(20, byteReceivedData.length));
						nUploadSize += 20;
					} else {
						// Total size is less than 20
						System.arraycopy(byteReceivedData, 0, bytDevData, 0, Math.min(nTotalSize, byteReceivedData.length));
						nCheckSumExp = getFletcherSumForBuffer(nTotalSize - 2, bytDevData);
						nCheckSumExp = getFletcherChecksum(nCheckSumExp);
						nCheckSumRcvd = (bytDevData[nTotalSize-1] & 0xFF) * 256 + (bytDevData[nTotalSize-2] & 0xFF);
						if (nCheckSumExp != nCheckSumRcvd) {
							Log.e(TAG, "Wrong checksum");
							nTotalSize = 0;
						}
						
						switch (nCurrentCommand) {							
							case COMMAND_GET_STAT_DATA_HEADERS:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseStatDataHeaders(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_DATA_POINTS_FOR_DATE:
							case COMMAND_GET_SPECIFIC_DATA_POINTS_FOR_DATE:
							case COMMAND_GET_DATA_POINTS_BLOCK:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseStatDataPoints(bytDevData, nTotalSize));
								break;
			  				case COMMAND_GET_AMBIENT_LIGHT_DBASE:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseLightDataPoints(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WEIGHT_DB:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWeightDatabase(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_SLEEP_DB:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseSleepDatabase(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WORKOUT_STOP_DB:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWorkoutStopDatabase(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WORKOUT_DB:
								if (nDevModelNumber == MODEL_R420) {
									bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseDynamicWorkoutDatabase(bytDevData, nTotalSize));
								} else { 
									bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWorkoutDatabase(bytDevData, nTotalSize));
								}
								break;
							case COMMAND_GET_WORKOUT_DB_INDEX:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseSingleDynamicWorkout(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WORKOUT_HEADER:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWorkoutHeader(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_ALL_ALLOCATION_BLOCKS:	
							case COMMAND_GET_SINGLE_ALLOCATION_BLOCK:
							case COMMAND_GET_ALLOCATION_BLOCK_DATA:
								bundleDevData.putByteArray(SAL_DEVICE_DATA, byteReceivedData);
								break;
						}
												
						bSendData = true;
					}
					bPacketReplyRcvd = true;
				} else {	// if continuation of packet
					int nSizeToCopy = nTotalSize - nUploadSize;
					if (nSizeToCopy > 20)
						nSizeToCopy = 20;
					if (nSizeToCopy > byteReceivedData.length)
						nSizeToCopy = byteReceivedData.length;
					System.arraycopy(byteReceivedData, 0, bytDevData, nUploadSize, nSizeToCopy);
					nUploadSize += nSizeToCopy;
					if (nUploadSize >= nTotalSize) { // whole reply received
						nCheckSumExp = getFletcherSumForBuffer(nTotalSize - 2, bytDevData);
						nCheckSumExp = getFletcherChecksum(nCheckSumExp);
						nCheckSumRcvd = (bytDevData[nTotalSize-1] & 0xFF) * 256 + (bytDevData[nTotalSize-2] & 0xFF);
						if (nCheckSumExp != nCheckSumRcvd) {
							Log.e(TAG, "Wrong checksum");
							nTotalSize = 0;
						}

						switch (nCurrentCommand) {							
							case COMMAND_GET_STAT_DATA_HEADERS:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseStatDataHeaders(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_DATA_POINTS_FOR_DATE:
							case COMMAND_GET_DATA_POINTS_BLOCK:
							case COMMAND_GET_SPECIFIC_DATA_POINTS_FOR_DATE:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseStatDataPoints(bytDevData, nTotalSize));
								break;
			  				case COMMAND_GET_AMBIENT_LIGHT_DBASE:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseLightDataPoints(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WEIGHT_DB:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWeightDatabase(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_SLEEP_DB:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseSleepDatabase(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WORKOUT_STOP_DB:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWorkoutStopDatabase(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WORKOUT_DB:
								if (nDevModelNumber == MODEL_R420) {
									bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseDynamicWorkoutDatabase(bytDevData, nTotalSize));
								} else {
									bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWorkoutDatabase(bytDevData, nTotalSize));
								}
								break;
							case COMMAND_GET_WORKOUT_DB_INDEX:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseSingleDynamicWorkout(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_WORKOUT_HEADER:
								bundleDevData.putParcelableArrayList(SAL_DEVICE_DATA, parseWorkoutHeader(bytDevData, nTotalSize));
								break;
							case COMMAND_GET_ALL_ALLOCATION_BLOCKS:	
							case COMMAND_GET_SINGLE_ALLOCATION_BLOCK:
							case COMMAND_GET_ALLOCATION_BLOCK_DATA:
								bundleDevData.putByteArray(SAL_DEVICE_DATA, bytDevData);
								break;
						}
						bSendData = true;
					}
				}
				break;			
			case COMMAND_GET_USER_PROFILE:
				userProfile = new SALUserProfile();
				userProfile.setGender(byteReceivedData[3] & 0x01);
				userProfile.setUnitSystem((byteReceivedData[3] >> 1) & 0x01);	
				userProfile.setSensitivityLevel((byteReceivedData[3] >> 2) & 0x03);
				userProfile.setBirthday(byteReceivedData[0] & 0xFF, byteReceivedData[1] & 0xFF, (byteReceivedData[2] & 0xFF) + 1900);
				userProfile.setWeight((byteReceivedData[5] & 0xFF) * 256 + (byteReceivedData[4] & 0xFF));
				userProfile.setHeight(byteReceivedData[6] & 0xFF);
				
				bundleDevData.putParcelable(SAL_DEVICE_DATA, userProfile);
				nCheckSumExp = getFletcherSumForBuffer(7, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[8] & 0xFF) * 256 + (byteReceivedData[7] & 0xFF);
				bSendData = true;
				break;
			case COMMAND_GET_GOAL_DISTANCE:
			case COMMAND_GET_GOAL_CALORIE:
			case COMMAND_GET_GOAL_STEPS:
				goalVal = byteReceivedData[0] & 0xFF;
				goalVal += (byteReceivedData[1] & 0xFF) * 256;
				goalVal += (byteReceivedData[2] & 0xFF) * 65536;
				goalVal += (byteReceivedData[3] & 0xFF) * 16777216;
				bundleDevData.putLong(SAL_DEVICE_DATA, goalVal);
				nCheckSumExp = getFletcherSumForBuffer(4, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[5] & 0xFF) * 256 + (byteReceivedData[4] & 0xFF);
				bSendData = true;
				break;
			case COMMAND_GET_SLEEP_SETTING:
				sleepSetting = new SALSleepSetting();
				sleepSetting.setSleepGoal((byteReceivedData[1] & 0xFF) * 256 + (byteReceivedData[0] & 0xFF));
				sleepSetting.setSleepDetectType(byteReceivedData[2] & 0xFF);
				bundleDevData.putParcelable(SAL_DEVICE_DATA, sleepSetting);
				nCheckSumExp = getFletcherSumForBuffer(3, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[4] & 0xFF) * 256 + (byteReceivedData[3] & 0xFF);
				bSendData = true;
				break;
			case COMMAND_GET_VIBRA_SETTING:
				vibraSetting = new SALVibraSetting();
				vibraSetting.context = this;
				nType = byteReceivedData[0] & 0xFF;
				vibraSetting.setVibraSettingType(nType);
				if (nType != SALVibraSetting.VIBRA_STATUS) {	// if pattern
					nSize = (byteReceivedData[1] & 0xFF) + 2;
					if (nSize + 3 > byteReceivedData.length)
						nSize = byteReceivedData.length - 3;
					// Pattern starts from the 2nd byte
					for (cnt = 0; cnt < nSize; cnt++) {
						vibraSetting.setVibePatternArray(byteReceivedData[1 + cnt], cnt);
					}
					nCheckSumExp = getFletcherSumForBuffer(nSize + 1, byteReceivedData);
					nCheckSumRcvd = (byteReceivedData[nSize + 2] & 0xFF) * 256 + (byteReceivedData[nSize + 1] & 0xFF);
				} else {			// if status
					vibraSetting.setVibraStatus(byteReceivedData[1] & 0xFF);
					nCheckSumExp = getFletcherSumForBuffer(2, byteReceivedData);
					nCheckSumRcvd = (byteReceivedData[3] & 0xFF) * 256 + (byteReceivedData[2] & 0xFF);
				}
				bundleDevData.putParcelable(SAL_DEVICE_DATA, vibraSetting);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				
				bSendData = true;
				break;
			
			case COMMAND_GET_WAKEUP_SETTING:
				wakeupSetting = new SALWakeupSetting ();

				nType = byteReceivedData[0] & 0xFF;
				wakeupSetting.setWakeupSettingType(nType);			
				if (nType == SALWakeupSetting.WAKEUP_TIME) {
					wakeupSetting.setWakeupTime(byteReceivedData[2] & 0xFF, byteReceivedData[1] & 0xFF);
					nCheckSumExp = getFletcherSumForBuffer(3, byteReceivedData);
					nCheckSumRcvd = (byteReceivedData[4] & 0xFF) * 256 + (byteReceivedData[3] & 0xFF);
				} else {
					wakeupSetting.setWakeupSetting(nType, byteReceivedData[1] & 0xFF);
					nCheckSumExp = getFletcherSumForBuffer(2, byteReceivedData);
					nCheckSumRcvd = (byteReceivedData[3] & 0xFF) * 256 + (byteReceivedData[2] & 0xFF);
				}
				bundleDevData.putParcelable(SAL_DEVICE_DATA, wakeupSetting);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				bSendData = true;
				break;
			
			case COMMAND_GET_CALIBRATION_DATA:
				calibration = new SALCalibration();
				if (((byteReceivedData[0] & 0xFF) == SALCalibration.WALK_DISTANCE_CALIBRATION) || ((byteReceivedData[0] & 0xFF) == SALCalibration.RUN_DISTANCE_CALIBRATION)) {
					calibration.setCalibration(byteReceivedData[0] & 0xFF, byteReceivedData[1]);
				} else {
					calibration.setCalibration(byteReceivedData[0] & 0xFF, byteReceivedData[1] & 0xFF);
				}
				bundleDevData.putParcelable(SAL_DEVICE_DATA, calibration);
				nCheckSumExp = getFletcherSumForBuffer(2, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[3] & 0xFF) * 256 + (byteReceivedData[2] & 0xFF);
	
				bSendData = true;
				break;
			case COMMAND_GET_TIME:
				timeDate = new SALTimeDate();
				timeDate.setTime(byteReceivedData[0] & 0xFF, byteReceivedData[1] & 0xFF, byteReceivedData[2] & 0xFF);
				timeDate.setDate(byteReceivedData[3] & 0xFF, byteReceivedData[4] & 0xFF, byteReceivedData[5] & 0xFF);

				if ((byteReceivedData[6] & 0x01) == 1) { 
					timeDate.setTimeFormat(SALTimeDate.FORMAT_24HOUR);
				} else {
					timeDate.setTimeFormat(SALTimeDate.FORMAT_12HOUR);
				}
				timeDate.setDateFormat((byteReceivedData[6] >> 1) & 0x07);
				timeDate.setTimeDisplaySize((byteReceivedData[6] >> 4) & 0x01);

				bundleDevData.putParcelable(SAL_DEVICE_DATA, timeDate);
				nCheckSumExp = getFletcherSumForBuffer(7, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[8] & 0xFF) * 256 + (byteReceivedData[7] & 0xFF);
				
				bSendData = true;
				break;
			case COMMAND_GET_ACTIVITY_ALERT_SETTING:
				activitySetting = new SALActivityAlertSetting ();
				nType = byteReceivedData[0] & 0xFF;
				activitySetting.setActivityAlertSetting(nType, (byteReceivedData[2] & 0xFF) * 256 + (byteReceivedData[1] & 0xFF));
				bundleDevData.putParcelable(SAL_DEVICE_DATA, activitySetting);
				nCheckSumExp = getFletcherSumForBuffer(3, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[4] & 0xFF) * 256 + (byteReceivedData[3] & 0xFF);
				bSendData = true;
				break;
			case COMMAND_GET_DAY_LIGHT_DETECT_SETTINGS:
				dayLightSetting = new SALDayLightDetectSetting();
				nType = byteReceivedData[0] & 0xFF;
				dayLightSetting.setLightDetectSetting(nType, (byteReceivedData[2] & 0xFF) * 256 + (byteReceivedData[1] & 0xFF));
				bundleDevData.putParcelable(SAL_DEVICE_DATA, dayLightSetting);
				nCheckSumExp = getFletcherSumForBuffer(3, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[4] & 0xFF) * 256 + (byteReceivedData[3] & 0xFF);
				bSendData = true;
				break;
				
			case COMMAND_GET_NIGHT_LIGHT_DETECT_SETTINGS:
				nightLightSetting = new SALNightLightDetectSetting();
				nType = byteReceivedData[0] & 0xFF;
				nightLightSetting.setLightDetectSetting(nType, (byteReceivedData[2] & 0xFF) * 256 + (byteReceivedData[1] & 0xFF));
				bundleDevData.putParcelable(SAL_DEVICE_DATA, nightLightSetting);
				nCheckSumExp = getFletcherSumForBuffer(3, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[4] & 0xFF) * 256 + (byteReceivedData[3] & 0xFF);
				bSendData = true;
				break;

			case COMMAND_GET_WORKOUT_SETTINGS:
				workoutSetting = new SALWorkoutSetting ();
				nType = byteReceivedData[0] & 0xFF;
				workoutSetting.setWorkoutSetting(nType, (byteReceivedData[2] & 0xFF) * 256 + (byteReceivedData[1] & 0xFF));
				bundleDevData.putParcelable(SAL_DEVICE_DATA, workoutSetting);
				nCheckSumExp = getFletcherSumForBuffer(3, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[4] & 0xFF) * 256 + (byteReceivedData[3] & 0xFF);
				bSendData = true;
				break;

			case COMMAND_GET_LIGHT_COEFFICIENTS:
				lightCoefficient = new SALLightCoefficient ();
				byte bytData[] = new byte[4];
				
				// Coefficient float is sent little-endian; reverse it for ByteBuffer
				nType = byteReceivedData[0] & 0xFF;
				bytData[0] = byteReceivedData[4];
				bytData[1] = byteReceivedData[3];
				bytData[2] = byteReceivedData[2];
				bytData[3] = byteReceivedData[1];
				
				ByteBuffer buffer = ByteBuffer.wrap(bytData);
			    
				lightCoefficient.setCoefficient(nType, buffer.getFloat());

				bundleDevData.putParcelable(SAL_DEVICE_DATA, lightCoefficient);
				nCheckSumExp = getFletcherSumForBuffer(5, byteReceivedData);
				nCheckSumExp = getFletcherChecksum(nCheckSumExp);
				nCheckSumRcvd = (byteReceivedData[6] & 0xFF) * 256 + (byteReceivedData[5] & 0xFF);
				bSendData = true;
				break;
						
			default:
				bundleDevData.putByteArray(SAL_DEVICE_DATA, byteReceivedData);
				bSendData = true;
				break;
		}
				
		if (bSendData) {
			if (nCheckSumExp == nCheckSumRcvd) {
				bundleDevData.putInt(SAL_DEVICE_DATA_STATUS, SALStatus.NO_ERROR);
			} else {
				// Checksum mismatch
				bundleDevData.putInt(SAL_DEVICE_DATA_STATUS, SALStatus.ERROR_CHECKSUM);
			}
			msgDevData.setData(bundleDevData);
			msgDevData.sendToTarget();
		}
	}
	
	
	private int getCheckHeaderSize(int nPacketSize) {
		
		int nHeaderSize = 0;
		int nItems = 0;
		
		if (nDevModelNumber > 0) {
			// Model already specified
			switch (nDevModelNumber) {
				case MODEL_C400:
					nHeaderSize = 22;
					break;
				case MODEL_R415:
				case MODEL_R420:
				case MODEL_R450:
				case MODEL_R500:
					nHeaderSize = 28;
					break;
				default:
					nHeaderSize = 24;
					break;
			}
			Log.i(TAG, "Using model specified: " + nDevModelNumber + " Header Size: " + nHeaderSize);
		} else {
			// Compute header size from the packet size
			if ((nPacketSize % 22) == 0) {
				nHeaderSize = 22;
				nItems = nPacketSize / nHeaderSize;
				if (nItems > 8)
					nHeaderSize = 28;
			} else if ((nPacketSize % 28) == 0) {
				if ((nPacketSize % 24) == 0) {
					// Need to check and determine header size here
					nItems  = nPacketSize / 24;
					if ((nItems % 13) > 0)
						nHeaderSize = 28;
					else
						nHeaderSize = 24;
				} else {
					nHeaderSize = 28;
				}
			} else {
				nHeaderSize = 24;
			}
			Log.i(TAG, "Calculated Header Size: " + nHeaderSize);
		}
		return nHeaderSize;	
	}
	
	protected ArrayList<SALStatisticalDataHeader> parseStatDataHeaders(byte[] bytData, int nSize) {
		ArrayList<SALStatisticalDataHeader> infoList = new ArrayList<SALStatisticalDataHeader>();
		if (nSize == 0) {
			return infoList;
		}

			
		int nHeaderSize = getCheckHeaderSize(nSize - 4);
		
		int nCount = nSize / nHeaderSize;
		int nLastIndex = (nDevModelNumber > MODEL_C410) ? 29 : 25;
		for (int cnt = 0; cnt < nCount; cnt++) {
			if (nLastIndex + cnt * nHeaderSize >= bytData.length) {
				break;
			}
			SALStatisticalDataHeader info = new SALStatisticalDataHeader();
			info.headerVersion = nHeaderSize;
			info.datestamp.nDay = bytData[2 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nMonth = bytData[3 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nYear = bytData[4 + cnt * nHeaderSize] & 0xFF;
			
			info.timeStart.nSecond = bytData[5 + cnt * nHeaderSize] & 0xFF;
			info.timeStart.nMinute = bytData[6 + cnt * nHeaderSize] & 0xFF;
			info.timeStart.nHour = bytData[7 + cnt * nHeaderSize] & 0xFF;
		
			info.timeEnd.nSecond = bytData[8 + cnt * nHeaderSize] & 0xFF;
			info.timeEnd.nMinute = bytData[9 + cnt * nHeaderSize] & 0xFF;
			info.timeEnd.nHour = bytData[10 + cnt * nHeaderSize] & 0xFF;
			info.allocationBlockIndex = bytData[11 + cnt * nHeaderSize] & 0xFF;
			
			info.totalSteps = fourBytesToLong(bytData[15 + cnt * nHeaderSize], 
					bytData[14 + cnt * nHeaderSize], 
					bytData[13 + cnt * nHeaderSize], 
					bytData[12 + cnt * nHeaderSize]);
			info.totalDistance = fourBytesToLong(bytData[19 + cnt * nHeaderSize], 
					bytData[18 + cnt * nHeaderSize], 
					bytData[17 + cnt * nHeaderSize], 
					bytData[16 + cnt * nHeaderSize]) / 100.0;
			info.totalCalorie = fourBytesToLong(bytData[23 + cnt * nHeaderSize], 
					bytData[22 + cnt * nHeaderSize], 
					bytData[21 + cnt * nHeaderSize], 
					bytData[20 + cnt * nHeaderSize]) / 10.0;
			info.totalSleep = (bytData[25 + cnt * nHeaderSize] & 0xFF) * 256 + (bytData[24 + cnt * nHeaderSize] & 0xFF);

			if (nDevModelNumber > MODEL_C410) {
				info.minimumBPM = bytData[26 + cnt * nHeaderSize] & 0xFF;
				info.maximumBPM = bytData[27 + cnt * nHeaderSize] & 0xFF;
				
				info.lightExposure = (bytData[29 + cnt * nHeaderSize] & 0xFF) * 256 + (bytData[28 + cnt * nHeaderSize] & 0xFF);
			} else {
				info.minimumBPM = 0;
				info.maximumBPM = 0;
				info.lightExposure = 0;
			}
			
			infoList.add(info);
		}
		
		return infoList;
	}
	
	protected ArrayList<SALStatisticalDataPoint> parseStatDataPoints(byte[] bytData, int nSize) {
		ArrayList<SALStatisticalDataPoint> infoList = new ArrayList<SALStatisticalDataPoint>();
		if (nSize == 0) {
			return infoList;
		}

		int nLux = 0;	
		final int nHeaderSize = 12;
		int nCount = (nSize - 2) / nHeaderSize;
		for (int cnt = 0; cnt < nCount; cnt++) {
			SALStatisticalDataPoint info = new SALStatisticalDataPoint();
			info.averageHR = bytData[2 + cnt * nHeaderSize] & 0xFF;
			info.distance = (((bytData[4 + cnt * nHeaderSize] >> 4) & 0x0f) * 256 + ((bytData[3 + cnt * nHeaderSize]) & 0xFF)) / 100.0;
			info.steps = (bytData[4 + cnt * nHeaderSize] & 0x0f) * 256 + (bytData[5 + cnt * nHeaderSize] & 0xFF);
			info.calorie = (((bytData[7 + cnt * nHeaderSize] & 0xFF) * 256 + (bytData[6 + cnt * nHeaderSize] & 0xFF)) / 10.0);
			
			if (nDevModelNumber > MODEL_C410) {
				info.sleepPoint_0_2   = bytData[8 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_2_4   = bytData[9 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_4_6   = bytData[10 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_6_8   = bytData[11 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_8_10  = bytData[12 + cnt * nHeaderSize] & 0x7F;
	
				info.wristOffPoint_0_2 = (bytData[8 + cnt * nHeaderSize] >> 7) & 0x01;
				info.wristOffPoint_2_4 = (bytData[9 + cnt * nHeaderSize] >> 7) & 0x01;
				info.wristOffPoint_4_6 = (bytData[10 + cnt * nHeaderSize] >> 7) & 0x01;
				info.wristOffPoint_6_8 = (bytData[11 + cnt * nHeaderSize] >> 7) & 0x01;
				info.wristOffPoint_8_10 = (bytData[12 + cnt * nHeaderSize] >> 7) & 0x01;

				info.dominantAxis = bytData[13 + cnt * nHeaderSize] & 0x03;
				info.axisDirection = (bytData[13 + cnt * nHeaderSize] >> 2) & 0x01;
				info.axisMagnitude = (bytData[13 + cnt * nHeaderSize] >> 3) & 0x01;
				info.statusBLE = (bytData[13 + cnt * nHeaderSize] >> 4) & 0x01;
			} else {
				info.sleepPoint_0_2   = bytData[8 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_2_4   = bytData[9 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_4_6   = bytData[10 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_6_8   = bytData[11 + cnt * nHeaderSize] & 0x7F;
				info.sleepPoint_8_10  = bytData[12 + cnt * nHeaderSize] & 0x7F;

				info.dominantAxis = ((bytData[8 + cnt * nHeaderSize] >> 7) & 0x01);
				info.dominantAxis += ((bytData[9 + cnt * nHeaderSize] >> 6) & 0x02);

				// MSBs of the following bytes carry direction and magnitude
				info.axisDirection = ((bytData[10 + cnt * nHeaderSize] >> 7) & 0x01);
				info.axisMagnitude = ((bytData[11 + cnt * nHeaderSize] >> 7) & 0x01);
				
				nLux =  ((bytData[12 + cnt * nHeaderSize] >> 7) & 0x01);
				nLux *= 256;
				nLux +=  (bytData[13 + cnt * nHeaderSize] & 0xFF);
				
				info.lux = computeLuxValue (nLux);
			}
			
			infoList.add(info);
		}
		
		return infoList;
	}

	protected ArrayList<SALLightDataPoint> parseLightDataPoints(byte[] bytData, int nSize) {
		ArrayList<SALLightDataPoint> infoList = new ArrayList<SALLightDataPoint>();
		if (nSize == 0) {
			return infoList;
		}

		final int nHeaderSize = 6;
		int nCount = (nSize - 2) / nHeaderSize;
		
		int inttime = 0;

		for (int cnt = 0; cnt < nCount; cnt++) {
			SALLightDataPoint info = new SALLightDataPoint();
			
			info.nRedValue =    ((bytData[3 + cnt * nHeaderSize] & 0x3f) * 256 ) + (bytData[2 + cnt * nHeaderSize] & 0xFF);
			info.nGreenValue =  ((bytData[5 + cnt * nHeaderSize] & 0x3f) * 256 ) + (bytData[4 + cnt * nHeaderSize] & 0xFF);
			info.nBlueValue =   ((bytData[7 + cnt * nHeaderSize] & 0x3f) * 256 ) + (bytData[6 + cnt * nHeaderSize] & 0xFF);
			info.nSensorGain = ((bytData[3 + cnt * nHeaderSize] >> 6) & 0x03);
			inttime = ( (bytData[5 + cnt * nHeaderSize] >> 6) & 0x03);
			inttime += ( (bytData[7 + cnt * nHeaderSize] >> 4) & 0x04);
			info.nIntegrationTime = inttime;
			
			infoList.add(info);

		}
		return infoList;
	}

	
	protected ArrayList<SALWeightInfo> parseWeightDatabase(byte[] bytData, int nSize) {
		ArrayList<SALWeightInfo> infoList = new ArrayList<SALWeightInfo>();
		if (nSize == 0) {
			return infoList;
		}

		final int nHeaderSize = 8;
		int nCount = (nSize - 2) / nHeaderSize;
		
		for (int cnt = 0; cnt < nCount; cnt++) {
			SALWeightInfo info = new SALWeightInfo();
			
			info.timestamp.nSecond = bytData[2 + cnt * nHeaderSize] & 0xFF;
			info.timestamp.nMinute = bytData[3 + cnt * nHeaderSize] & 0xFF;
			info.timestamp.nHour = bytData[4 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nDay = bytData[5 + cnt * nHeaderSize] & 0XFF;
			info.datestamp.nMonth = bytData[6 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nYear = bytData[7 + cnt * nHeaderSize] & 0xFF;
			info.weight = (bytData[9 + cnt * nHeaderSize] & 0xFF) * 256 + (bytData[8 + cnt * nHeaderSize] & 0xFF);
			
			infoList.add(info);
		}
		return infoList;
	}

	protected ArrayList<SALSleepDatabase> parseSleepDatabase(byte[] bytData, int nSize) {
		ArrayList<SALSleepDatabase> infoList = new ArrayList<SALSleepDatabase>();
		if (nSize == 0) {
			return infoList;
		}

		final int nHeaderSize = 16;
		int nCount = (nSize - 2) / nHeaderSize;
		
		for (int cnt = 0; cnt < nCount; cnt++) {
			SALSleepDatabase info = new SALSleepDatabase();
			
			info.minuteSleepStart = bytData[2 + cnt * nHeaderSize] & 0xFF;
			info.hourSleepStart = bytData[3 + cnt * nHeaderSize] & 0xFF;
			info.minuteSleepEnd = bytData[4 + cnt * nHeaderSize] & 0xFF;
			info.hourSleepEnd = bytData[5 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nDay = bytData[6 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nMonth = bytData[7 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nYear = bytData[8 + cnt * nHeaderSize] & 0xFF;
			info.lapses = bytData[9 + cnt * nHeaderSize] & 0xFF;
			info.deepSleepCount = (bytData[11 + cnt * nHeaderSize] & 0xFF) * 256 + (bytData[10 + cnt * nHeaderSize] & 0xFF);
			info.lightSleepCount = (bytData[13 + cnt * nHeaderSize] & 0xFF) * 256 + (bytData[12 + cnt * nHeaderSize] & 0xFF);
			info.sleepOffset = bytData[14 + cnt * nHeaderSize] & 0xFF;
			info.extraInfo = bytData[15 + cnt * nHeaderSize] & 0xFF;
			info.sleepDuration = (bytData[17 + cnt * nHeaderSize] & 0xFF) * 256 + (bytData[16 + cnt * nHeaderSize] & 0xFF);
			
			infoList.add(info);
		}
		return infoList;
	}
	
	protected ArrayList<SALDynamicWorkoutInfo> parseDynamicWorkoutDatabase(byte[] bytData, int nSize) {
		ArrayList<SALDynamicWorkoutInfo> infoList = new ArrayList<SALDynamicWorkoutInfo>();
		if (nSize == 0) {
			return infoList;
		}

		int nOffset = 4;
		int nWorkoutCount = 0;	// data size can contain 0 workouts
		int nTotalRecords = 0;
		
		if (nSize > 6) {		// size greater than empty packet
			nWorkoutCount = (bytData[3] & 0xFF) * 256 + (bytData[2] & 0xFF);
		}

		for (int cnt=0; cnt<nWorkoutCount; cnt++) {
			if (!isWorkoutInBounds(bytData, nOffset)) {
				break;
			}
			SALDynamicWorkoutInfo info = new SALDynamicWorkoutInfo();
			SALWorkoutHeader header = new SALWorkoutHeader();
			
			header.datestamp.nDay = bytData[nOffset++] & 0xFF;
			header.datestamp.nMonth = bytData[nOffset++] & 0xFF;
			header.datestamp.nYear = bytData[nOffset++] & 0xFF;
			header.timestamp.nSecond = bytData[nOffset++] & 0xFF;
			header.timestamp.nMinute = bytData[nOffset++] & 0xFF;
			header.timestamp.nHour = bytData[nOffset++] & 0xFF;
			header.hundredths = bytData[nOffset++] & 0xFF;
			header.second = bytData[nOffset++] & 0xFF;
			header.minute = bytData[nOffset++] & 0xFF;
			header.hour = bytData[nOffset++] & 0xFF;
			
			header.steps = fourBytesToLong(bytData[nOffset + 3],
										bytData[nOffset + 2],
										bytData[nOffset + 1],
										bytData[nOffset]);
			nOffset += 4;
			
			header.distance = fourBytesToLong(bytData[nOffset + 3],
										bytData[nOffset + 2],
										bytData[nOffset + 1],
										bytData[nOffset]) / 100.0;
			nOffset += 4;

			header.calories = fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]) / 10.0;
			nOffset += 4;
			
			header.countSplitsRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;
			header.countStopsRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;
			header.countHRRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF);
			nOffset += 2;
			header.countTotalRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;

			header.averageBPM = bytData[nOffset++] & 0xFF;
			header.minimumBPM = bytData[nOffset++] & 0xFF;
			header.maximumBPM = bytData[nOffset++] & 0xFF;
			header.statusFlags = bytData[nOffset++] & 0xFF;

			header.logRateHR = bytData[nOffset] & 0x0F;
			header.autoSplitType = (bytData[nOffset] >> 4) & 0x03;
			header.zoneTrainType = (bytData[nOffset] >> 6) & 0x03;
			nOffset++;
			
			header.userMaxHR = bytData[nOffset++] & 0xFF;
			header.zone0UpperHR = bytData[nOffset++] & 0xFF;
			header.zone0LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone1LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone2LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone3LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone4LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone5LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone5UpperHR = bytData[nOffset++] & 0xFF;
			header.autoSplitThreshold = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF);
			nOffset += 2;
			
			nTotalRecords = header.countTotalRecord;	// update total records
			
			// Add header to workout info
			info.addHeaderInfo(header);

			// Start processing workout records
			for (int reccnt = 0; reccnt < nTotalRecords; reccnt++) {
				SALWorkoutRecord record = new SALWorkoutRecord();
				record.nType = bytData[nOffset++] & 0xFF;
				
				// Record layout depends on the record type
				switch (record.nType) {
					case SALWorkoutRecord.RECORD_TYPE_SPLIT_INFO_1:
						record.split_hundredths = bytData[nOffset++] & 0xFF;
						record.split_second = bytData[nOffset++] & 0xFF;
						record.split_minute = bytData[nOffset++] & 0xFF;
						record.split_hour = bytData[nOffset++] & 0xFF;
						record.steps = fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]);
						nOffset += 4;
						break;
					case SALWorkoutRecord.RECORD_TYPE_SPLIT_INFO_2:
						record.distance = fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]) / 100.0;
						nOffset += 4;
						record.calories = fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]) / 10.0;
						nOffset += 4;
						break;
					case SALWorkoutRecord.RECORD_TYPE_STOP_INFO:
						record.split_hundredths = bytData[nOffset++] & 0xFF;
						record.split_second = bytData[nOffset++] & 0xFF;
						record.split_minute = bytData[nOffset++] & 0xFF;
						record.split_hour = bytData[nOffset++] & 0xFF;
						record.stop_hundredths = bytData[nOffset++] & 0xFF;
						record.stop_second = bytData[nOffset++] & 0xFF;
						record.stop_minute = bytData[nOffset++] & 0xFF;
						record.stop_hour = bytData[nOffset++] & 0xFF;
						break;				
					case SALWorkoutRecord.RECORD_TYPE_HR:
						record.HR1 = bytData[nOffset++] & 0xFF;
						record.HR2 = bytData[nOffset++] & 0xFF;
						record.HR3 = bytData[nOffset++] & 0xFF;
						record.HR4 = bytData[nOffset++] & 0xFF;
						record.HR5 = bytData[nOffset++] & 0xFF;
						record.HR6 = bytData[nOffset++] & 0xFF;
						record.HR7 = bytData[nOffset++] & 0xFF;
						record.HR8 = bytData[nOffset++] & 0xFF;
						break;
				}
				
				info.addWorkoutRecord(record);
			}
			
			// Add to workout list
			infoList.add(info);
		}
		
		return infoList;
	}
	
	protected ArrayList<SALDynamicWorkoutInfo> parseSingleDynamicWorkout(byte[] bytData, int nSize) {
		ArrayList<SALDynamicWorkoutInfo> infoList = new ArrayList<SALDynamicWorkoutInfo>();
		
		int nOffset = 2;
		int nWorkoutCount = 0;	// data size can contain 0 workouts
		int nTotalRecords = 0;

		if (nSize > 4) {		// size greater than empty packet
			nWorkoutCount = 1;
		}

		for (int cnt=0; cnt<nWorkoutCount; cnt++) {
			if (!isWorkoutInBounds(bytData, nOffset)) {
				break;
			}
			SALDynamicWorkoutInfo info = new SALDynamicWorkoutInfo();
			SALWorkoutHeader header = new SALWorkoutHeader();
			
			header.datestamp.nDay = bytData[nOffset++] & 0xFF;
			header.datestamp.nMonth = bytData[nOffset++] & 0xFF;
			header.datestamp.nYear = bytData[nOffset++] & 0xFF;
			header.timestamp.nSecond = bytData[nOffset++] & 0xFF;
			header.timestamp.nMinute = bytData[nOffset++] & 0xFF;
			header.timestamp.nHour = bytData[nOffset++] & 0xFF;
			header.hundredths = bytData[nOffset++] & 0xFF;
			header.second = bytData[nOffset++] & 0xFF;
			header.minute = bytData[nOffset++] & 0xFF;
			header.hour = bytData[nOffset++] & 0xFF;
			
			header.steps = fourBytesToLong(bytData[nOffset + 3],
										bytData[nOffset + 2],
										bytData[nOffset + 1],
										bytData[nOffset]);
			nOffset += 4;
			
			// Distance has hundredths resolution
			header.distance = (fourBytesToLong(bytData[nOffset + 3],
										bytData[nOffset + 2],
										bytData[nOffset + 1],
										bytData[nOffset]) / 100.0);
			nOffset += 4;

			// Calories has tenths resolution
			header.calories = (fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]) / 10.0);
			nOffset += 4;
			
			header.countSplitsRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;
			header.countStopsRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;
			header.countHRRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF);
			nOffset += 2;
			header.countTotalRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;

			header.averageBPM = bytData[nOffset++] & 0xFF;
			header.minimumBPM = bytData[nOffset++] & 0xFF;
			header.maximumBPM = bytData[nOffset++] & 0xFF;
			header.statusFlags = bytData[nOffset++] & 0xFF;

			header.logRateHR = bytData[nOffset] & 0x0F;
			header.autoSplitType = (bytData[nOffset] >> 4) & 0x03;
			header.zoneTrainType = (bytData[nOffset] >> 6) & 0x03;
			nOffset++;
			
			header.userMaxHR = bytData[nOffset++] & 0xFF;
			header.zone0UpperHR = bytData[nOffset++] & 0xFF;
			header.zone0LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone1LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone2LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone3LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone4LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone5LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone5UpperHR = bytData[nOffset++] & 0xFF;
			header.autoSplitThreshold = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF);
			nOffset += 2;
			
			nTotalRecords = header.countTotalRecord;	// update total records
			
			// Add header to workout info
			info.addHeaderInfo(header);

			// Start processing workout records
			for (int reccnt = 0; reccnt < nTotalRecords; reccnt++) {
				SALWorkoutRecord record = new SALWorkoutRecord();
				record.nType = bytData[nOffset++] & 0xFF;
				
				// Record layout depends on the record type
				switch (record.nType) {
					case SALWorkoutRecord.RECORD_TYPE_SPLIT_INFO_1:
						record.split_hundredths = bytData[nOffset++] & 0xFF;
						record.split_second = bytData[nOffset++] & 0xFF;
						record.split_minute = bytData[nOffset++] & 0xFF;
						record.split_hour = bytData[nOffset++] & 0xFF;
						record.steps = fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]);
						nOffset += 4;
						break;
					case SALWorkoutRecord.RECORD_TYPE_SPLIT_INFO_2:
						record.distance = (fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]) / 100.0);
						nOffset += 4;
						record.calories = (fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]) / 10.0);
						nOffset += 4;
						break;
					case SALWorkoutRecord.RECORD_TYPE_STOP_INFO:
						record.split_hundredths = bytData[nOffset++] & 0xFF;
						record.split_second = bytData[nOffset++] & 0xFF;
						record.split_minute = bytData[nOffset++] & 0xFF;
						record.split_hour = bytData[nOffset++] & 0xFF;
						record.stop_hundredths = bytData[nOffset++] & 0xFF;
						record.stop_second = bytData[nOffset++] & 0xFF;
						record.stop_minute = bytData[nOffset++] & 0xFF;
						record.stop_hour = bytData[nOffset++] & 0xFF;
						break;				
					case SALWorkoutRecord.RECORD_TYPE_HR:
						record.HR1 = bytData[nOffset++] & 0xFF;
						record.HR2 = bytData[nOffset++] & 0xFF;
						record.HR3 = bytData[nOffset++] & 0xFF;
						record.HR4 = bytData[nOffset++] & 0xFF;
						record.HR5 = bytData[nOffset++] & 0xFF;
						record.HR6 = bytData[nOffset++] & 0xFF;
						record.HR7 = bytData[nOffset++] & 0xFF;
						record.HR8 = bytData[nOffset++] & 0xFF;
						break;
				}
				
				info.addWorkoutRecord(record);
			}
			
			// Add to workout list
			infoList.add(info);
		}
		
		return infoList;
	}	
	
	protected ArrayList<SALWorkoutHeader> parseWorkoutHeader(byte[] bytData, int nSize) {
		ArrayList<SALWorkoutHeader> infoList = new ArrayList<SALWorkoutHeader>();
		
		int nOffset = 2;
		int nWorkoutCount = 0;	// data size can contain 0 workouts

		if (nSize > 4) {		// size greater than empty packet
			nWorkoutCount = 1;
		}

		for (int cnt=0; cnt<nWorkoutCount; cnt++) {
			if (nOffset + 46 > bytData.length) {
				break;
			}
			SALWorkoutHeader header = new SALWorkoutHeader();
			
			header.datestamp.nDay = bytData[nOffset++] & 0xFF;
			header.datestamp.nMonth = bytData[nOffset++] & 0xFF;
			header.datestamp.nYear = bytData[nOffset++] & 0xFF;
			header.timestamp.nSecond = bytData[nOffset++] & 0xFF;
			header.timestamp.nMinute = bytData[nOffset++] & 0xFF;
			header.timestamp.nHour = bytData[nOffset++] & 0xFF;
			header.hundredths = bytData[nOffset++] & 0xFF;
			header.second = bytData[nOffset++] & 0xFF;
			header.minute = bytData[nOffset++] & 0xFF;
			header.hour = bytData[nOffset++] & 0xFF;
			
			header.steps = fourBytesToLong(bytData[nOffset + 3],
										bytData[nOffset + 2],
										bytData[nOffset + 1],
										bytData[nOffset]);
			nOffset += 4;
			
			// Distance has hundredths resolution
			header.distance = (fourBytesToLong(bytData[nOffset + 3],
										bytData[nOffset + 2],
										bytData[nOffset + 1],
										bytData[nOffset]) / 100.0);
			nOffset += 4;

			// Calories has tenths resolution
			header.calories = (fourBytesToLong(bytData[nOffset + 3],
															bytData[nOffset + 2],
															bytData[nOffset + 1],
															bytData[nOffset]) / 10.0);
			nOffset += 4;
			
			header.countSplitsRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;
			header.countStopsRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;
			header.countHRRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF);
			nOffset += 2;
			header.countTotalRecord = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF); 
			nOffset += 2;

			header.averageBPM = bytData[nOffset++] & 0xFF;
			header.minimumBPM = bytData[nOffset++] & 0xFF;
			header.maximumBPM = bytData[nOffset++] & 0xFF;
			header.statusFlags = bytData[nOffset++] & 0xFF;

			header.logRateHR = bytData[nOffset] & 0x0F;
			header.autoSplitType = (bytData[nOffset] >> 4) & 0x03;
			header.zoneTrainType = (bytData[nOffset] >> 6) & 0x03;
			nOffset++;
			
			header.userMaxHR = bytData[nOffset++] & 0xFF;
			header.zone0UpperHR = bytData[nOffset++] & 0xFF;
			header.zone0LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone1LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone2LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone3LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone4LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone5LowerHR = bytData[nOffset++] & 0xFF; 
			header.zone5UpperHR = bytData[nOffset++] & 0xFF;
			header.autoSplitThreshold = (bytData[nOffset + 1] & 0xFF) * 256 + (bytData[nOffset] & 0xFF);
			
			infoList.add(header);
		}
		
		return infoList;
	}

	protected ArrayList<SALWorkoutInfo> parseWorkoutDatabase(byte[] bytData, int nSize) {
		ArrayList<SALWorkoutInfo> infoList = new ArrayList<SALWorkoutInfo>();
		if (nSize == 0) {
			return infoList;
		}

		final int nHeaderSize = 24;
		int nCount = (nSize - 2) / nHeaderSize;
		
		for (int cnt = 0; cnt < nCount; cnt++) {
			SALWorkoutInfo info = new SALWorkoutInfo();
			
			info.flags = bytData[2 + cnt * nHeaderSize] & 0xFF;
			info.workoutID = bytData[3 + cnt * nHeaderSize] & 0xFF;
			info.timestamp.nSecond = bytData[4 + cnt * nHeaderSize] & 0xFF;
			info.timestamp.nMinute = bytData[5 + cnt * nHeaderSize] & 0xFF;
			info.timestamp.nHour = bytData[6 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nDay = bytData[7 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nMonth = bytData[8 + cnt * nHeaderSize] & 0xFF;
			info.datestamp.nYear = bytData[9 + cnt * nHeaderSize] & 0xFF;
			info.hundredths = bytData[10 + cnt * nHeaderSize] & 0xFF;
			info.second = bytData[11 + cnt * nHeaderSize] & 0xFF;
			info.minute = bytData[12 + cnt * nHeaderSize] & 0xFF;
			info.hour = bytData[13 + cnt * nHeaderSize] & 0xFF;
			
			info.distance = fourBytesToLong(bytData[17 + cnt * nHeaderSize],
												   bytData[16 + cnt * nHeaderSize],
												   bytData[15 + cnt * nHeaderSize],
												   bytData[14 + cnt * nHeaderSize]) / 100.0;		// 2 decimal place precision
			info.calories = fourBytesToLong(bytData[21 + cnt * nHeaderSize],
												   bytData[20 + cnt * nHeaderSize],
												   bytData[19 + cnt * nHeaderSize],
												   bytData[18 + cnt * nHeaderSize]) / 10.0;

			info.steps = fourBytesToLong(bytData[25 + cnt * nHeaderSize], 
								bytData[24 + cnt * nHeaderSize], 
								bytData[23 + cnt * nHeaderSize], 
								bytData[22 + cnt * nHeaderSize]);
			
			infoList.add(info);
		}
		
		return infoList;
	}
	
	protected ArrayList<SALWorkoutStopInfo> parseWorkoutStopDatabase(byte[] bytData, int nSize) {
		ArrayList<SALWorkoutStopInfo> infoList = new ArrayList<SALWorkoutStopInfo>();
		if (nSize == 0) {
			return infoList;
		}

		final int nHeaderSize = 8;
		int nCount = (nSize - 2) / nHeaderSize;
		
		for (int cnt = 0; cnt < nCount; cnt++) {
			SALWorkoutStopInfo info = new SALWorkoutStopInfo();
			
			info.nWorkoutHundreds = bytData[2 + cnt * nHeaderSize] & 0xFF;
			info.nWorkoutSeconds = bytData[3 + cnt * nHeaderSize] & 0xFF;
			info.nWorkoutMinutes = bytData[4 + cnt * nHeaderSize] & 0xFF;
			info.nWorkoutHours = bytData[5 + cnt * nHeaderSize] & 0xFF;
			info.nStopHundreds = bytData[6 + cnt * nHeaderSize] & 0xFF;
			info.nStopSeconds = bytData[7 + cnt * nHeaderSize] & 0xFF;
			info.nStopMinutes = bytData[8 + cnt * nHeaderSize] & 0xFF;
			info.nStopHours = bytData[9 + cnt * nHeaderSize] & 0xFF;
			
			infoList.add(info);
		}
		
		return infoList;
	}

	
	private boolean isWorkoutInBounds(byte[] bytData, int nOffset) {
		// Workout header is 46 bytes; total record count is at header offset 28
		if (nOffset + 46 > bytData.length) {
			return false;
		}
		int nRecords = (bytData[nOffset + 29] & 0xFF) * 256 + (bytData[nOffset + 28] & 0xFF);
		nOffset += 46;
		for (int reccnt = 0; reccnt < nRecords; reccnt++) {
			if (nOffset >= bytData.length) {
				return false;
			}
			int nType = bytData[nOffset++] & 0xFF;
			if (nType >= SALWorkoutRecord.RECORD_TYPE_SPLIT_INFO_1 && nType <= SALWorkoutRecord.RECORD_TYPE_HR) {
				nOffset += 8;
				if (nOffset > bytData.length) {
					return false;
				}
			}
		}
		return true;
	}
	
	protected long fourBytesToLong(byte MSB, byte val2, byte val3, byte LSB) {
		long val = 0;
		
		val = LSB & 0xFF;
		val += (val3 & 0xFF) * 256;
		val += (val2 & 0xFF) * 65536;
		val += (MSB & 0xFF) * 16777216;
		
		return val;
	}
	
	protected int getFletcherSumForBuffer(int nSize, byte[] buffData) {
		int cnt = 0;
		int nSumLowByte =0, nSumHighByte = 0;
		for (cnt = 0; cnt < nSize; cnt++) {
            nSumLowByte = (nSumLowByte + (buffData[cnt] & 0xFF)) % 255 & 0xFF;
            nSumHighByte = (nSumHighByte + nSumLowByte) % 255 & 0xFF;
            
		}        
        return (nSumHighByte<<8) + (nSumLowByte & 0xFF);        	
	}
	
	protected int getFletcherChecksum(int fletcherSum) {
		int nSumHighByte, nSumLowByte;
		int nFletcherSum = 0;

		nSumLowByte = (255 - ((fletcherSum & 0xFF) + (fletcherSum >> 8))%255 ) & 0xFF;

		nSumHighByte = (255 - ((nSumLowByte + (fletcherSum & 0xFF))%255 )) & 0xFF;
		
		nFletcherSum = (nSumHighByte << 8) + (nSumLowByte & 0xFF);
		
		return nFletcherSum;
	}
	
	protected double computeLuxValue (int rawValue) {
		double actualValue = 0;
		if (rawValue > 442){ 
			actualValue = 150.9 + 2.4 * (rawValue - 442);
		} else if (rawValue > 376){
			actualValue = 71.7 + 1.2 * (rawValue - 376);
		} else if (rawValue > 335){
			actualValue = 47.1 + 0.6 * (rawValue - 335);
		} else if (rawValue > 267){
			actualValue = 26.7 + 0.3 * (rawValue - 267);
		} else if (rawValue >= 0){
			actualValue = (rawValue / 10.0);
		} 
		return  actualValue;
	}
	
    protected String trimString(String message) {
    	if (message.length() > 16) {
    		return message.substring(0,16); 
    	} else {
    		return message;
    	}
    }
    
    protected void updateMissedCallList() {
    }
}
