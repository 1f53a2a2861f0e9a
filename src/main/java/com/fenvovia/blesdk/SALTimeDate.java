/*
 * Holds a date, a time of day and three display-format settings, starting from the device's
 * current local time, and moves them through a Parcel. Dates use a one-based month and a year
 * counted from 1900, so callers that set fields directly must use the same encoding. The Parcel
 * constructor reads the formats first, then year down to second, matching writeToParcel, and
 * passes every value through the setters, so setDateFormat's fallback also applies to parcelled
 * data.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SALTimeDate implements Parcelable {
	public int nSecond;
	public int nMinute;
	public int nHour;
	public int nDay;
	public int nMonth;
	public int nYear;
	public int nDateFormat;
	public int nHourFormat;
	public int nTimeDisplaySize;
	
	public static final int FORMAT_12HOUR			= 0;
	public static final int FORMAT_24HOUR			= 1;	
	public static final int FORMAT_DDMM 			= 0; 
	public static final int FORMAT_MMDD 			= 1;
	public static final int FORMAT_DDMMM 			= 2;
	public static final int FORMAT_MMMDD 			= 3;    
	public static final int FORMAT_TIME_SMALL_DIGIT	= 0;
	public static final int FORMAT_TIME_BIG_DIGIT	= 1;
	
	public SALTimeDate() {
		//default timedate is set to the current device time
		setToNow();
	}
	
	public SALTimeDate(Parcel in) {
		// this() runs setToNow, but every date and time field is then replaced by the parcelled
		// values.
		this();    	
		
		setTimeDisplaySize( in.readInt() ); 
		setDateFormat( in.readInt() );
		setTimeFormat( in.readInt() );
		// Values are read year to second into locals because setTime and setDate take them in the
		// opposite order, smallest unit first.
		int year	= in.readInt();
		int month	= in.readInt();
		int day		= in.readInt();
		int hour	= in.readInt();
		int minute	= in.readInt();
		int second	= in.readInt();
		setTime( second,minute,hour );
		setDate( day,month,year );
	}
	
	public void setToNow() {
		Calendar calendarCurrent = Calendar.getInstance();
		nSecond 	= calendarCurrent.get(Calendar.SECOND);
		nMinute 	= calendarCurrent.get(Calendar.MINUTE);
		nHour 		= calendarCurrent.get(Calendar.HOUR_OF_DAY);
		nDay 		= calendarCurrent.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so January (0) is stored as 1.
		nMonth 		= calendarCurrent.get(Calendar.MONTH) + 1;
		// Stores years since 1900, so a calendar year of 2000 becomes 100.
		nYear		= calendarCurrent.get(Calendar.YEAR) - 1900;				
	}
	
	/**
	 * Arguments run from the smallest unit to the largest; none of them are range-checked.
	 */
	public void set( int second,int minute,int hour,int day,int month,int year ) {
		setTime( second,minute,hour );
		setDate( day,month,year );
	}
	
	public void setTime( int second,int minute,int hour ) {
		nSecond	= second;
		nMinute	= minute;
		nHour	= hour;
	}
	
	public void setDate( int day,int month,int year ) {
		nDay 	= day;
		nMonth 	= month;
		nYear 	= year;		
	}

	public void setTimeFormat( int timeFormat ) {    	
		nHourFormat	= timeFormat;    	
	}

	/**
	 * Only values above 3 fall back to FORMAT_MMDD; negative values are stored unchanged.
	 */
	public void setDateFormat( int dateFormat ) {
		if( dateFormat > 3 ) {
			nDateFormat = FORMAT_MMDD;  // fall back to MM/DD for unknown formats
		} else {
			nDateFormat = dateFormat;
		}
	}

	public void setTimeDisplaySize( int displaySize ) {    	
		nTimeDisplaySize	= displaySize;    	
	}

	public int getSecond() {    	
		return nSecond;
	}

	public int getMinute() {
		return nMinute;
	}

	public int getHour() {
		return nHour;
	}

	public int getDay() {
		return nDay;
	}

	public int getMonth() {
		return nMonth;
	}

	public int getYear() {
		return nYear;
	}

	public int getHourFormat() {
		return nHourFormat;
	}

	public int getDateFormat() {
		return nDateFormat;
	}

	public int getTimeDisplaySize() {
		return nTimeDisplaySize;
	}

	@Override
	public int describeContents() {    	
		return 0;
	}    
	@Override
	public void writeToParcel( Parcel out,int flags ) {
		// written in the order the Parcel constructor reads them
		out.writeInt( getTimeDisplaySize() );
		out.writeInt( getDateFormat() );
		out.writeInt( getHourFormat() );
		out.writeInt( getYear() );
		out.writeInt( getMonth() );
		out.writeInt( getDay() );
		out.writeInt( getHour() );
		out.writeInt( getMinute() );
		out.writeInt( getSecond() );
	}

	public static final Parcelable.Creator<SALTimeDate> CREATOR = new Parcelable.Creator<SALTimeDate>()
	{
		@Override
		public SALTimeDate createFromParcel( Parcel in ) {
			return new SALTimeDate( in );
		}

		@Override
		public SALTimeDate[] newArray( int size ) {
			return new SALTimeDate[size];
		}    	
	};
}
