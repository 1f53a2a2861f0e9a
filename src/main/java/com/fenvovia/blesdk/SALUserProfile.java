/*
 * Stores a user's birth date, weight, height, sensitivity level, gender and unit system as ints
 * and passes them through a Parcel. The no-argument constructor fills birth date, weight and
 * height from private defaults; the other three fields keep Java's zero, which equals IMPERIAL,
 * MALE and DEFAULT. The Parcel constructor reads eight ints in the order writeToParcel writes them
 * and stores each one through its setter.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALUserProfile implements Parcelable {
	
	public static final int IMPERIAL	= 0;
	public static final int METRIC		= 1;
	
	public static final int MALE		= 0;
	public static final int FEMALE		= 1;
	
	public static final int DEFAULT		= 0;
	public static final int OPTION_A	= 1;
	public static final int OPTION_B	= 2;
	
	/**
	 * Weight and height defaults are raw numbers with no unit attached, and no setter converts
	 * them when bUnitSystem changes.
	 */
	private static final int DEFAULT_BIRTHDAY	= 1;
	private static final int DEFAULT_BIRTHMONTH	= 1;
	private static final int DEFAULT_BIRTHYEAR	= 1980;
	private static final int DEFAULT_WEIGHT		= 150;
	private static final int DEFAULT_HEIGHT		= 172;
	
	public int	nBirthDay;
	public int	nBirthMonth;
	public int	nBirthYear;
	public int	nWeight;
	public int	nHeight;
	public int	nSensitivity;		/* 0 = default;   1 = option A;   2 = option B */
	
	public int	bGender;			/* 0 = male; 1 = female */
	public int	bUnitSystem;
	
	public SALUserProfile() {
		setBirthday(DEFAULT_BIRTHDAY,DEFAULT_BIRTHMONTH,DEFAULT_BIRTHYEAR);
		setWeight(DEFAULT_WEIGHT);
		setHeight(DEFAULT_HEIGHT);
	}
	
	/**
	 * this() applies the defaults first, but all eight fields are then overwritten from the
	 * Parcel, unit system first and birth day last.
	 */
	public SALUserProfile( Parcel in ) {
		this();
	
		setUnitSystem(in.readInt()); 
		setGender(in.readInt()); 
		setSensitivityLevel(in.readInt()); 
		setHeight(in.readInt()); 
		setWeight(in.readInt()); 
		setBirthYear(in.readInt()); 
		setBirthMonth(in.readInt()); 
		setBirthDay(in.readInt());
	}
	
	//birthday setup
	public void setBirthday( int nBirthDay,int nBirthMonth,int nBirthYear ) {
		this.nBirthDay 		= nBirthDay;
		this.nBirthMonth 	= nBirthMonth;
		this.nBirthYear		= nBirthYear;	    	
	}
	
	public void setBirthDay( int nBirthDay ) {
		this.nBirthDay	= nBirthDay;
	}
	
	public void setBirthMonth( int nBirthMonth ) {
		this.nBirthMonth = nBirthMonth;
	}
	
	public void setBirthYear( int nBirthYear ) {
		this.nBirthYear = nBirthYear;
	}
	
	//weight setup
	public void setWeight(int nWeight) {
		this.nWeight = nWeight;
	}
	//height setup
	public void setHeight(int nHeight) {
		this.nHeight = nHeight;
	}
	
	//sensitivity level setup
	public void setSensitivityLevel(int nSensitivity) {
		this.nSensitivity = nSensitivity;
	}
	
	//gender setup
	public void setGender( int bGender ) {
		this.bGender = bGender;    	
	}
	
	//unit system setup
	public void setUnitSystem( int bUnitSystem ) {
		this.bUnitSystem = bUnitSystem;    	
	}
	
	public int getBirthDay() {
		return nBirthDay;
	}
	
	public int getBirthMonth() {
		return nBirthMonth;
	}
	
	public int getBirthYear () {
		return nBirthYear;
	}
	
	//weight
	public int getWeight() {
		return nWeight;
	}
	//height
	public int getHeight() {
		return nHeight;
	}
	
	//sensitivity level
	public int getSensitivityLevel() {
		return nSensitivity;
	}
	
	//gender
	public int getGender() {
	 return bGender;    	
	}
	
	//unit system
	public int getUnitSystem() {
	    return bUnitSystem;    	
	}
	
	@Override
	public int describeContents() {
		return 0;
	}	
	@Override
	public void writeToParcel( Parcel out,int flags ) {
		// written in the order the Parcel constructor reads them
		out.writeInt(getUnitSystem());
		out.writeInt(getGender()); 
		out.writeInt(getSensitivityLevel()); 
		out.writeInt(getHeight()); 
		out.writeInt(getWeight()); 
		out.writeInt(getBirthYear()); 
		out.writeInt(getBirthMonth()); 
		out.writeInt(getBirthDay() ); 
	}
	
	public static final Parcelable.Creator<SALUserProfile> CREATOR = new Parcelable.Creator<SALUserProfile>()
	{
		@Override
		public SALUserProfile createFromParcel( Parcel in ) {
			return new SALUserProfile( in );
		}
		
		// newArray only allocates; its elements start null and are filled by createFromParcel.
		@Override
		public SALUserProfile[] newArray( int nSize ) {
			return new SALUserProfile[nSize];
		}    	
	};		
}
