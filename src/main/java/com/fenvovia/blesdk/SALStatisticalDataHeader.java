/*
 * Describes one block of recorded activity statistics: its date, start and end times, a block
 * index, and totals for steps, distance, calories, sleep, heart-rate range and light exposure.
 * Instances move between components through a Parcel, with the constructor reading exactly what
 * writeToParcel writes. Size constants for three header versions and per-variant header count
 * limits are declared alongside as plain values.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALStatisticalDataHeader implements Parcelable
{		
	public static final int STATISTICAL_HEADER_SIZE_V2	= 24;	//version 2
	public static final int STATISTICAL_HEADER_SIZE_V3	= 28;	//version 3 
	public static final int STATISTICAL_HEADER_SIZE = 22;	//version 1
	
	/**
	 * Every variant is limited to 8 except R415 and R450, which allow 22.
	 */
	public static final int STAT_HEADER_MAX_COUNT_DEFAULT	= 8;
	public static final int STAT_HEADER_MAX_COUNT_C300	= 8;
	public static final int STAT_HEADER_MAX_COUNT_C400 	= 8;
	public static final int STAT_HEADER_MAX_COUNT_C410	= 8;
	public static final int STAT_HEADER_MAX_COUNT_R415	= 22;
	public static final int STAT_HEADER_MAX_COUNT_R450	= 22;
	
	/**
	 * Created eagerly so the Parcel constructor can fill their fields directly.
	 */
	public SALDateStamp 	datestamp  = new SALDateStamp(); 		
    public SALTimeStamp 	timeStart = new SALTimeStamp();			
    public SALTimeStamp 	timeEnd	= new SALTimeStamp();
    public int			allocationBlockIndex;
    public long			totalSteps;
    public double		totalDistance;
    public double		totalCalorie;
    public int			totalSleep;
    public int			minimumBPM;
    public int			maximumBPM;
    public int			lightExposure;
    /**
     * Set only in the no-argument constructor, to STATISTICAL_HEADER_SIZE (22); it is not
     * parcelled, so a header rebuilt from a Parcel reports 22 whatever value the sender held.
     */
    public int			headerVersion;
    
    public SALStatisticalDataHeader() 
    { 
    	this.headerVersion	= STATISTICAL_HEADER_SIZE;
    }
	/**
	 * Time fields are read as seconds, minutes, hours; totalSteps is a long and distance and
	 * calories are doubles, so both order and read type must match writeToParcel or every later
	 * value is misread.
	 */
	public SALStatisticalDataHeader(Parcel in)
	{
		this();
		
    	datestamp.nDay = in.readInt(); 
    	datestamp.nMonth = in.readInt();
    	datestamp.nYear = in.readInt();
		timeStart.nSecond = in.readInt();
		timeStart.nMinute = in.readInt();
		timeStart.nHour = in.readInt();
		timeEnd.nSecond = in.readInt();
		timeEnd.nMinute = in.readInt();
		timeEnd.nHour = in.readInt();
		allocationBlockIndex = in.readInt();
		totalSteps = in.readLong();
		totalDistance = in.readDouble();
		totalCalorie = in.readDouble();
		totalSleep = in.readInt();
		minimumBPM = in.readInt();
		maximumBPM = in.readInt();
		lightExposure = in.readInt();		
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
		out.writeInt(timeStart.nSecond);
		out.writeInt(timeStart.nMinute);
		out.writeInt(timeStart.nHour);
		out.writeInt(timeEnd.nSecond);
		out.writeInt(timeEnd.nMinute);
		out.writeInt(timeEnd.nHour);
		out.writeInt(allocationBlockIndex);
		// Written as a long to match readLong in the constructor; a narrower write would misalign
		// the doubles that follow.
		out.writeLong(totalSteps);
		out.writeDouble(totalDistance);
		out.writeDouble(totalCalorie);
		out.writeInt(totalSleep);
		out.writeInt(minimumBPM);
		out.writeInt(maximumBPM);
		out.writeInt(lightExposure);
	}
	
	public static final Parcelable.Creator<SALStatisticalDataHeader> CREATOR = new Parcelable.Creator<SALStatisticalDataHeader>()
	{
		@Override
		public SALStatisticalDataHeader createFromParcel(Parcel in) {
			return new SALStatisticalDataHeader(in);
		}

		@Override
		public SALStatisticalDataHeader[] newArray(int size) {
			return new SALStatisticalDataHeader[size];
		}    	
	};
}
