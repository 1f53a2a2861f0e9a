package com.fenvovia.blesdk;

import android.os.Parcel;

/**
 * Class that represents a workout record received from the watch.
 * 
 */
public class SALWorkoutRecord  implements android.os.Parcelable {

	public static final int WORKOUT_RECORD_SIZE = 9;
	/**
	 * nType holds one of these record types. All other fields are kept whatever the type, and any
	 * that are never set stay 0.
	 */
	public static final int RECORD_TYPE_SPLIT_INFO_1 = 1;
	public static final int RECORD_TYPE_SPLIT_INFO_2 = 2;
	public static final int RECORD_TYPE_STOP_INFO = 3;
	public static final int RECORD_TYPE_HR = 4;
	public int nType = 0;                     //record type
	public int split_hundredths = 0;          //hundredths part of split time
    public int split_second = 0;              //seconds part of split time 
    public int split_minute = 0;              //minute part of split time
    public int split_hour = 0;                //hour part of split time
	public long steps = 0;	                  //steps
	public double distance = 0;			      //distance  
	public double calories = 0;               //calories
    public int stop_hundredths = 0;           //hundredths part of stop time
    public int stop_second = 0;               //seconds part of stop time 
    public int stop_minute = 0;               //minute part of stop time
    public int stop_hour = 0;                 //hour part of stop time
	/**
	 * The eight heart rates are separate fields rather than an array, so each one is parceled on
	 * its own.
	 */
	public int HR1 = 0;	                      //heart rate 1
	public int HR2 = 0;	                      //heart rate 2
	public int HR3 = 0;	                      //heart rate 3
	public int HR4 = 0;	                      //heart rate 4
	public int HR5 = 0;	                      //heart rate 5
	public int HR6 = 0;	                      //heart rate 6
	public int HR7 = 0;	                      //heart rate 7
	public int HR8 = 0;	                      //heart rate 8
	
	/**
     * Constructor of SALWorkoutRecord
     * 
     */
	public SALWorkoutRecord() { }

	/**
     * Constructor of SALWorkoutRecord class
     * 
     * @param in the parcel to read from
     */
	public SALWorkoutRecord(Parcel in) {
		this();
		
		// Parcel values carry no names, so each read takes the next value in the stream. The long
		// and the two doubles must fall on positions written with the same widths.
		nType = in.readInt();
		split_hundredths = in.readInt();
		split_second = in.readInt();
		split_minute = in.readInt();
		split_hour = in.readInt();
		steps = in.readLong();
		distance = in.readDouble();
		calories = in.readDouble();
		stop_hundredths = in.readInt();
		stop_second = in.readInt();
		stop_minute = in.readInt();
		stop_hour = in.readInt();
		HR1 = in.readInt();
	    HR2 = in.readInt();
	    HR3 = in.readInt();
	    HR4 = in.readInt();
	    HR5 = in.readInt();
	    HR6 = in.readInt();
	    HR7 = in.readInt();
	    HR8 = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Each value is written without a name, so its place in this sequence and its width are
		// all a reader has to go on.
		dest.writeInt(nType);
		dest.writeInt(split_hundredths);
		dest.writeInt(split_second);
		dest.writeInt(split_minute);
		dest.writeInt(split_hour);
		dest.writeLong(steps);
		dest.writeDouble(distance);
		dest.writeDouble(calories);
		dest.writeInt(stop_hundredths);
		dest.writeInt(stop_second);
		dest.writeInt(stop_minute);
		dest.writeInt(stop_hour);
		dest.writeInt(HR1);
		dest.writeInt(HR2);
		dest.writeInt(HR3);
		dest.writeInt(HR4);
		dest.writeInt(HR5);
		dest.writeInt(HR6);
		dest.writeInt(HR7);
		dest.writeInt(HR8);
	}

	public static final Creator<SALWorkoutRecord> CREATOR 
	          = new Creator<SALWorkoutRecord>() {
		        public SALWorkoutRecord createFromParcel(Parcel in) {
			        return new SALWorkoutRecord(in);
		    }

		        public SALWorkoutRecord[] newArray(int size) {
			        return new SALWorkoutRecord[size];
		    }
	};
}
