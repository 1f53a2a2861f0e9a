/*
 * Stores a sleep goal in minutes and a manual or automatic detection mode, and carries them
 * through a Parcel as two ints, mode first, then goal.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALSleepSetting implements Parcelable
{		
	/**
	 * 8 hours times 60 gives 480 minutes.
	 */
	private static final int DEFAULT_SLEEP_GOAL 	= 480;	//8 hours, 0 mins
	public static final int MANUAL		= 0;
	public static final int AUTO		= 1;
	
	public int nSleepGoalMinutes;
	public int nSleepDetectType;	//auto or manual
	
	public SALSleepSetting() 
	{
		setSleepGoal(DEFAULT_SLEEP_GOAL);
	}
	
	public SALSleepSetting(Parcel in)
	{
		// this() first applies the 480-minute default, which the parcelled goal then overwrites.
		this();
		
		setSleepDetectType(in.readInt()); 
		setSleepGoal(in.readInt()); 		
	}
	
	/**
	 * Does not call the no-argument constructor, so both fields come only from the arguments.
	 */
	public SALSleepSetting( int goalMinutes, int detectType )
	{
		setSleepGoal( goalMinutes );			
		setSleepDetectType( detectType );
	}
	
	
	public void setSleepGoal( int goalInMinutes )
	{
		nSleepGoalMinutes = goalInMinutes;
	}	
	
	/**
	 * Combines hours and minutes into total minutes, e.g. 7 and 30 give 7*60+30 = 450; there is no
	 * range check, so 0 and 90 give 90.
	 */
	public void setSleepGoal( int hoursGoal, int minutesGoal )
	{
		nSleepGoalMinutes = hoursGoal*60 + minutesGoal;
	}
	
	public void setSleepDetectType( int detectType )
	{
		nSleepDetectType = detectType;
	}
	
	public int getSleepGoal()
	{
		return nSleepGoalMinutes;
	}

	public int getSleepDetectType()
	{
		return nSleepDetectType;
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// written in the order the Parcel constructor reads them
		out.writeInt(getSleepDetectType());
		out.writeInt(getSleepGoal());
	}
	
	public static final Parcelable.Creator<SALSleepSetting> CREATOR = new Parcelable.Creator<SALSleepSetting>()
	{
		@Override
		public SALSleepSetting createFromParcel(Parcel in) 
		{
			return new SALSleepSetting(in);
		}

		@Override
		public SALSleepSetting[] newArray(int size) 
		{
			return new SALSleepSetting[size];
		}    	
	};			
}
