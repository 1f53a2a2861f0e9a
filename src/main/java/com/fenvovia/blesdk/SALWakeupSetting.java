package com.fenvovia.blesdk;

import android.os.Parcel;

/**
 * Class that represents the wakeup setting of the watch
 */
public class SALWakeupSetting implements android.os.Parcelable
{

	/**
	 * Types 0 to 4 select which field setWakeupSetting writes and getWakeupSetting reads.
	 */
	public static final int WAKEUP_ALERT_STATUS = 0;
	public static final int WAKEUP_TIME = 1;
	public static final int WAKEUP_WINDOW = 2;
	public static final int SNOOZE_ALERT_STATUS = 3;
	public static final int SNOOZE_TIME = 4;
	public static final int DISABLE = 0;
	public static final int ENABLE = 1;
	public int nWakeupSettingType;
	public int nWakeupHour;
	public int nWakeupMinute;
	public int nWakeupAlertStatus;
	public int nSnoozeAlertStatus;
	public int nWakeupWindow;
	public int nSnoozeTime;
	/**
	 * These defaults are applied by every constructor except the Parcel one. The setters take them
	 * as minutes.
	 */
	private static final int DEFAULT_WAKEUP_WINDOW = 20;
	private static final int DEFAULT_SNOOZE_TIME = 5;

	/**
	 * Constructor of SALWakeupSetting class
	 */
	public SALWakeupSetting()
	{
		setWakeupWindow(DEFAULT_WAKEUP_WINDOW);
		setSnoozeTime(DEFAULT_SNOOZE_TIME);
	}

	/**
	 * Constructor of SALWakeupSetting class
	 *
	 * @param nHour
	 * @param nMin
	 */
	public SALWakeupSetting(int nHour, int nMin)
	{
		// Runs the no-argument constructor first, so the window and snooze defaults are in place
		// before the time is set.
		this();
		setWakeupTime(nHour, nMin);
	}

	/**
	 * Constructor of SALWakeupSetting class
	 *
	 * @param in the parcel to read from
	 */
	public SALWakeupSetting(Parcel in)
	{
		// Parcel values carry no names, so each read takes the next int in the stream. The field
		// each value lands in depends only on its position.
		nWakeupSettingType = in.readInt();
		nWakeupAlertStatus = in.readInt();
		nWakeupHour = in.readInt();
		nWakeupMinute = in.readInt();
		nWakeupWindow = in.readInt();
		nSnoozeAlertStatus = in.readInt();
		nSnoozeTime = in.readInt();
	}

	/**
	 * Sets the wake up items <BR>
	 * Valid types are: <BR>
	 * {@link WAKEUP_ALERT_STATUS} - wake up alert status setting  <BR>
	 * {@link WAKEUP_TIME} - wake up time setting  <BR>
	 * {@link WAKEUP_WINDOW} - wake up window time setting  <BR>
	 * {@link SNOOZE_ALERT_STATUS} - snooze alert status setting  <BR>
	 * {@link SNOOZE_TIME} - snooze time setting  <BR>
	 *
	 * @param nType the wake up setting main type
	 * @param nValue the wake up setting value
	 */
	public void setWakeupSetting(int nType, int nValue)
	{
		// The type is stored even when nType matches no case, and then no value changes.
		setWakeupSettingType(nType);

		switch (nType)
		{
			case WAKEUP_ALERT_STATUS: //enable or disable
				nWakeupAlertStatus = nValue;
				break;

			case WAKEUP_TIME: //set wake up time
				// nValue packs the hour in bits 8 to 15 and the minute in bits 0 to 7, so 0x071E
				// gives hour 7, minute 30. Bits above 15 are dropped.
				nWakeupHour = (nValue >> 8) & 0xff; //msb
				nWakeupMinute = nValue & 0xff; //lsb

				break;

			case WAKEUP_WINDOW: //set wake up window
				nWakeupWindow = nValue;

				break;

			case SNOOZE_ALERT_STATUS: //enable or disable snooze
				nSnoozeAlertStatus = nValue;

				break;

			case SNOOZE_TIME: //set snooze time
				nSnoozeTime = nValue;

				break;

			default:
				break;
		}

	}

	/**
	 * Sets the wake up setting type<BR>
	 * Valid types are: <BR>
	 * {@link WAKEUP_ALERT_STATUS} - wake up alert status setting  <BR>
	 * {@link WAKEUP_TIME} - wake up time setting  <BR>
	 * {@link WAKEUP_WINDOW} - wake up window time setting  <BR>
	 * {@link SNOOZE_ALERT_STATUS} - snooze alert status setting  <BR>
	 * {@link SNOOZE_TIME} - snooze time setting  <BR>
	 *
	 * @param nType the setting type, could be WAKEUP_ALERT_STATUS or
	 * WAKEUP_TIME or WAKEUP_WINDOW or SNOOZE_ALERT_STATUS or SNOOZE_TIME
	 */
	public void setWakeupSettingType(int nType)
	{
		nWakeupSettingType = nType;
	}

	/**
	 *  Set the wake up time <BR>
	 *
	 * @param   nHour the hour
	 * @param	nMin  the minute
	 */
	public void setWakeupTime(int nHour, int nMin)
	{
		nWakeupHour = nHour;
		nWakeupMinute = nMin;
		// Setting a time also turns on both the wake up and the snooze alert (1 is ENABLE).
		nWakeupAlertStatus = 1;
		nSnoozeAlertStatus = 1;
	}

	/**
	 *  Set the wake up window <BR>
	 *
	 * @param   nMinute the wake up window
	 */
	public void setWakeupWindow(int nMinute)
	{
		nWakeupWindow = nMinute;
	}

	/**
	 *  Set the wake up alert status <BR>
	 *
	 * @param   nWakeupAlertStatus the wake up alert status
	 */
	public void setWakeupAlertStatus(int nWakeupAlertStatus)
	{
		this.nWakeupAlertStatus = nWakeupAlertStatus;
	}

	/**
	 *  Sets the snooze time <BR>
	 *
	 * @param   nMinute the snooze time
	 */
	public void setSnoozeTime(int nMinute)
	{
		nSnoozeTime = nMinute;
	}


	/**
	 *  Sets the snooze alert status <BR>
	 *
	 * @param   nSnoozeAlertStatus snooze alert status
	 */
	public void setSnoozeAlertStatus(int nSnoozeAlertStatus)
	{
		this.nSnoozeAlertStatus = nSnoozeAlertStatus;
	}

	/**
	 *  Get the wake up hour <BR>
	 *
	 * @return the wake up hour
	 */
	public int getWakeupHour()
	{
		return nWakeupHour;
	}

	/**
	 *  Get the wake up minute <BR>
	 *
	 * @return the wake up minute
	 */
	public int getWakeupMinute()
	{
		return nWakeupMinute;
	}

	/**
	 * Get window period, specifies how much time before the target wake time
	 * the alarm device may begin to awaken the user
	 *
	 * @return the wake up window
	 */
	public int getWakeupWindow()
	{
		return nWakeupWindow;
	}

	/**
	 * Get the wake up alert status
	 *
	 * @return wake up alert status
	 */
	public int setWakeupAlertStatus()
	{
		return nWakeupAlertStatus;
	}

	/**
	 *  Get the snooze time <BR>
	 *
	 * @return snooze time
	 */
	public int setSnoozeTime()
	{
		return nSnoozeTime;
	}

	/**
	 * Get the snooze alert status <BR>
	 *
	 * @return snooze alert status
	 */
	public int setSnoozeAlertStatus()
	{
		return nSnoozeAlertStatus;
	}

	/**
	 * Get the wake up setting <BR>
	 *
	 * @return the wake up setting
	 */
	public int getWakeupSetting()
	{
		// Returns 0 when the stored type matches no case.
		int nWakeupSetting = 0;

		switch (nWakeupSettingType)
		{
			case WAKEUP_ALERT_STATUS:
				nWakeupSetting = nWakeupAlertStatus;
				break;

			case WAKEUP_TIME:
				// Packs the time the way setWakeupSetting unpacks it: 7:30 gives 7 x 256 + 30 =
				// 1822. The round trip holds for hours and minutes from 0 to 255.
				nWakeupSetting = (nWakeupHour * 256) + nWakeupMinute; //(msb,lsb)
				break;

			case WAKEUP_WINDOW:
				nWakeupSetting = nWakeupWindow;
				break;

			case SNOOZE_ALERT_STATUS:
				nWakeupSetting = nSnoozeAlertStatus;
				break;

			case SNOOZE_TIME:
				nWakeupSetting = nSnoozeTime;
				break;
		}

		return nWakeupSetting;
	}

	/**
	 *  Get the wake up setting <BR>
	 *
	 * @param   nType the type of wake up setting
	 * @return the wake up setting
	 */
	public int getWakeupSetting(int nType)
	{
		// Reads by the given type and leaves the stored type unchanged. An unknown type gives 0.
		int nWakeupSetting = 0;

		switch (nType)
		{
			case WAKEUP_ALERT_STATUS:
				nWakeupSetting = nWakeupAlertStatus;
				break;

			case WAKEUP_TIME:
				nWakeupSetting = (nWakeupHour * 256) + nWakeupMinute; //(msb,lsb)
				break;

			case WAKEUP_WINDOW:
				nWakeupSetting = nWakeupWindow;
				break;

			case SNOOZE_ALERT_STATUS:
				nWakeupSetting = nSnoozeAlertStatus;
				break;

			case SNOOZE_TIME:
				nWakeupSetting = nSnoozeTime;
				break;
		}

		return nWakeupSetting;
	}

	/**
	 * Get the wake up setting type<BR>
	 *
	 * @return int the wake up setting main type
	 */
	public int getWakeupSettingType()
	{
		return nWakeupSettingType;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Each value is written without a name, so its place in this sequence is all a reader has
		// to tell the fields apart.
		dest.writeInt(nWakeupSettingType);
		dest.writeInt(nWakeupAlertStatus);
		dest.writeInt(nWakeupHour);
		dest.writeInt(nWakeupMinute);
		dest.writeInt(nWakeupWindow);
		dest.writeInt(nSnoozeAlertStatus);
		dest.writeInt(nSnoozeTime);
	}
	public static final Creator<SALWakeupSetting> CREATOR = new Creator<SALWakeupSetting>()
	{
		@Override
		public SALWakeupSetting createFromParcel(Parcel source)
		{
			return new SALWakeupSetting(source);
		}

		@Override
		public SALWakeupSetting[] newArray(int size)
		{
			return new SALWakeupSetting[size];
		}
	};
}
