package com.fenvovia.blesdk;

import android.os.Parcel;

/**
 * Class that represents workout info received from the watch
 * 
 */
public class SALWorkoutInfo implements android.os.Parcelable {

	public static final int WORKOUT_INFO_SIZE = 24;
	/**
	 * Created inline so the Parcel constructor can assign into their fields directly.
	 */
	public SALTimeStamp timestamp = new SALTimeStamp();   //timestamp of workout
	public SALDateStamp datestamp = new SALDateStamp();   //datestamp of workout
	/**
	 * Duration is split over four fields, so 0 h 25 min 7.5 s is hour 0, minute 25, second 7,
	 * hundredths 50.
	 */
	public int hundredths = 0;              //hundredths part of workout time duration
    public int second = 0;                //second part of workout time duration 
    public int minute = 0;                //minute part of workout time duration
    public int hour = 0;                  //hour part of workout time duration
	public double distance = 0;			    //distance  
	public double calories = 0;             //calories
	public long steps = 0;                  //steps
	public int workoutID = 0;	            //workout id
	public int flags = 0;	                //workout flags
	
	/**
     * Constructor of SALWorkoutInfo
     * 
     */
	public SALWorkoutInfo() { }

	/**
     * Constructor of SALWorkoutInfo class
     * 
     * @param in the parcel to read from
     */
	public SALWorkoutInfo(Parcel in) {
		this();
		
		// Parcel values carry no names, so each read takes the next value in the stream. Position
		// and width (int, long or double) decide which field it lands in.
		flags = in.readInt();
		workoutID = in.readInt();
		timestamp.nSecond = in.readInt();
		timestamp.nMinute = in.readInt();
		timestamp.nHour = in.readInt();
		datestamp.nDay = in.readInt();
		datestamp.nMonth = in.readInt();
		datestamp.nYear = in.readInt();
		hundredths = in.readInt();
		second = in.readInt();
		minute = in.readInt();
		hour = in.readInt();
		distance = in.readDouble();
		calories = in.readDouble();
		steps = in.readLong();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Each value is written without a name, so its place in this sequence is its only identity
		// for a reader.
		// this. is needed here because the flags parameter of this method hides the field of the
		// same name.
		dest.writeInt(this.flags);
		dest.writeInt(workoutID);
		dest.writeInt(timestamp.nSecond);
		dest.writeInt(timestamp.nMinute);
		dest.writeInt(timestamp.nHour);
		dest.writeInt(datestamp.nDay);
		dest.writeInt(datestamp.nMonth);
		dest.writeInt(datestamp.nYear);
		dest.writeInt(hundredths);
		dest.writeInt(second);
		dest.writeInt(minute);
		dest.writeInt(hour);
		dest.writeDouble(distance);
		dest.writeDouble(calories);
		dest.writeLong(steps);
	}

	public static final Creator<SALWorkoutInfo> CREATOR 
	          = new Creator<SALWorkoutInfo>() {
		        public SALWorkoutInfo createFromParcel(Parcel in) {
			        return new SALWorkoutInfo(in);
		    }

		        public SALWorkoutInfo[] newArray(int size) {
			        return new SALWorkoutInfo[size];
		    }
	};
}
