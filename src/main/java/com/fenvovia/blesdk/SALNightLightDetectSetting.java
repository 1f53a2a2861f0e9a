package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the settings to regulate the operation of night-light detection
 */

public class SALNightLightDetectSetting implements android.os.Parcelable{

    /**
     * Disable night-light detection
     */
    public final static int DISABLE = 0;

    /**
     * Enable night-light detection
     */
    public final static int ENABLE = 1;

    /**
     * Low Exposure Level
     */
    public final static int EXPOSURE_LOW = 0;

    /**
     * Medium Exposure Level
     */
    public final static int EXPOSURE_MEDIUM = 1;

    /**
     * High Exposure Level
     */
    public final static int EXPOSURE_HIGH = 2;


    /**
     * Night Light Detection Status
     */
    public final static int DETECT_STATUS = 0;

    /**
     * Night Light Detection Exposure Level
     */
    public final static int DETECT_EXPOSURE_LEVEL = 1;

    /**
     * Night Light Detection Exposure Duration
     */
    public final static int DETECT_EXPOSURE_DURATION = 2;

    /**
     * Night Light Detection Start Time
     */
    public final static int DETECT_START_TIME = 3;

    /**
     * Night Light Detection End Time
     */
    public final static int DETECT_END_TIME = 4;

    /**
     * Night Light Detection Low Threshold
     */
    public final static int DETECT_LOW_THRESHOLD = 6;

    /**
     * Night Light Detection Medium Threshold
     */
    public final static int DETECT_MED_THRESHOLD = 7;

    /**
     * Night Light Detection High Threshold
     */
    public final static int DETECT_HIGH_THRESHOLD = 8;

    /**
     * Default Exposure Level
     */
    private final static int DEFAULT_EXPOSURE_LEVEL = EXPOSURE_MEDIUM;

    /**
     * Default Exposure Duration
     */
    private final static int DEFAULT_EXPOSURE_DURATION = 30;

    /**
     * Default Start Time Hour
     */
    private final static int DEFAULT_START_TIME_HOUR = 22;

    /**
     * Default Start Time Minute
     */
    private final static int DEFAULT_START_TIME_MINUTE = 0;

    /**
     * Default End Time Hour
     */
    private final static int DEFAULT_END_TIME_HOUR = 0;

    /**
     * Default End Time Minute
     */
    private final static int DEFAULT_END_TIME_MINUTE = 0;

    /**
     * Default Low Threshold Value
     */
    private final static int DEFAULT_LOW_THRESHOLD = 100;

    /**
     * Default Medium Threshold Value
     */
    private final static int DEFAULT_MED_THRESHOLD = 250;


    /**
     * Default High Threshold Value
     */
    private final static int DEFAULT_HIGH_THRESHOLD = 500;

    /**
     * Indicates which night-light detection setting is configured or manipulated
     */
    private int nDetectSettingType;

    /**
     * Night light detection status
     */
    public int nLightDetectStatus;

    /**
     * Night light detection exposure level
     */
    public int nExposureLevel;

    /**
     * Night light detection exposure duration
     */
    public int nExposureDuration;

    /**
     * Night light detection start time (hour)
     */
    public int nStartTimeHour;

    /**
     * Night light detection start time (minute)
     */
    public int nStartTimeMinute;

    /**
     * Night light detection end time (hour)
     */
    public int nEndTimeHour;

    /**
     * Night light detection end time (minute)
     */
    public int nEndTimeMinute;

    /**
     * Night light detection low threshold value
     */
    public int nLowThreshold;

    /**
     * Night light detection medium threshold value
     */
    public int nMedThreshold;

    /**
     * Night light detection high threshold value
     */
    public int nHighThreshold;

    /**
     * Creates an instance of this class
     */
    public SALNightLightDetectSetting() {
        // As in the day-light settings, each setter also makes its own type current, so a new
        // instance reports DETECT_HIGH_THRESHOLD. There is no interval setting here.
        setLightDetectStatus(DISABLE);
        setExposureLevel(DEFAULT_EXPOSURE_LEVEL);
        setExposureDuration(DEFAULT_EXPOSURE_DURATION);
        // The default window starts at 22:00 (packed 5632) and ends at 0:00 (packed 0). The end
        // hour is numerically below the start hour, and the class stores both without comparing
        // them.
        setStartTime(DEFAULT_START_TIME_HOUR, DEFAULT_START_TIME_MINUTE);
        setEndTime(DEFAULT_END_TIME_HOUR, DEFAULT_END_TIME_MINUTE);
        setLowThresholdValue(DEFAULT_LOW_THRESHOLD);
        setMediumThresholdValue(DEFAULT_MED_THRESHOLD);
        setHighThresholdValue(DEFAULT_HIGH_THRESHOLD);
    }

    /**
     * Creates an instance of this class from a parcel.
     * @param source The parcel from which the object should be read.
     */
    public SALNightLightDetectSetting(Parcel source){
        // Reads eleven ints in writeToParcel order, with no interval field. This layout differs
        // from SALDayLightDetectSetting, so one class cannot read the other's parcels.
        nDetectSettingType = source.readInt();
        nLightDetectStatus = source.readInt();
        nExposureLevel = source.readInt();
        nExposureDuration = source.readInt();
        nStartTimeHour = source.readInt();
        nStartTimeMinute = source.readInt();
        nEndTimeHour = source.readInt();
        nEndTimeMinute = source.readInt();
        nLowThreshold = source.readInt();
        nMedThreshold = source.readInt();
        nHighThreshold = source.readInt();
    }

    /**
     * Gets the night-light detection setting type
     * @return Returns the night-light detection setting type
     */
    public int getLightDetectSettingType(){
        return nDetectSettingType;
    }

    /**
     * Sets the night-light detection setting type
     * @param nSettingType The night-light detection setting type
     */
    public void setLightDetectSettingType(int nSettingType){
        // This only selects which field getLightDetectSetting() reports. Any int is accepted,
        // including 5, which has no field here.
        nDetectSettingType = nSettingType;
    }

    /**
     * Gets the night-light detection status
     * @return Returns the night-light detection status
     */
    public int getLightDetectStatus(){
        return nLightDetectStatus;
    }

    /**
     * Sets the night-light detection status
     * @param status The night-light detection status
     */
    public void setLightDetectStatus(int status){
        nDetectSettingType = DETECT_STATUS;
        nLightDetectStatus = status;
    }

    /**
     * Gets the night-light detection exposure level
     * @return Returns the night-light detection exposure level
     */
    public int getExposureLevel(){
        return nExposureLevel;
    }

    /**
     * Sets the night-light detection exposure level
     * @param nExposure The night-light detection exposure level
     */
    public void setExposureLevel(int nExposure){
        nDetectSettingType = DETECT_EXPOSURE_LEVEL;
        nExposureLevel = nExposure;
    }

    /**
     * Gets the night-light detection exposure duration
     * @return Returns the night-light detection exposure duration
     */
    public int getExposureDuration(){
        return nExposureDuration;
    }

    /**
     * Sets the night-light detection exposure duration
     * @param nDuration The night-light detection exposure duration
     */
    public void setExposureDuration(int nDuration){
        nDetectSettingType = DETECT_EXPOSURE_DURATION;
        nExposureDuration = nDuration;
    }

    /**
     * Sets the night-light detection start time
     * @param nHour The night-light detection start time (hour)
     * @param nMinute The night-light detection start time (minute)
     */
    public void setStartTime(int nHour, int nMinute){
        nDetectSettingType = DETECT_START_TIME;
        nStartTimeHour = nHour;
        nStartTimeMinute = nMinute;
    }

    /**
     * Gets the night-light detection start time (hour)
     * @return Returns the night-light detection start time (hour)
     */
    public int getStartTimeHour(){
        return nStartTimeHour;
    }

    /**
     * Gets the night-light detection start time (minute)
     * @return Returns the night-light detection start time (minute)
     */
    public int getStartTimeMinute(){
        return nStartTimeMinute;
    }

    /**
     * Sets the night-light detection end time
     * @param nHour The night-light detection end time (hour)
     * @param nMinute The night-light detection end time (minute)
     */
    public void setEndTime(int nHour, int nMinute){
        // Nothing compares the end time with the start time. A window that crosses midnight, like
        // the default, is stored as given.
        nDetectSettingType = DETECT_END_TIME;
        nEndTimeHour = nHour;
        nEndTimeMinute = nMinute;
    }

    /**
     * Gets the night-light detection end time (hour)
     * @return Returns the night-light detection end time (hour)
     */
    public int getEndTimeHour(){
        return nEndTimeHour;
    }

    /**
     * Gets the night-light detection end time (minute)
     * @return Returns the night-light detection end time (minute)
     */
    public int getEndTimeMinute(){
        return nEndTimeMinute;
    }

    /**
     * Gets the night-light detection low threshold value
     * @return Returns the night-light detection low threshold value
     */
    public int getLowThresholdValue(){
        return nLowThreshold;
    }

    /**
     * Sets the night-light detection low threshold value
     * @param nLowValue The night-light detection low threshold value
     */
    public void setLowThresholdValue(int nLowValue){
        nDetectSettingType = DETECT_LOW_THRESHOLD;
        nLowThreshold = nLowValue;
    }

    /**
     * Gets the night-light detection medium threshold value
     * @return Returns the night-light detection medium threshold value
     */
    public int getMediumThresholdValue(){
        return nMedThreshold;
    }

    /**
     * Sets the night-light detection medium threshold value
     * @param nMedValue The night-light detection medium threshold value
     */
    public void setMediumThresholdValue(int nMedValue){
        nDetectSettingType = DETECT_MED_THRESHOLD;
        nMedThreshold = nMedValue;
    }

    /**
     * Gets the night-light detection high threshold value
     * @return Returns the night-light detection high threshold value
     */
    public int getHighThresholdValue(){
        return nHighThreshold;
    }

    /**
     * Sets the night-light detection high threshold value
     * @param nHighValue The night-light detection high threshold value
     */
    public void setHighThresholdValue(int nHighValue){
        nDetectSettingType = DETECT_HIGH_THRESHOLD;
        nHighThreshold = nHighValue;
    }

    /**
     * Sets the night-light detection setting
     * @param nSettingType The night-light detection setting type
     * @param nValue The night-light detection setting value
     */
    public void setLightDetectSetting(int nSettingType, int nValue){

        // The type becomes current before the switch. Type 5 and any other unknown value still
        // become current but change no field.
        setLightDetectSettingType(nSettingType);

        switch(nSettingType){
            case DETECT_STATUS:
                nLightDetectStatus = nValue;
                break;
            case DETECT_EXPOSURE_LEVEL:
                nExposureLevel = nValue;
                break;
            case DETECT_EXPOSURE_DURATION:
                nExposureDuration = nValue;
                break;
            case DETECT_START_TIME:
                // The hour sits in bits 8-15 and the minute in bits 0-7. For example 0x1600 (5632)
                // gives 22:00. Bits above bit 15 are dropped.
                nStartTimeHour = (nValue >> 8) & 0xFF;
                nStartTimeMinute = nValue & 0xFF;
                break;
            case DETECT_END_TIME:
                nEndTimeHour = (nValue >> 8) & 0xFF;
                nEndTimeMinute = nValue & 0xFF;
                break;
            case DETECT_LOW_THRESHOLD:
                nLowThreshold = nValue;
                break;
            case DETECT_MED_THRESHOLD:
                nMedThreshold = nValue;
                break;
            case DETECT_HIGH_THRESHOLD:
                nHighThreshold = nValue;
                break;
        }
    }

    /**
     * Gets the current night-light detection setting
     * @return Returns the current night-light detection setting
     */
    public int getLightDetectSetting(){

        // This stays 0 when the current type has no case, including 5, which is the same result as
        // a setting whose value is 0.
        int nDetectSetting = 0;

        switch(nDetectSettingType){
            case DETECT_STATUS:
                nDetectSetting = nLightDetectStatus;
                break;
            case DETECT_EXPOSURE_LEVEL:
                nDetectSetting = nExposureLevel;
                break;
            case DETECT_EXPOSURE_DURATION:
                nDetectSetting = nExposureDuration;
                break;
            case DETECT_START_TIME:
                // Inverse of the unpacking in setLightDetectSetting: 22:00 gives 22*256+0 = 5632.
                nDetectSetting = (nStartTimeHour * 256) + nStartTimeMinute;
                break;
            case DETECT_END_TIME:
                nDetectSetting = (nEndTimeHour * 256) + nEndTimeMinute;
                break;
            case DETECT_LOW_THRESHOLD:
                nDetectSetting = nLowThreshold;
                break;
            case DETECT_MED_THRESHOLD:
                nDetectSetting = nMedThreshold;
                break;
            case DETECT_HIGH_THRESHOLD:
                nDetectSetting = nHighThreshold;
                break;
        }

        return nDetectSetting;
    }

    /**
     * Gets the night-light detection setting
     * @param nSettingType The night-light detection setting type
     * @return Returns the night-light detection setting
     */
    public int getLightDetectSetting(int nSettingType){

        // Same mapping as getLightDetectSetting() but for the given type. nDetectSettingType is
        // neither read nor changed.
        int nDetectSetting = 0;

        switch(nSettingType){
            case DETECT_STATUS:
                nDetectSetting = nLightDetectStatus;
                break;
            case DETECT_EXPOSURE_LEVEL:
                nDetectSetting = nExposureLevel;
                break;
            case DETECT_EXPOSURE_DURATION:
                nDetectSetting = nExposureDuration;
                break;
            case DETECT_START_TIME:
                nDetectSetting = (nStartTimeHour * 256) + nStartTimeMinute;
                break;
            case DETECT_END_TIME:
                nDetectSetting = (nEndTimeHour * 256) + nEndTimeMinute;
                break;
            case DETECT_LOW_THRESHOLD:
                nDetectSetting = nLowThreshold;
                break;
            case DETECT_MED_THRESHOLD:
                nDetectSetting = nMedThreshold;
                break;
            case DETECT_HIGH_THRESHOLD:
                nDetectSetting = nHighThreshold;
                break;
        }

        return nDetectSetting;
    }

    @Override
    public int describeContents(){
        // Only ints are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor field for field, eleven ints with the
        // setting type first.
        dest.writeInt(nDetectSettingType);
        dest.writeInt(nLightDetectStatus);
        dest.writeInt(nExposureLevel);
        dest.writeInt(nExposureDuration);
        dest.writeInt(nStartTimeHour);
        dest.writeInt(nStartTimeMinute);
        dest.writeInt(nEndTimeHour);
        dest.writeInt(nEndTimeMinute);
        dest.writeInt(nLowThreshold);
        dest.writeInt(nMedThreshold);
        dest.writeInt(nHighThreshold);
    }

    /**
     * Creates the object the information was retrieved from the parcel.
     */
    public static final Parcelable.Creator<SALNightLightDetectSetting> CREATOR = new Parcelable.Creator<SALNightLightDetectSetting>(){

        @Override
        public SALNightLightDetectSetting createFromParcel(Parcel source) {
            return new SALNightLightDetectSetting(source);
        }

        @Override
        public SALNightLightDetectSetting[] newArray(int size) {
            return new SALNightLightDetectSetting[size];
        }
    };
}
