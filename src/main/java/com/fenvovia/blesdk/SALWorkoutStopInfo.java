/*
 * Carries two times, a stop time and a workout time, each split into hours, minutes, seconds and
 * hundredths as separate ints, and passes them between Android components as a Parcel of eight
 * ints.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALWorkoutStopInfo implements Parcelable
{
	public static final int WORKOUT_STOP_INFO_SIZE = 8;
	
	public int nStopHours;
	public int nStopMinutes;
	public int nStopSeconds;
	public int nStopHundreds;
	
	public int nWorkoutHours;
	public int nWorkoutMinutes;
	public int nWorkoutSeconds;
	public int nWorkoutHundreds;

	public SALWorkoutStopInfo()
	{
		
	}
	
	/**
	 * Reads the workout time before the stop time, each from hundredths up to hours, which
	 * reverses the field declaration order; writeToParcel must keep this exact sequence.
	 */
	public SALWorkoutStopInfo(Parcel parcel)
	{
		this();
		
		nWorkoutHundreds = parcel.readInt();
		nWorkoutSeconds  = parcel.readInt();
		nWorkoutMinutes  = parcel.readInt();
		nWorkoutHours    = parcel.readInt();
		nStopHundreds    = parcel.readInt();
		nStopSeconds     = parcel.readInt();
		nStopMinutes     = parcel.readInt();
		nStopHours       = parcel.readInt();
	}
	
	public static final Creator<SALWorkoutStopInfo> CREATOR = new Creator<SALWorkoutStopInfo>()
	{
		@Override
		public SALWorkoutStopInfo createFromParcel(Parcel source)
		{
			return new SALWorkoutStopInfo(source);
		}

		@Override
		public SALWorkoutStopInfo[] newArray(int size)
		{
			return new SALWorkoutStopInfo[size];
		}	
	};

	@Override
	public int describeContents(){ return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Same order as read by SALWorkoutStopInfo(Parcel)
	    dest.writeInt(nWorkoutHundreds);
	    dest.writeInt(nWorkoutSeconds);
	    dest.writeInt(nWorkoutMinutes);
	    dest.writeInt(nWorkoutHours);
		dest.writeInt(nStopHundreds);
		dest.writeInt(nStopSeconds);
		dest.writeInt(nStopMinutes);
	    dest.writeInt(nStopHours);
	}
}
