/*
 * Holds seventeen workout setting values plus a selector, nWorkoutSettingType, that records which
 * one was most recently chosen. Every typed setter and setWorkoutSetting(type, value) update the
 * selector together with their field. getWorkoutSetting() then returns whichever field the
 * selector points to, while getWorkoutSetting(int) reads any field by code without touching the
 * selector. The object travels through an Android Parcel as eighteen ints: the selector first,
 * then each value in declaration order.
 */
package com.fenvovia.blesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SALWorkoutSetting implements Parcelable
{
	// Variable is being used for getWorkoutSetting()
	public static final int HR_LOGGING_RATE          = 0x00;
	public static final int AUTO_SPLIT_TYPE          = 0x01;
	public static final int AUTO_SPLIT_THRESHOLD     = 0x02;
	public static final int ZONE_TRAIN_TYPE          = 0x03;
	public static final int ZONE_0_UPPER             = 0x04;
	public static final int ZONE_0_LOWER             = 0x05;
	public static final int ZONE_1_LOWER             = 0x06;
	public static final int ZONE_2_LOWER             = 0x07;
	public static final int ZONE_3_LOWER             = 0x08;
	public static final int ZONE_4_LOWER             = 0x09;
	public static final int ZONE_5_LOWER             = 0x0A;
	public static final int ZONE_5_UPPER             = 0x0B;
	public static final int RESET_DATABASE           = 0x0C;
	public static final int DATABASE_USAGE           = 0x0D;
	public static final int DATABASE_USAGE_MAX       = 0x0E;
	public static final int RECONNECTION_TIMEOUT     = 0x0F;
	/**
	 * WORKOUT_COUNT is the highest code, so valid codes run 0x00 to 0x10; a new code needs a case
	 * in setWorkoutSetting and both getWorkoutSetting methods, and a new field must also be added
	 * to the parcel constructor and writeToParcel in the same position.
	 */
	public static final int WORKOUT_COUNT            = 0x10;
	/*****************************************************************************/
	
	// Values for the auto split type and zone train type settings
	public static final int AUTO_SPLIT_OFF           = 0x00;
	/**
	 * These are stored values, not setting codes, yet they share the numbers 0x00 to 0x02 with
	 * HR_LOGGING_RATE, AUTO_SPLIT_TYPE and AUTO_SPLIT_THRESHOLD, so passing one as the type
	 * argument silently selects one of those settings instead.
	 */
	public static final int AUTO_SPLIT_TIME          = 0x01;
	public static final int AUTO_SPLIT_DISTANCE      = 0x02;
	
	/**
	 * Values for nZoneTrainType, with the same overlap with setting codes 0x00 to 0x02 as the auto
	 * split values above.
	 */
	public static final int ZONE_TRAIN_OFF           = 0x00;
	public static final int ZONE_TRAIN_ONE           = 0x01;
	public static final int ZONE_TRAIN_FIVE          = 0x02;
	/*****************************************************************************/
	
	public int nHRLoggingRate;
	/**
	 * Expected to hold one of the AUTO_SPLIT_* values, though no setter checks the range.
	 */
	public int nAutoSplitType;
	public int nAutoSplitThreshold;
	/**
	 * Expected to hold one of the ZONE_TRAIN_* values; any int is accepted.
	 */
	public int nZoneTrainType;
	public int nZone0Upper;
	public int nZone0Lower;
	public int nZone1Lower;
	public int nZone2Lower;
	public int nZone3Lower;
	public int nZone4Lower;
	public int nZone5Lower;
	public int nZone5Upper;
	public int nResetParam;
	public int nUsage;
	public int nMaxUsage;
	public int nReconnectTimeout;
	public int nWorkoutCount;
	/*****************************************************************************/
	
	public int nWorkoutSettingType;
	
	/**
	 * Every field starts at 0, and a selector of 0 equals HR_LOGGING_RATE, so getWorkoutSetting()
	 * on a fresh object returns nHRLoggingRate.
	 */
	public SALWorkoutSetting(){}
	
	/**
	 * Reads the selector and then the seventeen values in exactly the order writeToParcel writes
	 * them; reordering either side shifts every later field by one.
	 */
	public SALWorkoutSetting(Parcel parcel)
	{
		nWorkoutSettingType = parcel.readInt();
		nHRLoggingRate      = parcel.readInt();
		nAutoSplitType      = parcel.readInt();
		nAutoSplitThreshold = parcel.readInt();
		nZoneTrainType      = parcel.readInt();
		nZone0Upper         = parcel.readInt();
		nZone0Lower         = parcel.readInt();
		nZone1Lower         = parcel.readInt();
		nZone2Lower         = parcel.readInt();
		nZone3Lower         = parcel.readInt();
		nZone4Lower         = parcel.readInt();
		nZone5Lower         = parcel.readInt();
		nZone5Upper         = parcel.readInt();
		nResetParam         = parcel.readInt();
		nUsage              = parcel.readInt();
		nMaxUsage           = parcel.readInt();
		nReconnectTimeout   = parcel.readInt();
		nWorkoutCount       = parcel.readInt();
	}
	
	/**
	 * Android uses this factory to rebuild instances from a Parcel and to allocate typed arrays
	 * for them.
	 */
	public static final Creator<SALWorkoutSetting> CREATOR = new Creator<SALWorkoutSetting>()
	{
		@Override
		public SALWorkoutSetting createFromParcel(Parcel source)
		{
			return new SALWorkoutSetting(source);
		}

		@Override
		public SALWorkoutSetting[] newArray(int size)
		{
			return new SALWorkoutSetting[size];
		}
	};
	
	/**
	 * The selector is set before the switch, so an unknown code still changes it:
	 * setWorkoutSetting(0x11, 5) stores nothing, and getWorkoutSetting() afterwards returns 0
	 * through its default branch.
	 */
	public void setWorkoutSetting(int type, int value)
	{
		setWorkoutSettingType(type);
		
		switch(type)
		{
			case HR_LOGGING_RATE:
				nHRLoggingRate = value;
				break;
			case AUTO_SPLIT_TYPE:
				nAutoSplitType = value;
				break;
			case AUTO_SPLIT_THRESHOLD:
				nAutoSplitThreshold = value;
				break;
			case ZONE_TRAIN_TYPE:
				nZoneTrainType = value;
				break;
			case ZONE_0_UPPER:
				nZone0Upper = value;
				break;
			case ZONE_0_LOWER:
				nZone0Lower = value;
				break;
			case ZONE_1_LOWER:
				nZone1Lower = value;
				break;
			case ZONE_2_LOWER:
				nZone2Lower = value;
				break;
			case ZONE_3_LOWER:
				nZone3Lower = value;
				break;
			case ZONE_4_LOWER:
				nZone4Lower = value;
				break;
			case ZONE_5_LOWER:
				nZone5Lower = value;
				break;
			case ZONE_5_UPPER:
				nZone5Upper = value;
				break;
			case RESET_DATABASE:
				nResetParam = value;
				break;
			case DATABASE_USAGE:
				nUsage = value;
				break;
			case DATABASE_USAGE_MAX:
				nMaxUsage = value;
				break;
			case RECONNECTION_TIMEOUT:
				nReconnectTimeout = value;
				break;
			case WORKOUT_COUNT:
				nWorkoutCount = value;
				break;
			default:break;
		}
	}
	
	/**
	 * Changes only the selector, which lets getWorkoutSetting() report a different stored field
	 * without altering any value.
	 */
	public void setWorkoutSettingType(int nType) { nWorkoutSettingType = nType; }
	
	/**
	 * Each typed setter below writes both the selector and its field, so the last call decides
	 * what getWorkoutSetting() reports; after setZone1Lower(120), getWorkoutSettingType() returns
	 * ZONE_1_LOWER (0x06) and getWorkoutSetting() returns 120. The typed getters leave the
	 * selector alone.
	 */
	public void setHRLoggingRate(int nRate)
	{
		nWorkoutSettingType = HR_LOGGING_RATE;
		nHRLoggingRate      = nRate;
	}
	public int getHRLoggingRate() { return nHRLoggingRate; }

	public void setAutoSplitType(int nType)
	{
		nWorkoutSettingType = AUTO_SPLIT_TYPE;
		nAutoSplitType      = nType;
	}
	public int getAutoSplitType() { return nAutoSplitType; }

	public void setAutoSplitThreshold(int nThreshold)
	{
		nWorkoutSettingType = AUTO_SPLIT_THRESHOLD;
		nAutoSplitThreshold = nThreshold;
	}
	public int getAutoSplitThreshold() { return nAutoSplitThreshold; }

	public void setZoneTrainType(int nType)
	{
		nWorkoutSettingType = ZONE_TRAIN_TYPE;
		nZoneTrainType      = nType;
	}
	public int getZoneTrainType() { return nZoneTrainType; }
	
	public void setZone0Upper(int nUpper)
	{
		nWorkoutSettingType = ZONE_0_UPPER;
		nZone0Upper         = nUpper;
	}
	public int getZone0Upper() { return nZone0Upper; }

	public void setZone0Lower(int nLower)
	{
		nWorkoutSettingType = ZONE_0_LOWER;
		nZone0Lower         = nLower;
	}
	public int getZone0Lower() { return nZone0Lower; }

	public void setZone1Lower(int nLower)
	{
		nWorkoutSettingType = ZONE_1_LOWER;
		nZone1Lower         = nLower;
	}
	public int getZone1Lower() { return nZone1Lower; }

	public void setZone2Lower(int nLower)
	{
		nWorkoutSettingType = ZONE_2_LOWER;
		nZone2Lower         = nLower;
	}
	public int getZone2Lower() { return nZone2Lower; }

	public void setZone3Lower(int nLower)
	{
		nWorkoutSettingType = ZONE_3_LOWER;
		nZone3Lower         = nLower;
	}
	public int getZone3Lower() { return nZone3Lower; }

	public void setZone4Lower(int nLower)
	{
		nWorkoutSettingType = ZONE_4_LOWER;
		nZone4Lower         = nLower;
	}
	public int getZone4Lower() { return nZone4Lower; }

	public void setZone5Lower(int nLower)
	{
		nWorkoutSettingType = ZONE_5_LOWER;
		nZone5Lower         = nLower;
	}
	public int getZone5Lower() { return nZone5Lower; }

	public void setZone5Upper(int nUpper)
	{
		nWorkoutSettingType = ZONE_5_UPPER;
		nZone5Upper         = nUpper;
	}
	public int getZone5Upper() { return nZone5Upper; }

	public void setResetParam(int nParam)
	{
		nWorkoutSettingType = RESET_DATABASE;
		nResetParam         = nParam;
	}
	public int getResetParam() { return nResetParam; }
	
	public void setDatabaseUsage(int nValue)
	{
		nWorkoutSettingType = DATABASE_USAGE;
		nUsage              = nValue;
	}
	public int getDatabaseUsage() { return nUsage; }
	
	public void setDatabaseMaxUsage(int nValue)
	{
		nWorkoutSettingType = DATABASE_USAGE_MAX;
		nMaxUsage           = nValue;
	}
	public int getDatabaseMaxUsage() { return nMaxUsage; }

	public void setReconnectTimeout(int nTimeout)
	{
		nWorkoutSettingType = RECONNECTION_TIMEOUT;
		nReconnectTimeout   = nTimeout;
	}
	public int getReconnectTimeout() { return nReconnectTimeout; }
	
	public void setWorkoutCount(int nCount)
	{
		nWorkoutSettingType = WORKOUT_COUNT;
		nWorkoutCount       = nCount;
	}
	public int getWorkoutCount() { return nWorkoutCount; }
	
	/**
	 * Returns the field named by the selector; for a selector outside 0x00 to 0x10 it returns 0,
	 * which cannot be told apart from a stored 0.
	 */
	public int getWorkoutSetting()
	{
		int temp = 0;
		
		switch(nWorkoutSettingType)
		{
			case HR_LOGGING_RATE:
				temp = nHRLoggingRate;
				break;
			case AUTO_SPLIT_TYPE:
				temp = nAutoSplitType;
				break;
			case AUTO_SPLIT_THRESHOLD:
				temp = nAutoSplitThreshold;
				break;
			case ZONE_TRAIN_TYPE:
				temp = nZoneTrainType;
				break;
			case ZONE_0_UPPER:
				temp = nZone0Upper;
				break;
			case ZONE_0_LOWER:
				temp = nZone0Lower;
				break;
			case ZONE_1_LOWER:
				temp = nZone1Lower;
				break;
			case ZONE_2_LOWER:
				temp = nZone2Lower;
				break;
			case ZONE_3_LOWER:
				temp = nZone3Lower;
				break;
			case ZONE_4_LOWER:
				temp = nZone4Lower;
				break;
			case ZONE_5_LOWER:
				temp = nZone5Lower;
				break;
			case ZONE_5_UPPER:
				temp = nZone5Upper;
				break;
			case RESET_DATABASE:
				temp = nResetParam;
				break;
			case DATABASE_USAGE:
				temp = nUsage;
				break;
			case DATABASE_USAGE_MAX:
				temp = nMaxUsage;
				break;
			case RECONNECTION_TIMEOUT:
				temp = nReconnectTimeout;
				break;
			case WORKOUT_COUNT:
				temp = nWorkoutCount;
				break;
			default:
				break;
		}
		
		return temp;
	}
	
	/**
	 * Uses the same code-to-field mapping as getWorkoutSetting() but takes the code as an argument
	 * and neither reads nor changes the selector; getWorkoutSetting(0x0F) returns
	 * nReconnectTimeout whatever was last set.
	 */
	public int getWorkoutSetting(int nType)
	{
		int temp = 0;
		
		switch(nType)
		{
			case HR_LOGGING_RATE:
				temp = nHRLoggingRate;
				break;
			case AUTO_SPLIT_TYPE:
				temp = nAutoSplitType;
				break;
			case AUTO_SPLIT_THRESHOLD:
				temp = nAutoSplitThreshold;
				break;
			case ZONE_TRAIN_TYPE:
				temp = nZoneTrainType;
				break;
			case ZONE_0_UPPER:
				temp = nZone0Upper;
				break;
			case ZONE_0_LOWER:
				temp = nZone0Lower;
				break;
			case ZONE_1_LOWER:
				temp = nZone1Lower;
				break;
			case ZONE_2_LOWER:
				temp = nZone2Lower;
				break;
			case ZONE_3_LOWER:
				temp = nZone3Lower;
				break;
			case ZONE_4_LOWER:
				temp = nZone4Lower;
				break;
			case ZONE_5_LOWER:
				temp = nZone5Lower;
				break;
			case ZONE_5_UPPER:
				temp = nZone5Upper;
				break;
			case RESET_DATABASE:
				temp = nResetParam;
				break;
			case DATABASE_USAGE:
				temp = nUsage;
				break;
			case DATABASE_USAGE_MAX:
				temp = nMaxUsage;
				break;
			case RECONNECTION_TIMEOUT:
				temp = nReconnectTimeout;
				break;
			case WORKOUT_COUNT:
				temp = nWorkoutCount;
				break;
			default:
				break;
		}
		
		return temp;
	}
	
	public int getWorkoutSettingType() { return nWorkoutSettingType; }

	/**
	 * Returns 0 because only plain ints are written, with no file descriptors.
	 */
	@Override
	public int describeContents() { return 0; }

	/**
	 * The selector is written first so the rebuilt object still reports the same setting from
	 * getWorkoutSetting().
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Same order as read by SALWorkoutSetting(Parcel)
		dest.writeInt(nWorkoutSettingType);
		dest.writeInt(nHRLoggingRate);
		dest.writeInt(nAutoSplitType);
		dest.writeInt(nAutoSplitThreshold);
		dest.writeInt(nZoneTrainType);
		dest.writeInt(nZone0Upper);
		dest.writeInt(nZone0Lower);
		dest.writeInt(nZone1Lower);
		dest.writeInt(nZone2Lower);
		dest.writeInt(nZone3Lower);
		dest.writeInt(nZone4Lower);
		dest.writeInt(nZone5Lower);
		dest.writeInt(nZone5Upper);
		dest.writeInt(nResetParam);
		dest.writeInt(nUsage);
		dest.writeInt(nMaxUsage);
		dest.writeInt(nReconnectTimeout);
		dest.writeInt(nWorkoutCount);
	}
}
