/*
 * Holds one sleep record, with a date, start and end times, restlessness, deep and light sleep
 * counts, an offset, extra info and a duration, and passes it between components through Android's
 * Parcel mechanism. The Parcel constructor and writeToParcel handle the same thirteen int values
 * in the same order, and CREATOR lets the platform rebuild instances from that stream.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALSleepDatabase implements Parcelable 
{   
	public static final int SLEEP_INFO_SIZE			= 16;
	
    /**
     * Created eagerly so the Parcel constructor can assign its day, month and year fields
     * directly.
     */
    public SALDateStamp datestamp   = new SALDateStamp();
    public int minuteSleepStart; 	//	Sleep start minute
    public int hourSleepStart; 		//	Sleep start hour
    public int minuteSleepEnd; 		//	Sleep end minute
    public int hourSleepEnd; 		//	Sleep end hour
    public int lapses; 				//	Number of restlessness
    public int deepSleepCount; 		//	Deep Sleep
    public int lightSleepCount; 	//	Light Sleep
    public int sleepOffset; 		//	Offset to sleep data
    public int extraInfo; 			//	Extra info
    public int sleepDuration; 		//	Sleep duration
    
	public SALSleepDatabase() { }
	/**
	 * Reads must keep the exact order and count of writeToParcel; adding or moving a field on only
	 * one side shifts every later value into the wrong field.
	 */
	public SALSleepDatabase(Parcel in)
	{
		this();
		
    	datestamp.nDay = in.readInt();
    	datestamp.nMonth = in.readInt();
    	datestamp.nYear = in.readInt();
		minuteSleepStart = in.readInt();
		hourSleepStart = in.readInt();
		minuteSleepEnd = in.readInt();
		hourSleepEnd = in.readInt();
		lapses = in.readInt();
		deepSleepCount = in.readInt();
		lightSleepCount = in.readInt();
		sleepOffset = in.readInt();
		extraInfo = in.readInt();
		sleepDuration = in.readInt();		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// written in the order the Parcel constructor reads them
		out.writeInt(datestamp.nDay);
		out.writeInt(datestamp.nMonth);
    	out.writeInt(datestamp.nYear);
		out.writeInt(minuteSleepStart);
		out.writeInt(hourSleepStart);
		out.writeInt(minuteSleepEnd);
		out.writeInt(hourSleepEnd);
		out.writeInt(lapses);
		out.writeInt(deepSleepCount);
		out.writeInt(lightSleepCount);
		out.writeInt(sleepOffset);
		out.writeInt(extraInfo);
		out.writeInt(sleepDuration);
	}
	
	/**
	 * The Parcelable contract requires this public static field; newArray only allocates, leaving
	 * every element null.
	 */
	public static final Parcelable.Creator<SALSleepDatabase> CREATOR = new Parcelable.Creator<SALSleepDatabase>()
	{
		@Override
		public SALSleepDatabase createFromParcel(Parcel in) {
			return new SALSleepDatabase(in);
		}

		@Override
		public SALSleepDatabase[] newArray(int size) {
			return new SALSleepDatabase[size];
		}    	
	};

}
