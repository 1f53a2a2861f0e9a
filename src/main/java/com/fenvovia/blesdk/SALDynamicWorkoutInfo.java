package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This class contains any and all information included in the workout session
 */
public class SALDynamicWorkoutInfo implements android.os.Parcelable{

    /**
     * Information pertaining to the workout session
     */
    public SALWorkoutHeader headerInfo;

    /**
     * Contains the current record for the workout session
     */
    public ArrayList<SALWorkoutRecord> recordList;


    /**
     * recordList always starts as a non-null empty list. headerInfo stays null until addHeaderInfo
     * is called or a parcel is read.
     */
    public SALDynamicWorkoutInfo(){

        recordList = new ArrayList<SALWorkoutRecord>();
    }

    public SALDynamicWorkoutInfo(Parcel source){
        // this() has to run first so that readTypedList has a list to append into. The header is
        // read before the records, the same order writeToParcel uses.
        this();
        headerInfo = source.readParcelable(SALWorkoutHeader.class.getClassLoader());
        source.readTypedList(recordList, SALWorkoutRecord.CREATOR);
    }

    /**
     * Adds the workout session header information
     * @param headerInfo The workout session header information
     */
    public void addHeaderInfo(SALWorkoutHeader headerInfo){

        // This replaces any header set earlier.
        this.headerInfo = headerInfo;
    }

    /**
     * Adds a record to the workout session
     * @param record The workout session record
     */
    public void addWorkoutRecord(SALWorkoutRecord record){

        recordList.add(record);
    }

    /**
     * Gets the workout session header information
     * @return Returns the workout session header information
     */
    public SALWorkoutHeader getHeaderInfo(){
        return headerInfo;
    }

    /**
     * Gets the workout session records
     * @return Returns the workout session records
     */
    public ArrayList<SALWorkoutRecord> getWorkoutRecords(){
        // This returns the internal list itself, not a copy. Changes made through it show up in
        // getHRData and getWorkoutStopDatabase.
        return recordList;
    }

    /**
     * Gets the workout session heart rate data
     * @return Returns the workout session heart rate data
     */
    public int[] getHRData(){

        // headerInfo must be set before calling. The result is null, not an empty array, when
        // countHRRecord is zero or negative.
        int[] HRDataArray = null;
        int count=0;

        if(headerInfo.countHRRecord > 0) {

            HRDataArray = new int[headerInfo.countHRRecord * 8]; // size of HRDataArray is [Number of HR records] * [Number of data points (8)]

            // Each type-4 record fills 8 slots, so 3 records use 24. countHRRecord must be at
            // least the number of type-4 records in recordList, or the writes run past the end of
            // the array.
            for(SALWorkoutRecord record : recordList) {

                // heart rate records
                if (record.nType == SALWorkoutRecord.RECORD_TYPE_HR) {
                    HRDataArray[count++] = record.HR1;
                    HRDataArray[count++] = record.HR2;
                    HRDataArray[count++] = record.HR3;
                    HRDataArray[count++] = record.HR4;
                    HRDataArray[count++] = record.HR5;
                    HRDataArray[count++] = record.HR6;
                    HRDataArray[count++] = record.HR7;
                    HRDataArray[count++] = record.HR8;
                }
            }
        }

        return HRDataArray;
    }

    /**
     * Gets the workout session stops information
     * @return Returns the workout session stops information
     */
    public ArrayList<SALWorkoutStopInfo> getWorkoutStopDatabase(){

        // headerInfo must be set before calling. The result is an empty list, never null, when
        // there are no stops.
        ArrayList<SALWorkoutStopInfo> stopsArrayList = new ArrayList<SALWorkoutStopInfo>();

        // The count only acts as a gate. The number of entries comes from the type-3 records
        // actually found in recordList.
        if(headerInfo.countStopsRecord > 0) {

            for (SALWorkoutRecord record : recordList) {

                // splits and stops records
                if (record.nType == SALWorkoutRecord.RECORD_TYPE_STOP_INFO) {

                    SALWorkoutStopInfo stopInfo = new SALWorkoutStopInfo();
                    // The split_ fields map to the nWorkout fields and the stop_ fields to the
                    // nStop fields.
                    stopInfo.nWorkoutHundreds = record.split_hundredths;
                    stopInfo.nWorkoutSeconds = record.split_second;
                    stopInfo.nWorkoutMinutes = record.split_minute;
                    stopInfo.nWorkoutHours = record.split_hour;
                    stopInfo.nStopHundreds = record.stop_hundredths;
                    stopInfo.nStopSeconds = record.stop_second;
                    stopInfo.nStopMinutes = record.stop_minute;
                    stopInfo.nStopHours = record.stop_hour;

                    stopsArrayList.add(stopInfo);
                }
            }
        }

        return stopsArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written before the records, and the parcel constructor must read them in
        // that same order.
        dest.writeParcelable(headerInfo, flags);
        dest.writeTypedList(recordList);
    }

    public static final Parcelable.Creator<SALDynamicWorkoutInfo> CREATOR = new Parcelable.Creator<SALDynamicWorkoutInfo>(){

        @Override
        public SALDynamicWorkoutInfo createFromParcel(Parcel source){
            return new SALDynamicWorkoutInfo(source);
        }

        @Override
        public SALDynamicWorkoutInfo[] newArray(int size){
            return new SALDynamicWorkoutInfo[size];
        }
    };
}
