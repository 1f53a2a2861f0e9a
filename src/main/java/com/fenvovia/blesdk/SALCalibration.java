package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the attributes for calibrating the 
 * step offset, stride length, stride period, and calorie 
 * offset of the connected device.
 *  
 */
public class SALCalibration implements Parcelable {
	
	// Calibration type
	public static final int STEP_CALIBRATION				= 0;
	public static final int WALK_DISTANCE_CALIBRATION		= 1;
	public static final int RUN_DISTANCE_CALIBRATION		= 2;
	public static final int AUTO_EL_SETTING					= 3;
	public static final int CALORIE_CALIBRATION				= 4;
	// Step calibration setting
	public static final int STEP_DEFAULT					= 0x00;
	public static final int STEP_OPTION_A					= 0x01;
	public static final int STEP_OPTION_B					= 0x02;
	// Walk distance calibration setting
	public static final int DISTANCE_MINUS_25				= -25;
	public static final int DISTANCE_0						= 0;
	public static final int DISTANCE_PLUS_25				= 25;
	// Auto EL calibration setting
	public static final int AUTO_EL_OFF						= 0X00;
	public static final int AUTO_EL_ON						= 0X01;	
	
	// Type of calibration to be changed
	public int nCalibType;
	/*** Step Calibration  ***/ 
	/* b0 Step Offset Calibration
     * 0 : OFF = Default / Not Calibrated
     * 1 : ON  = Calibrated
     * b1 Stride Length Calibration
     * 0 : OFF = Default / Not Calibrated
     * 1 : ON  = Calibrated
     * b2 Stride Period Calibration
     * 0 : OFF = Default / Not Calibrated
     * 1 : ON  = Calibrated
     * b3-b7 RESERVED FOR FUTURE USE */
	public int nStepCalib;
	
	/*** Walk Distance Calibration ***/
    /* -25 - +25 */
	public int nDistCalibWalk;
    
	/*** Run Distance Calibration ***/
    /* -25 - +25 */
	public int nDistCalibRun;
    
    /*** Auto EL Setting ***/
    /* 0=Off
     * 1=On */
	public int nAutoEL;
    
	/*** Calorie Calibration ***/
    /* 0 - 255 */
	public int nCalCalib;
    
	/**
	 * Default constructor
	 */
	public SALCalibration(){
		// Default setting for Auto EL is ON
		setAutoELStatus(AUTO_EL_ON);
	}
	
	/**
	 * It creates an instance of SALCalibration with the specified
	 * calibration type and its value.
	 * @param nCalibType
	 * @param nCalibValue
	 */
	public SALCalibration(int nCalibType, int nCalibValue){
		// Does not call this(), so nAutoEL stays 0 (off) unless the type is AUTO_EL_SETTING. For
		// example, new SALCalibration(CALORIE_CALIBRATION, 10) leaves Auto EL off, while new
		// SALCalibration() has it on.
		setCalibration(nCalibType, nCalibValue);
	}
	
	/**
	 * Sets calibration for the specified type.
	 * @param calibType - Can be one of 
	 * SALCalibration.STEP_CALIBRATION
	 * SALCalibration.WALK_DISTANCE_CALIBRATION
	 * SALCalibration.RUN_DISTANCE_CALIBRATION
	 * SALCalibration.AUTO_EL_SETTING
	 * SALCalibration.CALORIE_CALIBRATION
	 * 
	 * @param calibValue - The value that needs to be assigned according to the 
	 * calibType to be changed. For step calibration can be one of the following values
	 * SALCalibration.STEP_DEFAULT
	 * SALCalibration.STEP_OPTION_A
	 * SALCalibration.STEP_OPTION_B
	 * 
	 * For walk/run distance calibration it can between
	 * SALCalibration.DISTANCE_MINUS_25 or {@link #DISTANCE_0} or SALCalibration.DISTANCE_PLUS_25
	 * 
	 * For auto el setting 
	 * SALCalibration.AUTO_EL_ON
	 * SALCalibration.AUTO_EL_OFF
	 * 
	 * For calorie calibration it can be 0 to 255
	 */
	public void setCalibration(int calibType,int calibValue){
		// Initialize calibration type
		setCalibrationType(calibType);
		
		// An unknown type is still stored by setCalibrationType but changes no value.
		// getCalibrationValue() then returns 0 for it.
		switch(calibType){
		case STEP_CALIBRATION:
			setStepCalibration(calibValue);
			break;
		case WALK_DISTANCE_CALIBRATION:
			setWalkDistanceCalibration(calibValue);
			break;
		case RUN_DISTANCE_CALIBRATION:
			setRunDistanceCalibration(calibValue);
			break;
		case AUTO_EL_SETTING:
			setAutoELStatus(calibValue);
			break;
		case CALORIE_CALIBRATION:
			setCalorieCalibration(calibValue);
			break;
		}
	}
	
	/**
	 * Sets the calibration type 
	 * @param calibType - can be of following 
	 * SALCalibration.STEP_CALIBRATION
	 * SALCalibration.WALK_DISTANCE_CALIBRATION
	 * SALCalibration.RUN_DISTANCE_CALIBRATION
	 * SALCalibration.AUTO_EL_SETTING
	 * SALCalibration.CALORIE_CALIBRATION 
	 */
	public void setCalibrationType(int calibType){
		nCalibType = calibType;
	}
	
	/**
	 * Set step calibration
	 * @param calibration should be one of the following
	 * SALCalibration.STEP_DEFAULT
	 * SALCalibration.STEP_OPTION_A
	 * SALCalibration.STEP_OPTION_B
	 */
	public void setStepCalibration( int calibration)
	{
		// No range check is made here or in the other setters. Values are stored exactly as given.
		nStepCalib = calibration;
	}
	
	/**
	 * Set walking distance calibration 
	 * @param calibration between 
	 * SALCalibration.DISTANCE_MINUS_25 to SALCalibration.DISTANCE_PLUS_25
	 */
	public void setWalkDistanceCalibration( int calibration)
	{
		nDistCalibWalk = calibration;
	}
	
	/**
	 * Sets the running distance calibration
	 * @param calibration between
	 * SALCalibration.DISTANCE_MINUS_25 to SALCalibration.DISTANCE_PLUS_25
	 */
	public void setRunDistanceCalibration( int calibration)
	{
		nDistCalibRun = calibration;
	}
	
	/**
	 * Sets the calorie calibration
	 * @param calibration between 0 to 255
	 */
	public void setCalorieCalibration( int calibration)
	{
		nCalCalib = calibration;
	}
	
	/**
	 * Sets auto el status 
	 * @param status should be one of
	 * SALCalibration.AUTO_EL_OFF
	 * SALCalibration.AUTO_EL_ON
	 */
	public void setAutoELStatus( int status)
	{
		nAutoEL = status;
	}
	
	/**
	 * Set the calibration value based on the calibration type set in setCalibrationType.
	 * nCalibType must be set first with the calibration type you want to get the value.
	 * Otherwise the default type is STEP_CALIBRATION
	 * @param calibValue
	 */
	public void setCalibrationValue(int calibValue){
		// Writes to whichever type was last stored. With nothing set, nCalibType is 0, so the
		// value goes to step calibration.
		setCalibration(nCalibType, calibValue);
	}
	
	/**
	 * Returns the calibration type
	 * @return the value can be of following
	 * SALCalibration.STEP_CALIBRATION
	 * SALCalibration.WALK_DISTANCE_CALIBRATION
	 * SALCalibration.RUN_DISTANCE_CALIBRATION
	 * SALCalibration.AUTO_EL_SETTING
	 * SALCalibration.CALORIE_CALIBRATION 
	 */
	public int getCalibrationType(){
		return nCalibType;
	}
	
	/**
	 * Returns the step calibration value
	 * @return the value can be of following
	 * SALCalibration.STEP_DEFAULT
	 * SALCalibration.STEP_OPTION_A
	 * SALCalibration.STEP_OPTION_B
	 */
	public int getStepCalibration()
	{
		return nStepCalib;
	}
	
	/**
	 * Returns the walking calibration
	 * @return a value between 
	 * SALCalibration.DISTANCE_MINUS_25 to SALCalibration.DISTANCE_PLUS_25
	 */
	public int getWalkDistanceCalibration()
	{
		return nDistCalibWalk;
	}
	
	/**
	 * Returns the run calibration distance
	 * @return a value between
	 * SALCalibration.DISTANCE_MINUS_25 to SALCalibration.DISTANCE_PLUS_25
	 */
	public int getRunDistanceCalibration()
	{
		return nDistCalibRun;
	}
	
	/**
	 * Returns the automatic elevation gain/loss status
	 * @return a value can be one of following
	 * SALCalibration.AUTO_EL_OFF
	 * SALCalibration.AUTO_EL_ON
	 */
	public int getAutoELStatus()
	{
		return nAutoEL;
	}
	
	/**
	 * Returns the calorie calibration value
	 * @return a value between 0 to 255
	 */
	public int getCalorieCalibration()
	{
		return nCalCalib;
	}
	
	/**
	 * Returns the calibration 
	 * @return the corresponding value that is based on the calibration type
	 */
	public int getCalibrationValue(){
		int nCalibValue = 0;
		
		// Reads the field picked by the stored type. An unknown type gives 0, which is
		// indistinguishable from a real value of 0.
		switch(nCalibType){
		case STEP_CALIBRATION:
			nCalibValue = nStepCalib;
			break;
		case WALK_DISTANCE_CALIBRATION:
			nCalibValue = nDistCalibWalk;
			break;
		case RUN_DISTANCE_CALIBRATION:
			nCalibValue = nDistCalibRun;
			break;
		case AUTO_EL_SETTING:
			nCalibValue = nAutoEL;
			break;
		case CALORIE_CALIBRATION:
			nCalibValue = nCalCalib;
			break;
		}
		
		return nCalibValue;
	}
	
	/**
	 * Returns the calibration value for the specific calibration type
	 * @param calibType can be one of the following
	 * SALCalibration.STEP_CALIBRATION
	 * SALCalibration.WALK_DISTANCE_CALIBRATION
	 * SALCalibration.RUN_DISTANCE_CALIBRATION
	 * SALCalibration.AUTO_EL_SETTING
	 * SALCalibration.CALORIE_CALIBRATION 
	 * @return the calibration value
	 */
	public int getCalibrationValue(int calibType)
	{
		int nCalibValue = 0;
		
		switch(calibType){
		case STEP_CALIBRATION:
			nCalibValue = nStepCalib;
			break;
		case WALK_DISTANCE_CALIBRATION:
			nCalibValue = nDistCalibWalk;
			break;
		case RUN_DISTANCE_CALIBRATION:
			nCalibValue = nDistCalibRun;
			break;
		case AUTO_EL_SETTING:
			nCalibValue = nAutoEL;
			break;
		case CALORIE_CALIBRATION:
			nCalibValue = nCalCalib;
			break;
		}
		
		return nCalibValue;		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Same order as read back in SALCalibration(Parcel)
		parcel.writeInt(getCalorieCalibration());
		// The write order is calorie, Auto EL, run, walk, step, type. Changing it here means
		// changing the Parcel constructor to match, or fields are read into the wrong slots.
		parcel.writeInt(getAutoELStatus());
		parcel.writeInt(getRunDistanceCalibration());
		parcel.writeInt(getWalkDistanceCalibration());
		parcel.writeInt(getStepCalibration());
		parcel.writeInt(getCalibrationType());		
	}
	
	public SALCalibration(Parcel parcel){
		// The Auto EL default set by this() is overwritten by the parcel value on the next line
		// but one.
		this();
		setCalorieCalibration(parcel.readInt());
		setAutoELStatus(parcel.readInt());
		setRunDistanceCalibration(parcel.readInt());
		setWalkDistanceCalibration(parcel.readInt());
		setStepCalibration(parcel.readInt());
		// The type is read last, matching writeToParcel, which writes it last.
		setCalibrationType(parcel.readInt());
	}
	
	public static final Parcelable.Creator<SALCalibration> CREATOR = new Parcelable.Creator<SALCalibration>() {
		@Override
		public SALCalibration createFromParcel(Parcel source) {
			return new SALCalibration(source);
		}

		@Override
		public SALCalibration[] newArray(int size) {
			return new SALCalibration[size];
		}
	};	
}
