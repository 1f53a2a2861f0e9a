package com.fenvovia.blesdk;

import android.os.Parcel;

/**
 * Class that represents the weight info received from the watch
 * 
 */
public class SALWeightInfo implements android.os.Parcelable {

	public static final int WEIGHT_INFO_SIZE = 8;

	/**
	 * Created inline so the Parcel constructor can assign into their fields directly.
	 */
	public SALTimeStamp timestamp = new SALTimeStamp();   //timestamp of weight info
	public SALDateStamp datestamp = new SALDateStamp();   //datestamp of weight info
	public int weight = 0;                                //weight data
	
	/**
     * Constructor of SALWeightInfo
     * 
     */
	public SALWeightInfo() { }
	
	/**
     * Constructor of SALWeightInfo class
     * 
     * @param in the parcel to read from
     */
	public SALWeightInfo(Parcel in) {
		this();
		
		// Parcel values carry no names, so each read takes the next int in the stream and lands by
		// position alone.
		timestamp.nSecond = in.readInt();
		timestamp.nMinute = in.readInt();
		timestamp.nHour = in.readInt();
		datestamp.nDay = in.readInt();
		datestamp.nMonth = in.readInt();
		datestamp.nYear = in.readInt();
		weight = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Each value is written without a name; its place in this sequence is its only identity
		// for a reader.
		dest.writeInt(timestamp.nSecond);
		dest.writeInt(timestamp.nMinute);
		dest.writeInt(timestamp.nHour);
		dest.writeInt(datestamp.nDay);
		dest.writeInt(datestamp.nMonth);
		dest.writeInt(datestamp.nYear);
		dest.writeInt(weight);
	}

	public static final Creator<SALWeightInfo> CREATOR 
	          = new Creator<SALWeightInfo>() {
		        public SALWeightInfo createFromParcel(Parcel in) {
			        return new SALWeightInfo(in);
		    }

		        public SALWeightInfo[] newArray(int size) {
			        return new SALWeightInfo[size];
		    }
	};
}
