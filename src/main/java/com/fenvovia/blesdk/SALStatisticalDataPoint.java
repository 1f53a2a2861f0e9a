/*
 * Holds one statistical sample, with average heart rate, distance, steps, calories, five sleep
 * values, five wrist-off values, axis data, light level and a BLE status, and moves it through a
 * Parcel. The Parcel constructor and writeToParcel mirror each other field for field while mixing
 * ints and doubles, so any added field needs a matching read and write at the same position and
 * with the same type.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALStatisticalDataPoint implements Parcelable 
{
	public static final int STATISTICAL_DATA_POINT_SIZE	= 12;

    public int	averageHR;
    public double	distance;
    public int	steps;
    public double	calorie;
    public int	sleepPoint_0_2;
    public int	sleepPoint_2_4;
    public int	sleepPoint_4_6;
    public int	sleepPoint_6_8;
    public int	sleepPoint_8_10;
    public int	dominantAxis;
    public double	lux;
    public int	axisDirection;
    public int	axisMagnitude;
    public int	wristOffPoint_0_2;
    public int	wristOffPoint_2_4;
    public int	wristOffPoint_4_6;
    public int	wristOffPoint_6_8;
    public int	wristOffPoint_8_10;
    public int	statusBLE;
        
    public SALStatisticalDataPoint() {  }
	
    /**
     * distance, calorie and lux are read as doubles and every other field as an int; reading one
     * with the wrong type shifts all the fields after it.
     */
    public SALStatisticalDataPoint(Parcel in)
	{
		this();
		
		averageHR = in.readInt();
		distance = in.readDouble();
		steps = in.readInt();
		calorie = in.readDouble();
		sleepPoint_0_2 = in.readInt();
		sleepPoint_2_4 = in.readInt();
		sleepPoint_4_6 = in.readInt();
		sleepPoint_6_8 = in.readInt();
		sleepPoint_8_10 = in.readInt();
		dominantAxis = in.readInt();
		lux = in.readDouble();
		axisDirection = in.readInt();		
		axisMagnitude = in.readInt();
		wristOffPoint_0_2 = in.readInt();
		wristOffPoint_2_4 = in.readInt();
		wristOffPoint_4_6 = in.readInt();
		wristOffPoint_6_8 = in.readInt();		
		wristOffPoint_8_10 = in.readInt();
		statusBLE = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// written in the order the Parcel constructor reads them
		out.writeInt(averageHR);
		out.writeDouble(distance);
		out.writeInt(steps);
		out.writeDouble(calorie);
		out.writeInt(sleepPoint_0_2);
		out.writeInt(sleepPoint_2_4);
		out.writeInt(sleepPoint_4_6);
		out.writeInt(sleepPoint_6_8);
		out.writeInt(sleepPoint_8_10);
		out.writeInt(dominantAxis);
		out.writeDouble(lux);
		out.writeInt(axisDirection);
		out.writeInt(axisMagnitude);
		out.writeInt(wristOffPoint_0_2);
		out.writeInt(wristOffPoint_2_4);
		out.writeInt(wristOffPoint_4_6);
		out.writeInt(wristOffPoint_6_8);
		out.writeInt(wristOffPoint_8_10);
		out.writeInt(statusBLE);
	}
	
	/**
	 * The Parcelable contract requires this public static field; newArray only allocates, leaving
	 * every element null until filled.
	 */
	public static final Parcelable.Creator<SALStatisticalDataPoint> CREATOR = new Parcelable.Creator<SALStatisticalDataPoint>()
	{
		@Override
		public SALStatisticalDataPoint createFromParcel(Parcel in) {
			return new SALStatisticalDataPoint(in);
		}

		@Override
		public SALStatisticalDataPoint[] newArray(int size) {
			return new SALStatisticalDataPoint[size];
		}    	
	};    
}
