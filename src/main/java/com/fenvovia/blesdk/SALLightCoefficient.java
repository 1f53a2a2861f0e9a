package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains a light coefficient, made of its type and value
 */

public class SALLightCoefficient implements android.os.Parcelable{

    /**
     * Indicates the type of coefficient
     */
    public int nCoefficientType;

    /**
     * Indicates the coefficient value
     */
    public float nCoefficientValue;

    /**
     * Creates an instance of this class
     */
    public SALLightCoefficient(){

    }

    /**
     * Creates an instance of this class from a parcel.
     * @param source The parcel from which the object should be read.
     */
    public SALLightCoefficient(Parcel source){
        // Reads the int type and then the float value, the same order writeToParcel uses.
        nCoefficientType = source.readInt();
        nCoefficientValue = source.readFloat();
    }

    /**
     * Gets the coefficient type
     * @return Returns the coefficient type
     */
    public int getCoefficientType(){
        return nCoefficientType;
    }

    /**
     * Sets the coefficient type
     * @param nCoefficientType The coefficient type
     */
    public void setCoefficientType(int nCoefficientType){
        this.nCoefficientType = nCoefficientType;
    }

    /**
     * Gets the coefficient value
     * @return Returns the coefficient value
     */
    public float getCoefficientValue(){
        return nCoefficientValue;
    }

    /**
     * Sets the coefficient value
     * @param nCoefficientValue The coefficient value
     */
    public void setCoefficientValue(float nCoefficientValue){
        this.nCoefficientValue = nCoefficientValue;
    }

    /**
     * Sets the coefficient
     * @param nCoefficientType The coefficient type
     * @param nCoefficientValue The coefficient value
     */
    public void setCoefficient(int nCoefficientType, float nCoefficientValue){
        // This has the same effect as calling setCoefficientType and setCoefficientValue one after
        // the other.
        this.nCoefficientType = nCoefficientType;
        this.nCoefficientValue = nCoefficientValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){

        // The order must match the parcel constructor, which reads the int before the float.
        dest.writeInt(nCoefficientType);
        dest.writeFloat(nCoefficientValue);
    }

    /**
     * Creates the object the information was retrieved from the parcel.
     */
    public static final Parcelable.Creator<SALLightCoefficient> CREATOR = new Parcelable.Creator<SALLightCoefficient>(){

        @Override
        public SALLightCoefficient createFromParcel(Parcel parcel) {
            return new SALLightCoefficient(parcel);
        }

        @Override
        public SALLightCoefficient[] newArray(int size) {
            return new SALLightCoefficient[size];
        }
    };
}
