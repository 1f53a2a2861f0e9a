package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the settings to regulate the operation of day-light detection
 */

public class SALDayLightDetectSetting implements android.os.Parcelable{

    /**
     * Disable day-light detection
     */
    public final static int DISABLE = 0;

    /**
     * Enable day-light detection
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
     * Day Light Detection Status
     */
    public final static int DETECT_STATUS = 0;

    /**
     * Day Light Detection Exposure Level
     */
    public final static int DETECT_EXPOSURE_LEVEL = 1;

    /**
     * Day Light Detection Exposure Duration
     */
    public final static int DETECT_EXPOSURE_DURATION = 2;

    /**
     * Day Light Detection Start Time
     */
    public final static int DETECT_START_TIME = 3;

    /**
     * Day Light Detection End Time
     */
    public final static int DETECT_END_TIME = 4;

    /**
     * Day Light Detection Interval
     */
    public final static int DETECT_INTERVAL = 5;

    /**
     * Day Light Detection Low Threshold
     */
    public final static int DETECT_LOW_THRESHOLD = 6;

    /**
     * Day Light Detection Medium Threshold
     */
    public final static int DETECT_MED_THRESHOLD = 7;

    /**
     * Day Light Detection High Threshold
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
    private final static int DEFAULT_START_TIME_HOUR = 7;

    /**
     * Default Start Time Minute
     */
    private final static int DEFAULT_START_TIME_MINUTE = 0;

    /**
     * Default End Time Hour
     */
    private final static int DEFAULT_END_TIME_HOUR = 12;

    /**
     * Default End Time Minute
     */
    private final static int DEFAULT_END_TIME_MINUTE = 0;

    /**
     * Default Detection Interval
     */
    private final static int DEFAULT_INTERVAL = 60;

    /**
     * Default Low Threshold Value
     */
    private final static int DEFAULT_LOW_THRESHOLD = 350;

    /**
     * Default Medium Threshold Value
     */
    private final static int DEFAULT_MED_THRESHOLD = 1000;


    /**
     * Default High Threshold Value
     */
    private final static int DEFAULT_HIGH_THRESHOLD = 2000;

    /**
     * Indicates which day-light detection setting is configured or manipulated
     */
    private int nDetectSettingType;

    /**
     * Day light detection status
     */
    public int nLightDetectStatus;

    /**
     * Day light detection exposure level
     */
    public int nExposureLevel;

    /**
     * Day light detection exposure duration
     */
    public int nExposureDuration;

    /**
     * Day light detection start time (hour)
     */
    public int nStartTimeHour;

    /**
     * Day light detection start time (minute)
     */
    public int nStartTimeMinute;

    /**
     * Day light detection end time (hour)
     */
    public int nEndTimeHour;

    /**
     * Day light detection end time (minute)
     */
    public int nEndTimeMinute;

    /**
     * Day light detection interval
     */
    public int nInterval;

    /**
     * Day light detection low threshold value
     */
    public int nLowThreshold;

    /**
     * Day light detection medium threshold value
     */
    public int nMedThreshold;

    /**
     * Day light detection high threshold value
     */
    public int nHighThreshold;

    /**
     * Creates an instance of this class
     */
    public SALDayLightDetectSetting() {
        // Each setter below also makes its own type the current nDetectSettingType, so the last
        // call decides what getLightDetectSetting() returns. With this order a new instance
        // reports DETECT_HIGH_THRESHOLD, and detection starts disabled.
        setLightDetectStatus(DISABLE);
        setExposureLevel(DEFAULT_EXPOSURE_LEVEL);
        setExposureDuration(DEFAULT_EXPOSURE_DURATION);
        // The default window runs from 7:00 to 12:00. Packed as hour*256+minute, that is 1792 for
        // the start and 3072 for the end.
        setStartTime(DEFAULT_START_TIME_HOUR, DEFAULT_START_TIME_MINUTE);
        setEndTime(DEFAULT_END_TIME_HOUR, DEFAULT_END_TIME_MINUTE);
        setInterval(DEFAULT_INTERVAL);
        setLowThresholdValue(DEFAULT_LOW_THRESHOLD);
        setMediumThresholdValue(DEFAULT_MED_THRESHOLD);
        setHighThresholdValue(DEFAULT_HIGH_THRESHOLD);
    }

    /**
     * Creates an instance of this class from a parcel.
     * @param source The parcel from which the object should be read.
     */
    public SALDayLightDetectSetting(Parcel source){
        // Reads twelve ints in exactly the order writeToParcel writes them, starting with the
        // setting type. Adding, removing or reordering a field must change both places together.
        nDetectSettingType = source.readInt();
        nLightDetectStatus = source.readInt();
        nExposureLevel = source.readInt();
        nExposureDuration = source.readInt();
        nStartTimeHour = source.readInt();
        nStartTimeMinute = source.readInt();
        nEndTimeHour = source.readInt();
        nEndTimeMinute = source.readInt();
        nInterval = source.readInt();
        nLowThreshold = source.readInt();
        nMedThreshold = source.readInt();
        nHighThreshold = source.readInt();
    }

    /**
     * Gets the day-light detection setting type
     * @return Returns the day-light detection setting type
     */
    public int getLightDetectSettingType(){
        return nDetectSettingType;
    }

    /**
     * Sets the day-light detection setting type
     * @param nSettingType The day-light detection setting type
     */
    public void setLightDetectSettingType(int nSettingType){
        // This only selects which field getLightDetectSetting() reports. No value field changes,
        // and any int is accepted.
        nDetectSettingType = nSettingType;
    }

    /**
     * Gets the day-light detection status
     * @return Returns the day-light detection status
     */
    public int getLightDetectStatus(){
        return nLightDetectStatus;
    }

    /**
     * Sets the day-light detection status
     * @param status The day-light detection status
     */
    public void setLightDetectStatus(int status){
        // Making this type current lets getLightDetectSetting() with no argument return the value
        // just stored. The other setters follow the same rule.
        nDetectSettingType = DETECT_STATUS;
        nLightDetectStatus = status;
    }

    /**
     * Gets the day-light detection exposure level
     * @return Returns the day-light detection exposure level
     */
    public int getExposureLevel(){
        return nExposureLevel;
    }

    /**
     * Sets the day-light detection exposure level
     * @param nExposure The day-light detection exposure level
     */
    public void setExposureLevel(int nExposure){
        nDetectSettingType = DETECT_EXPOSURE_LEVEL;
        nExposureLevel = nExposure;
    }

    /**
     * Gets the day-light detection exposure duration
     * @return Returns the day-light detection exposure duration
     */
    public int getExposureDuration(){
        return nExposureDuration;
    }

    /**
     * Sets the day-light detection exposure duration
     * @param nDuration The day-light detection exposure duration
     */
    public void setExposureDuration(int nDuration){
        nDetectSettingType = DETECT_EXPOSURE_DURATION;
        nExposureDuration = nDuration;
    }

    /**
     * Sets the day-light detection start time
     * @param nHour The day-light detection start time (hour)
     * @param nMinute The day-light detection start time (minute)
     */
    public void setStartTime(int nHour, int nMinute){
        // Hour and minute are stored unchecked. Because they are packed as hour*256+minute, a
        // minute above 255 would spill into the hour byte.
        nDetectSettingType = DETECT_START_TIME;
        nStartTimeHour = nHour;
        nStartTimeMinute = nMinute;
    }

    /**
     * Gets the day-light detection start time (hour)
     * @return Returns the day-light detection start time (hour)
     */
    public int getStartTimeHour(){
        return nStartTimeHour;
    }

    /**
     * Gets the day-light detection start time (minute)
     * @return Returns the day-light detection start time (minute)
     */
    public int getStartTimeMinute(){
        return nStartTimeMinute;
    }

    /**
     * Sets the day-light detection end time
     * @param nHour The day-light detection end time (hour)
     * @param nMinute the day-light detection end time (minute)
     */
    public void setEndTime(int nHour, int nMinute){
        // Nothing compares the end time with the start time, so an end earlier than the start is
        // stored as given.
        nDetectSettingType = DETECT_END_TIME;
        nEndTimeHour = nHour;
        nEndTimeMinute = nMinute;
    }

    /**
     * Gets the day-light detection end time (hour)
     * @return Returns the day-light detection end time (hour)
     */
    public int getEndTimeHour(){
        return nEndTimeHour;
    }

    /**
     * Gets the day-light detection end time (minute)
     * @return Returns the day-light detection end time (minute)
     */
    public int getEndTimeMinute(){
        return nEndTimeMinute;
    }

    /**
     * Gets the day-light detection interval
     * @return Returns the day-light detection interval
     */
    public int getInterval(){
        return nInterval;
    }

    /**
     * Sets the day-light detection interval
     * @param nDetectInterval The day-light detection interval
     */
    public void setInterval(int nDetectInterval){
        nDetectSettingType = DETECT_INTERVAL;
        nInterval = nDetectInterval;
    }

    /**
     * Gets the day-light detection low threshold value
     * @return Returns the day-light detection low threshold value
     */
    public int getLowThresholdValue(){
        return nLowThreshold;
    }

    /**
     * Sets the day-light detection low threshold value
     * @param nLowValue The day-light detection low threshold value
     */
    public void setLowThresholdValue(int nLowValue){
        nDetectSettingType = DETECT_LOW_THRESHOLD;
        nLowThreshold = nLowValue;
    }

    /**
     * Gets the day-light detection medium threshold value
     * @return Returns the day-light detection medium threshold value
     */
    public int getMediumThresholdValue(){
        return nMedThreshold;
    }

    /**
     * Sets the day-light detection medium threshold value
     * @param nMedValue The day-light detection medium threshold value
     */
    public void setMediumThresholdValue(int nMedValue){
        nDetectSettingType = DETECT_MED_THRESHOLD;
        nMedThreshold = nMedValue;
    }

    /**
     * Gets the day-light detection high threshold value
     * @return Returns the day-light detection high threshold value
     */
    public int getHighThresholdValue(){
        return nHighThreshold;
    }

    /**
     * Sets the day-light detection high threshold value
     * @param nHighValue The day-light detection high threshold value
     */
    public void setHighThresholdValue(int nHighValue){
        nDetectSettingType = DETECT_HIGH_THRESHOLD;
        nHighThreshold = nHighValue;
    }

    /**
     * Sets the day-light detection setting
     * @param nSettingType The day-light detection setting type
     * @param nValue The day-light detection setting value
     */
    public void setLightDetectSetting(int nSettingType, int nValue){

        // The type becomes current before the switch runs. An unknown type therefore still becomes
        // current while no value field changes.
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
                // The value carries the hour in bits 8-15 and the minute in bits 0-7. For example
                // 0x0C1E (3102) gives 12:30. Any bits above bit 15 are dropped.
                nStartTimeHour = (nValue >> 8) & 0xFF;
                nStartTimeMinute = nValue & 0xFF;
                break;
            case DETECT_END_TIME:
                // Same packing as the start time: 0x0C00 (3072) gives 12:00.
                nEndTimeHour = (nValue >> 8) & 0xFF;
                nEndTimeMinute = nValue & 0xFF;
                break;
            case DETECT_INTERVAL:
                nInterval = nValue;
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
     * Gets the current day-light detection setting
     * @return Returns the current day-light detection setting
     */
    public int getLightDetectSetting(){

        // This stays 0 when the current type is not one of the DETECT_ constants, which is the
        // same result as a setting whose value really is 0.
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
                // This is the inverse of the unpacking in setLightDetectSetting: 7:00 gives 1792
                // and 12:30 gives 3102.
                nDetectSetting = (nStartTimeHour * 256) + nStartTimeMinute;
                break;
            case DETECT_END_TIME:
                nDetectSetting = (nEndTimeHour * 256) + nEndTimeMinute;
                break;
            case DETECT_INTERVAL:
                nDetectSetting = nInterval;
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
     * Gets the day-light detection setting
     * @param nSettingType The day-light detection setting type
     * @return Returns the current day-light detection setting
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
            case DETECT_INTERVAL:
                nDetectSetting = nInterval;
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
        // Only ints are written, so no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor field for field. The setting type goes
        // first, so the current selection survives the round trip.
        dest.writeInt(nDetectSettingType);
        dest.writeInt(nLightDetectStatus);
        dest.writeInt(nExposureLevel);
        dest.writeInt(nExposureDuration);
        dest.writeInt(nStartTimeHour);
        dest.writeInt(nStartTimeMinute);
        dest.writeInt(nEndTimeHour);
        dest.writeInt(nEndTimeMinute);
        dest.writeInt(nInterval);
        dest.writeInt(nLowThreshold);
        dest.writeInt(nMedThreshold);
        dest.writeInt(nHighThreshold);
    }

    /**
     * Creates the object the information was retrieved from the parcel.
     */
    public static final Parcelable.Creator<SALDayLightDetectSetting> CREATOR = new Parcelable.Creator<SALDayLightDetectSetting>(){

        @Override
        public SALDayLightDetectSetting createFromParcel(Parcel source) {
            return new SALDayLightDetectSetting(source);
        }

        @Override
        public SALDayLightDetectSetting[] newArray(int size) {
            return new SALDayLightDetectSetting[size];
        }
    };
}
