/*
 * Holds one activity-alert configuration (on/off status, interval, step threshold, start and end
 * time) and records in nAlertSettingType which of these was last changed. Each typed setter stores
 * its value and its own type code, so getActivityAlertSetting() returns the last-set value as a
 * single int, and setActivityAlertSetting turns such an int back into fields. Times are packed
 * with the hour in the high byte and the minute in the low byte. Instances cross process
 * boundaries as a Parcel of eight ints, written and read in the same order.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALActivityAlertSetting implements Parcelable{

	/**
	 * Type codes kept in nAlertSettingType and taken by the two-argument setter and getter; the
	 * typed setters write the same numbers 0 to 4 as literals.
	 */
	public static final int ALERT_STATUS			= 0;
    public static final int ALERT_TIME_INTERVAL		= 1;
    public static final int ALERT_STEPS_THRESHOLD	= 2;
    public static final int ALERT_START_TIME		= 3;
    public static final int ALERT_END_TIME			= 4;
    
    public static final int DISABLE		= 0;
    public static final int ENABLE		= 1;

	/** Default activity alert time interval */
	private final static int DEFAULT_TIME_INTERVAL		= 60;
	/** Default activity threshold in # of steps */
	private final static int DEFAULT_STEPS_THRESHOLD	= 200; 
	/** Default start time activity alert */
	private final static int DEFAULT_START_TIME_HOUR	= 7;
	private final static int DEFAULT_START_TIME_MINUTE	= 0;
	/** Default end time activity alert */
	private final static int DEFAULT_END_TIME_HOUR		= 18;
	private final static int DEFAULT_END_TIME_MINUTE	= 0;
	
	/** Type of activity alert setting selected to perform */
	public int nAlertSettingType; 
	
	/** Activity Alert feature status */
	public int nActivityAlertStatus;
	
	/** Activity time interval */
	public int nTimeInterval;
	
	/** Activity threshold */
	public int nStepsNeeded;
	
	/** Activity start time hour */
	public int nStartTimeHour;
	public int nStartTimeMinute;
	
	/** Activity end time hour */
	public int nEndTimeHour;
	public int nEndTimeMinute;
	

	/**
	 * Constructor
	 */
	public SALActivityAlertSetting(){
		// setEndTime runs last, so a new object has type ALERT_END_TIME and
		// getActivityAlertSetting() returns 18*256+0 = 4608.
		setActivityAlertStatus( DISABLE );
		setTimeInterval( DEFAULT_TIME_INTERVAL );
		setStepsThreshold( DEFAULT_STEPS_THRESHOLD );		
		setStartTime( DEFAULT_START_TIME_HOUR, DEFAULT_START_TIME_MINUTE );
		setEndTime( DEFAULT_END_TIME_HOUR, DEFAULT_END_TIME_MINUTE );
	}
	
	/**
	 * Reads the eight ints in exactly the order writeToParcel writes them; changing one order
	 * without the other shifts every field.
	 */
	public SALActivityAlertSetting(Parcel par) {
		nAlertSettingType 		= par.readInt();
		nActivityAlertStatus 	= par.readInt();
		nTimeInterval 			= par.readInt();
		nStepsNeeded 			= par.readInt();
		nStartTimeHour 			= par.readInt();
		nStartTimeMinute 		= par.readInt();
		nEndTimeHour 			= par.readInt();
		nEndTimeMinute 			= par.readInt();
	}
	
	public int getActivityAlertSettingType(){
		return nAlertSettingType;
	}
	
	public void setActivityAlertSettingType( int nType ){
		nAlertSettingType = nType;
	}
	
	public int getActivityAlertStatus(){
		return nActivityAlertStatus;
	}
	
	public void setActivityAlertStatus( int nStatus ){
		// Each setter records its own type code, so the single-value getter follows whichever
		// setter ran last.
		nAlertSettingType = 0;
		nActivityAlertStatus = nStatus;
	}
	
	public int getTimeInterval(){
		return nTimeInterval;
	}

	public void setTimeInterval( int nInterval ){
		nAlertSettingType = 1;
		nTimeInterval = nInterval;
	}
	
	public int getStepsThreshold(){
		return nStepsNeeded;
	}
	
	public void setStepsThreshold( int nThreshold ){
		nAlertSettingType = 2;
		nStepsNeeded = nThreshold;
	}
	
	public void setStartTime( int nHour, int nMinute ){
		nAlertSettingType = 3;
		nStartTimeHour = nHour;
		nStartTimeMinute = nMinute;
	}
	
	public int getStartTimeHour(){
		return nStartTimeHour;
	}
	
	public int getStartTimeMinute(){
		return nStartTimeMinute;
	}
	
	public void setEndTime( int nHour, int nMinute ){
		nAlertSettingType = 4;
		nEndTimeHour = nHour;
		nEndTimeMinute = nMinute;
	}
	
	public int getEndTimeHour(){
		return nEndTimeHour;
	}
	
	public int getEndTimeMinute(){
		return nEndTimeMinute;
	}
	
	/**
	 * The type is stored before the switch, so an unknown type is still recorded while every value
	 * field stays unchanged. For times the hour comes from bits 8 to 15 and the minute from bits 0
	 * to 7, so 1810 (0x0712) becomes 7:18.
	 */
	public void setActivityAlertSetting( int nSettingType, int nAlertSetting ){
		setActivityAlertSettingType( nSettingType );
		
		switch( nSettingType ){
			case ALERT_STATUS:
				nActivityAlertStatus = nAlertSetting;
				break;
			case ALERT_TIME_INTERVAL:
				nTimeInterval = nAlertSetting;
				break;
			case ALERT_STEPS_THRESHOLD:
				nStepsNeeded = nAlertSetting;
				break;
			case ALERT_START_TIME:
				nStartTimeHour = (nAlertSetting >> 8) & 0xff;
				nStartTimeMinute = nAlertSetting & 0xff;				
				break;
			case ALERT_END_TIME:
				nEndTimeHour = (nAlertSetting >> 8) & 0xff;
				nEndTimeMinute = nAlertSetting & 0xff;				
				break;
		}
	}
	
	/**
	 * Packs times as hour*256+minute, so 18:30 gives 4638. This is the inverse of the setter's
	 * decoding only while the hour and minute each fit in 0 to 255.
	 */
	public int getActivityAlertSetting(){
		int nAlertSetting = 0;
		
		switch( nAlertSettingType ){
			case ALERT_STATUS:
				nAlertSetting = nActivityAlertStatus;
				break;
			case ALERT_TIME_INTERVAL:
				nAlertSetting = nTimeInterval;
				break;
			case ALERT_STEPS_THRESHOLD:
				nAlertSetting = nStepsNeeded;
				break;
			case ALERT_START_TIME:
				nAlertSetting = (nStartTimeHour * 256) + nStartTimeMinute;
				break;
			case ALERT_END_TIME:
				nAlertSetting = (nEndTimeHour * 256) + nEndTimeMinute;
				break;
		}
		
		return nAlertSetting;
	}
	
	/**
	 * Uses the same encoding as the no-argument form, but for a type chosen by the caller, and
	 * leaves nAlertSettingType unchanged.
	 */
	public int getActivityAlertSetting( int nSettingType ){
		int nAlertSetting = 0;
		
		switch( nSettingType ){
			case ALERT_STATUS:
				nAlertSetting = nActivityAlertStatus;
				break;
			case ALERT_TIME_INTERVAL:
				nAlertSetting = nTimeInterval;
				break;
			case ALERT_STEPS_THRESHOLD:
				nAlertSetting = nStepsNeeded;
				break;
			case ALERT_START_TIME:
				nAlertSetting = (nStartTimeHour * 256) + nStartTimeMinute;
				break;
			case ALERT_END_TIME:
				nAlertSetting = (nEndTimeHour * 256) + nEndTimeMinute;
				break;
		}
		
		return nAlertSetting;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only plain ints and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel par, int flags) {	
		par.writeInt(nAlertSettingType);
		par.writeInt(nActivityAlertStatus);
		par.writeInt(nTimeInterval);
		par.writeInt(nStepsNeeded);
		par.writeInt(nStartTimeHour);
		par.writeInt(nStartTimeMinute);
		par.writeInt(nEndTimeHour);
		par.writeInt(nEndTimeMinute);
	}
	
	/**
	 * Parcelable requires this creator to rebuild instances; createFromParcel hands the Parcel to
	 * the reading constructor.
	 */
	public static final Parcelable.Creator<SALActivityAlertSetting> CREATOR = new Parcelable.Creator<SALActivityAlertSetting>() {

		public SALActivityAlertSetting createFromParcel(Parcel source) {
			return new SALActivityAlertSetting( source );
		}

		public SALActivityAlertSetting[] newArray(int size) {
			return new SALActivityAlertSetting[size];
		}
	};
}
