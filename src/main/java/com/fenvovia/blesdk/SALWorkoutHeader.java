package com.fenvovia.blesdk;

import android.os.Parcel;

/**
 * Class that represents a workout header received from the watch
 * 
 */
public class SALWorkoutHeader implements android.os.Parcelable {

	public static final int WORKOUT_HEADER_SIZE = 46;
	/**
	 * Created inline so the Parcel constructor can assign into their fields directly.
	 */
	public SALTimeStamp timestamp = new SALTimeStamp();   //timestamp of workout
	public SALDateStamp datestamp = new SALDateStamp();   //datestamp of workout
	/**
	 * Duration is split over four fields, so 1 h 2 min 3.45 s is hour 1, minute 2, second 3,
	 * hundredths 45.
	 */
	public int hundredths = 0;              //hundredths part of workout time duration
    public int second = 0;                //second part of workout time duration 
    public int minute = 0;                //minute part of workout time duration
    public int hour = 0;                  //hour part of workout time duration
	public double distance = 0;			    //distance  
	public double calories = 0;             //calories
	public long steps = 0;                  //steps
	public int countSplitsRecord = 0;	    //number of split time record stored
	public int countStopsRecord = 0;        //number of stop time record stored
	public int countHRRecord = 0;	        //number of HR record stored
	public int countTotalRecord = 0;	    //number of total record stored
	public int averageBPM = 0;              //average bpm 
	public int minimumBPM = 0;              //minimum bpm 
	public int maximumBPM = 0;              //maximum bpm
	public int statusFlags = 0;             //status flags 
	public int logRateHR = 0;               //logging rate  
	public int autoSplitType = 0;           //auto split type
	public int zoneTrainType = 0;           //heart rate zone type
	public int userMaxHR = 0;               //user's maximum HR  
	/**
	 * Zone 0 and zone 5 each have an upper and a lower limit, while zones 1 to 4 have only a lower
	 * one.
	 */
	public int zone0UpperHR = 0;            //upper limit for zone 0
	public int zone0LowerHR = 0;            //lower limit for zone 0
	public int zone1LowerHR = 0;            //lower limit for zone 1
	public int zone2LowerHR = 0;            //lower limit for zone 2
	public int zone3LowerHR = 0;            //lower limit for zone 3
	public int zone4LowerHR = 0;            //lower limit for zone 4
	public int zone5LowerHR = 0;            //lower limit for zone 5
	public int zone5UpperHR = 0;            //upper limit for zone 5
	public int autoSplitThreshold = 0;      //auto split threshold
	
	/**
     * Constructor of SALWorkoutHeader
     * 
     */
	public SALWorkoutHeader() { }
	
	/**
     * Constructor of SALWorkoutHeader class
     * 
     * @param in the parcel to read from
     */
	public SALWorkoutHeader(Parcel in) {
		this();
		
		// Parcel values carry no names, so each read takes the next value in the stream.
		// readDouble and readLong must fall on positions that hold a double or a long, or the
		// values that follow shift.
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
		countSplitsRecord = in.readInt();
		countStopsRecord = in.readInt();
		countHRRecord = in.readInt();
		countTotalRecord = in.readInt();
		averageBPM = in.readInt();
		minimumBPM = in.readInt();
		maximumBPM = in.readInt();
		statusFlags = in.readInt();
		logRateHR = in.readInt();
		autoSplitType = in.readInt();
		zoneTrainType = in.readInt();
		userMaxHR = in.readInt();
		zone0UpperHR = in.readInt();
		zone0LowerHR = in.readInt();
		zone1LowerHR = in.readInt();
		zone2LowerHR = in.readInt();
		zone3LowerHR = in.readInt();
		zone4LowerHR = in.readInt();
		zone5LowerHR = in.readInt();
		zone5UpperHR = in.readInt();
		autoSplitThreshold = in.readInt();		
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Each value is written without a name, so its place in this sequence and its width (int,
		// long or double) are all a reader has to go on.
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
		dest.writeInt(countSplitsRecord);
		dest.writeInt(countStopsRecord);
		dest.writeInt(countHRRecord);
		dest.writeInt(countTotalRecord);
		dest.writeInt(averageBPM);
		dest.writeInt(minimumBPM);
		dest.writeInt(maximumBPM);
		dest.writeInt(statusFlags);
		dest.writeInt(logRateHR);
		dest.writeInt(autoSplitType);
		dest.writeInt(zoneTrainType);
		dest.writeInt(userMaxHR);
		dest.writeInt(zone0UpperHR);
		dest.writeInt(zone0LowerHR);
		dest.writeInt(zone1LowerHR);
		dest.writeInt(zone2LowerHR);
		dest.writeInt(zone3LowerHR);
		dest.writeInt(zone4LowerHR);
		dest.writeInt(zone5LowerHR);
		dest.writeInt(zone5UpperHR);
		dest.writeInt(autoSplitThreshold);
		
	}

	public static final Creator<SALWorkoutHeader> CREATOR 
	          = new Creator<SALWorkoutHeader>() {
		        public SALWorkoutHeader createFromParcel(Parcel in) {
			        return new SALWorkoutHeader(in);
		    }

		        public SALWorkoutHeader[] newArray(int size) {
			        return new SALWorkoutHeader[size];
		    }
	};
}
