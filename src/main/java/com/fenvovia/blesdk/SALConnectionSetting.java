package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the BLE settings like: scan duration, auto
 * scan interval, auto scan duration and BLE sleep status. 
 */
public class SALConnectionSetting implements Parcelable{

	// Connection setting type 
	public static final int SCAN_DURATION		= 0x00;
	public static final int AUTO_SCAN_INTERVAL 	= 0x01;
	public static final int AUTO_SCAN_DURATION 	= 0x02;
	public static final int BLE_OPERATION		= 0x03;
	// Enable or disable
	public static final int DISABLE				= 0x00;
	public static final int ENABLE				= 0x01;
	// BLE Sleep OFF (Do not allow BLE Sleep) - Default
	// BLE Sleep ON (Allow BLE Sleep)
	public static final int BLE_SLEEP_DISABLE	= 0x00;
	public static final int BLE_SLEEP_ENABLE	= 0x01;
	// BLE Connection Manager
	public static final int BLE_WRIST_OFF_DISABLE = 0x00;
	public static final int BLE_WRIST_OFF_ENABLE = 0x02;
	
	// The default value for scan duration
	private static final int DEFAULT_SCAN_DURATION 			= 30; // in seconds
	// The default value for auto scan interval
	private static final int DEFAULT_AUTO_SCAN_INTERVAL 	= 15; // in minutes
	// The default value for auto scan duration
	private static final int DEFAULT_AUTO_SCAN_DURATION 	= 180; // in minutes
	
	// Type of connect setting that you want to change
	public int nConnectSettingType;
    /* Scan Duration.(30Sec default - Range : 0-65535) */
	public int nConnectScanDuration;
    /* Auto Scan Interval setting(Unit : Min - Range : 0-65535) */
	public int nConnectAutoScanInterval;
    /* Auto Scan Duration setting(Unit : Min - Range : 0-65535) */
	public int nConnectAutoScanDuration;
    /* BLE Operation setting */
	public int nConnectOperation;
    
    /**
     * Default constructor. It initializes scan duration to 30 seconds, auto
     * scan interval to 15 minutes and auto scan duration to 180 minutes.
     */
    public SALConnectionSetting()
	{
    	// Each setter also overwrites nConnectSettingType, so this constructor ends with
    	// AUTO_SCAN_DURATION as the type. getConnectionSetting() then returns 180.
    	setScanDuration(DEFAULT_SCAN_DURATION);
    	setAutoScanInterval(DEFAULT_AUTO_SCAN_INTERVAL);
    	setAutoScanDuration(DEFAULT_AUTO_SCAN_DURATION);
	}

    /**
	 * It creates and instance of SALConnectionSetting with the specified
	 * scan_duration, auto_scan_interval and auto_scan_duration
     * @param scan_duration number of seconds
     * @param auto_scan_interval number of minutes
     * @param auto_scan_duration number of minutes
     */
    public SALConnectionSetting( int scan_duration, int auto_scan_interval, int auto_scan_duration )
	{
    	// As in the default constructor, the last setter leaves the type at AUTO_SCAN_DURATION.
    	// nConnectOperation stays 0, which means sleep disabled and wrist off disabled.
    	setScanDuration(scan_duration);
    	setAutoScanInterval(auto_scan_interval);
    	setAutoScanDuration(auto_scan_duration);
	}
	
	/**
	 * Sets connection setting for the specified type.
	 * @param nConnectType - Type of connection setting that you want to change can be one of
	 * following:
	 * SALConnectionSetting.SCAN_DURATION
	 * SALConnectionSetting.AUTO_SCAN_INTERVAL
	 * SALConnectionSetting.AUTO_SCAN_DURATION
	 * @param value - Can be any value between 0-65535
	 */
	public void setConnectionSetting(int nConnectType,int value){
		// Set type of setting that you want to edit
		setConnectionSettingType(nConnectType);
		
		switch(nConnectType){
		case SCAN_DURATION:
			// None of the 0 to 65535 ranges are checked. Values are stored as given.
			nConnectScanDuration = value;
			break;
		case AUTO_SCAN_INTERVAL:
			nConnectAutoScanInterval = value;
			break;
		case AUTO_SCAN_DURATION:
			nConnectAutoScanDuration = value;
			break;
		case BLE_OPERATION:
			nConnectOperation = value;
			break;
		}
	}
	
	/**
	 * Set the type of connection setting
	 * @param nConnectType - can be of following:
	 * SALConnectionSetting.SCAN_DURATION
	 * SALConnectionSetting.AUTO_SCAN_INTERVAL
	 * SALConnectionSetting.AUTO_SCAN_DURATION
	 */
	public void setConnectionSettingType(int nConnectType)
	{
		nConnectSettingType = nConnectType;
	}
	
	/**
	 * Sets the scan duration to the specified second(s)
	 * @param second between 0 to 65535
	 */
	public void setScanDuration(int second)
	{
		setConnectionSettingType(SCAN_DURATION);
		nConnectScanDuration = second;
	}
	
	/***
	 * Sets the auto scan interval to the specified minute(s) time interval
	 * @param minute between 0 to 65535
	 */
	public void setAutoScanInterval(int minute)
	{
		setConnectionSettingType(AUTO_SCAN_INTERVAL);
		nConnectAutoScanInterval = minute;
	}

	/**
	 * Set the auto scan duration to the specified minute(s) duration
	 * @param minute between 0 to 65535
	 */
	public void setAutoScanDuration(int minute)
	{
		setConnectionSettingType(AUTO_SCAN_DURATION);
		nConnectAutoScanDuration = minute;
	}
	
	/**
	 * Change the connect operation
	 * @param status between this values:
	 * SALConnectionSetting.DISABLE
	 * SALConnectionSetting.ENABLE
	 */
	public void setConnectOperations(int status)
	{
		// Replaces the whole bit field. ENABLE (1) sets only the sleep bit (bit 0) and clears the
		// wrist-off bit (bit 1).
		setConnectionSettingType(BLE_OPERATION);
		nConnectOperation = status;
	}
	
	/**
	 * Sets the operation status for BLE Sleep
	 * @param status can be between:
	 * SALConnectionSetting.BLE_SLEEP_DISABLE
	 * SALConnectionSetting.BLE_SLEEP_ENABLE
	 */
	public void setBLESleepOperationStatus(int status)
	{
		setConnectionSettingType(BLE_OPERATION);
		// Any status other than BLE_SLEEP_DISABLE sets bit 0. The mask clears bit 0 and every bit
		// above 15. For example, 0x3 becomes 0x2.
		if(status == BLE_SLEEP_DISABLE)
			nConnectOperation &= 0xfffe;
		else
			nConnectOperation |= BLE_SLEEP_ENABLE;
	}
	
	/**
	 * Sets the operation status of BLE wrist off
	 * @param status can be between:
	 * SALConnectionSetting.BLE_WRIST_OFF_DISABLE
	 * SALConnectionSetting.BLE_WRIST_OFF_ENABLE
	 */
	public void setBLEWristOffOperationStatus(int status)
	{
		setConnectionSettingType(BLE_OPERATION);
		// Any status other than BLE_WRIST_OFF_DISABLE sets bit 1. For example, 0x3 becomes 0x1.
		if(status == BLE_WRIST_OFF_DISABLE)
			nConnectOperation &= 0xfffd;
		else
			nConnectOperation |= BLE_WRIST_OFF_ENABLE;
	}

	/**
	 * Get the scan duration
	 * @return a value between 0 to 65535 indicating seconds
	 */
	public int getScanDuration()
	{
		return nConnectScanDuration;
	}
	
	/**
	 * Get the auto scan interval
	 * @return a value between 0 to 65535 indicating minutes 
	 */
	public int getAutoScanInterval()
	{
		return nConnectAutoScanInterval;
	}
	
	/**
	 * Get the auto scan duration
	 * @return a value between 0 to 65535 indicating minutes
	 */
	public int getAutoScanDuration()
	{
		return nConnectAutoScanDuration;
	}
	
	/**
	 * Get BLE operations
	 * @return the BLE operation setting
	 */
	public int getConnectionOperations()
	{
		return nConnectOperation;
	}
	
	/**
	 * Get the status for BLE sleep operation
	 * @return a value can be whether of following:
	 * SALConnectionSetting.BLE_SLEEP_DISABLE
	 * SALConnectionSetting.BLE_SLEEP_ENABLE
	 */
	public int getBLESleepOperationStatus()
	{
		// Returns 0 or 1, which matches BLE_SLEEP_DISABLE and BLE_SLEEP_ENABLE.
		return nConnectOperation & 0x01;
	}
	
	/**
	 * Get the BLE wrist off operation status
	 * @return 0 if wrist off is disabled, 1 if enabled
	 */
	public int getBLEWristOffOperationStatus()
	{
		// Returns 0 or 1, not the constant values. After enabling wrist off this gives 1, not
		// BLE_WRIST_OFF_ENABLE (2).
		return ((nConnectOperation >> 1) & 0x01);
	}

	/**
	 * Get the connection setting value based on the ConnectSettingType
	 * @return the connection setting value based on the type
	 */
	public int getConnectionSetting(){
		int nConnectSetting = 0;
		
		// Reads the field picked by the stored type, which every setter updates. An unknown type
		// gives 0.
		switch(nConnectSettingType){
		case SCAN_DURATION:
			nConnectSetting = nConnectScanDuration;
			break;
		case AUTO_SCAN_INTERVAL:
			nConnectSetting = nConnectAutoScanInterval;
			break;
		case AUTO_SCAN_DURATION:
			nConnectSetting = nConnectAutoScanDuration;
			break;
		case BLE_OPERATION:
			nConnectSetting = nConnectOperation;
			break;
		}
		
		return nConnectSetting;
	}
	
	/**
	 * Get the connection setting value based on the type
	 * @param nConnectType is the type of connection setting that you want to get:
	 * SALConnectionSetting.SCAN_DURATION
	 * SALConnectionSetting.AUTO_SCAN_INTERVAL
	 * SALConnectionSetting.AUTO_SCAN_DURATION
	 * @return a value
	 */
	public int getConnectionSetting(int nConnectType){
		int nConnectSetting = 0;
		
		switch(nConnectType){
		case SCAN_DURATION:
			nConnectSetting = nConnectScanDuration;
			break;
		case AUTO_SCAN_INTERVAL:
			nConnectSetting = nConnectAutoScanInterval;
			break;
		case AUTO_SCAN_DURATION:
			nConnectSetting = nConnectAutoScanDuration;
			break;
		case BLE_OPERATION:
			nConnectSetting = nConnectOperation;
			break;
		}
		
		return nConnectSetting;
	}	
	
	/**
	 * Returns the type of connection settings that you have modified
	 * @return a value can be one of following:
	 * SALConnectionSetting.SCAN_DURATION
	 * SALConnectionSetting.AUTO_SCAN_INTERVAL
	 * SALConnectionSetting.AUTO_SCAN_DURATION
	 */
	public int getConnectionSettingType(){
		return nConnectSettingType;
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Same order as read back in SALConnectionSetting(Parcel)
		parcel.writeInt(nConnectSettingType);
		// The write order is type, scan duration, auto scan interval, auto scan duration,
		// operation. It must match the Parcel constructor.
		parcel.writeInt(nConnectScanDuration);
		parcel.writeInt(nConnectAutoScanInterval);
		parcel.writeInt(nConnectAutoScanDuration);
		parcel.writeInt(nConnectOperation);
	}
	
	public SALConnectionSetting(Parcel parcel){
		// Does not call this(), so every field comes from the parcel, in the order writeToParcel
		// uses.
		nConnectSettingType = parcel.readInt();
		nConnectScanDuration = parcel.readInt();
		nConnectAutoScanInterval = parcel.readInt();
		nConnectAutoScanDuration = parcel.readInt();
		nConnectOperation = parcel.readInt();
	}
	
	public static final Parcelable.Creator<SALConnectionSetting> CREATOR = new Parcelable.Creator<SALConnectionSetting>() {
		@Override
		public SALConnectionSetting createFromParcel(Parcel source) {
			return new SALConnectionSetting(source);
		}

		@Override
		public SALConnectionSetting[] newArray(int size) {
			return new SALConnectionSetting[size];
		}
	};
}
