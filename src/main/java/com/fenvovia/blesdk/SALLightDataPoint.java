package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains information about the light data points
 */

public class SALLightDataPoint implements android.os.Parcelable{

    /**
     * Light data point, red value
     */
    public int nRedValue;

    /**
     * Light data point, green value
     */
    public int nGreenValue;

    /**
     * Light data point, blue value
     */
    public int nBlueValue;

    /**
     * Light data point, sensor gain
     */
    public int nSensorGain;

    /**
     * Light data point, integration time
     */
    public int nIntegrationTime;

    /**
     * Indicates the size of a single light data point
     */
    public static final int LIGHT_DATA_POINT_SIZE = 6;

    /**
     * Creates an instance of this class
     */
    public SALLightDataPoint(){

    }

    /**
     * Creates an instance of this class from a parcel.
     * @param source The parcel from which the object should be read.
     */
    public SALLightDataPoint(Parcel source){
        // Reads five ints in the order red, green, blue, gain, integration time, matching
        // writeToParcel.
        this();
        nRedValue = source.readInt();
        nGreenValue = source.readInt();
        nBlueValue = source.readInt();
        nSensorGain = source.readInt();
        nIntegrationTime = source.readInt();
    }

    /**
     *
     * @return Returns 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order must stay in step with the parcel constructor.
        dest.writeInt(nRedValue);
        dest.writeInt(nGreenValue);
        dest.writeInt(nBlueValue);
        dest.writeInt(nSensorGain);
        dest.writeInt(nIntegrationTime);
    }

    /**
     * Creates the object the information was retrieved from the parcel.
     */
    public static final Parcelable.Creator<SALLightDataPoint> CREATOR = new Parcelable.Creator<SALLightDataPoint>(){

        @Override
        public SALLightDataPoint createFromParcel(Parcel parcel) {
            return new SALLightDataPoint(parcel);
        }

        @Override
        public SALLightDataPoint[] newArray(int size) {
            return new SALLightDataPoint[size];
        }
    };

}
