/*
 * Builds framed command packets for a Bluetooth LE watch protocol in one reusable byte buffer. A
 * caller picks a command code and passes its inputs through one of the createPacket overloads,
 * which store them in fields and then call createPacket(int). That method writes the command byte
 * and its payload from index 2, with multi-byte fields sent low byte first. It then sets byte 0 to
 * the command-plus-payload length plus two and appends a two-byte Fletcher check value from
 * getFletcherSumForBuffer and getFletcherChecksum. Inputs and the buffer persist between calls,
 * and the result is read back with getCommandArray and getPacketSize.
 */
package com.fenvovia.blesdk;

import java.nio.ByteBuffer;

/**
 * Each instance holds one packet at a time. Building a new one overwrites the previous bytes in
 * place, and bytes past the new packet's end keep whatever earlier packets left there.
 */
public class SALBLECommands {
    /**
     * Command codes are written to byte 1. The switch in createPacket groups them by payload
     * layout, and any code not listed there gets the default one-byte payload.
     */
    private static final int CMD_CHANGE_WATCH_MODE = 0x10;
    private static final int CMD_SET_NOTIFICATION_FILTER = 0x89;
    private static final int CMD_GET_CONNECTION_SETTING = 0x8C;
    private static final int CMD_SET_CONNECTION_SETTING = 0x8D;
    private static final int CMD_SET_ALL_NOTIFICATION_FILTERS = 0x8E;
    private static final int CMD_GET_DATA_POINTS_FOR_DATE = 0xA1;
    private static final int CMD_GET_SPECIFIC_DATA_POINTS_FOR_DATE = 0xA2;
    private static final int CMD_GET_DATA_POINTS_BLOCK = 0xA3;
    private static final int CMD_GET_AMBIENT_LIGHT_DBASE = 0xA6;
    private static final int CMD_GET_WORKOUT_STOP_DB = 0xB6;

    private static final int CMD_SET_USER_PROFILE = 0xC1;
    private static final int CMD_SET_GOAL_DISTANCE = 0xC3;
    private static final int CMD_SET_GOAL_CALORIE = 0xC5;
    private static final int CMD_SET_GOAL_STEPS = 0xC7;
    private static final int CMD_SET_SLEEP_SETTING = 0xC9;
    private static final int CMD_GET_VIBRA_SETTING = 0xCA;
    private static final int CMD_SET_VIBRA_SETTING = 0xCB;
    private static final int CMD_GET_WAKEUP_SETTING = 0xCC;
    private static final int CMD_SET_WAKEUP_SETTING = 0xCD;
    private static final int CMD_GET_CALIBRATION_DATA = 0xCE;
    private static final int CMD_SET_CALIBRATION_DATA = 0xCF;
    private static final int CMD_SET_TIME = 0xD1;
    private static final int CMD_GET_ACTIVITY_ALERT_SETTING = 0xD2;
    private static final int CMD_SET_ACTIVITY_ALERT_SETTING = 0xD3;
    private static final int CMD_GET_DAY_LIGHT_DETECT_SETTINGS = 0xD4;
    private static final int CMD_SET_DAY_LIGHT_DETECT_SETTINGS = 0xD5;
    private static final int CMD_GET_NIGHT_LIGHT_DETECT_SETTINGS = 0xD6;
    private static final int CMD_SET_NIGHT_LIGHT_DETECT_SETTINGS = 0xD7;
    private static final int CMD_GET_WORKOUT_SETTINGS = 0xD9;
    private static final int CMD_SET_WORKOUT_SETTINGS = 0xDA;
    private static final int CMD_GET_WORKOUT_DB_INDEX = 0xDB;
    private static final int CMD_GET_WORKOUT_HEADER = 0xDC;
    private static final int CMD_GET_LIGHT_COEFFICIENTS = 0xDE;
    private static final int CMD_SET_LIGHT_COEFFICIENTS = 0xDF;
    private static final int CMD_GET_SINGLE_ALLOCATION_BLOCK = 0xE1;
    private static final int CMD_GET_ALLOCATION_BLOCK_DATA = 0xE5;

    /**
     * Each size counts the command byte plus payload bytes. createPacket derives the summed
     * payload length as size minus one and the checksum position as size plus one. For example,
     * SET_GOAL 5 gives four payload bytes at indices 2 to 5 and check bytes at 6 and 7.
     */
    private static final int CMD_SIZE_DEFAULT = 1;
    private static final int CMD_SIZE_SET_USER_PROFILE = 8;
    private static final int CMD_SIZE_SET_GOAL = 5;
    private static final int CMD_SIZE_SET_CONNECTION_SETTING = 4;
    private static final int CMD_SIZE_SET_WORKOUT_SETTING = 4;
    private static final int CMD_SIZE_SET_SLEEP_SETTING = 4;
    private static final int CMD_SIZE_GET_VIBRA_SETTING = 2;
    private static final int CMD_SIZE_SET_VIBRA_SETTING = 3;
    private static final int CMD_SIZE_SET_WAKEUP_SETTING = 3;
    private static final int CMD_SIZE_GET_CALIBRATION_DATA = 2;
    private static final int CMD_SIZE_SET_CALIBRATION_DATA = 3;
    private static final int CMD_SIZE_SET_TIME_DATE = 8;
    private static final int CMD_SIZE_SET_ACTIVITY_ALERT_SETTING = 4;
    private static final int CMD_SIZE_SET_LIGHT_DETECT_SETTING = 4;
    private static final int CMD_SIZE_SET_LIGHT_COEFFICIENTS = 6;
    private static final int CMD_SIZE_GET_DATA_POINTS_FOR_DATE = 2;
    private static final int CMD_SIZE_GET_SPECIFIC_DATA_POINTS_FOR_DATE = 3;
    private static final int CMD_SIZE_GET_DATA_POINTS_BLOCK = 4;
    private static final int CMD_SIZE_GET_SINGLE_ALLOCATION_BLOCK = 2;

    /**
     * Every packet has its length at index 0 and its command at 1. The payload begins at index 2,
     * which is also where the checksum sum starts.
     */
    private static final int OFFSET_PACKET_SIZE = 0;
    private static final int OFFSET_COMMAND = 1;
    private static final int OFFSET_BLOCK_INDEX = 2;

    /**
     * User-profile payload positions; weight spans two bytes, low byte first.
     */
    private static final int OFFSET_BIRTHDATE = 2;
    private static final int OFFSET_BIRTHMONTH = 3;
    private static final int OFFSET_BIRTHYEAR = 4;
    private static final int OFFSET_GENDER = 5;
    private static final int OFFSET_WEIGHT_LSB = 6;
    private static final int OFFSET_WEIGHT_MSB = 7;
    private static final int OFFSET_HEIGHT = 8;

    /**
     * Time payload positions; the format byte at 8 is the last payload byte.
     */
    private static final int OFFSET_SECOND = 2;
    private static final int OFFSET_MINUTE = 3;
    private static final int OFFSET_HOUR = 4;
    private static final int OFFSET_DATE = 5;
    private static final int OFFSET_MONTH = 6;
    private static final int OFFSET_YEAR = 7;
    private static final int OFFSET_TIMEFORMAT = 8;

    private static final int OFFSET_GOAL = 2;

    /**
     * The setting commands share this pattern: a type byte at 2 followed by data from 3.
     */
    private static final int OFFSET_CONNECT_SETTING_TYPE = 2;
    private static final int OFFSET_CONNECT_SETTING_DATA = 3;

    private static final int OFFSET_WORKOUT_SETTING_TYPE = 2;
    private static final int OFFSET_WORKOUT_SETTING_DATA = 3;

    private static final int OFFSET_SLEEP_GOAL = 2;
    private static final int OFFSET_SLEEP_TIME = 4;

    private static final int OFFSET_VIBRA_SETTING_TYPE = 2;
    private static final int OFFSET_VIBRA_SETTING_DATA = 3;

    private static final int OFFSET_WAKEUP_SETTING_TYPE = 2;
    private static final int OFFSET_WAKEUP_SETTING_DATA = 3;

    private static final int OFFSET_CALIBRATION_TYPE = 2;
    private static final int OFFSET_CALIBRATION_DATA = 3;

    private static final int OFFSET_ACTIVITY_SETTING_TYPE = 2;
    private static final int OFFSET_ACTIVITY_SETTING_DATA = 3;

    private static final int OFFSET_DETECT_SETTING_TYPE = 2;
    private static final int OFFSET_DETECT_SETTING_DATA = 3;

    private static final int OFFSET_LIGHT_COEFF_TYPE = 2;
    private static final int OFFSET_LIGHT_COEFF_DATA = 3;

    /**
     * Twenty bytes hold the largest fixed layouts, user profile and time, whose check bytes end at
     * index 10. The vibration-pattern case replaces this array with a larger one, and that
     * replacement stays for all later calls on the instance.
     */
    private byte commandPacket[] = new byte[20];
    /**
     * Set only by the int constructor; createPacket does not read it.
     */
    private int nCommandType;
    private int nCommandPacketSize;
    /**
     * Generic integer inputs kept from call to call. Each is cut to its low byte when written,
     * except nCommandParam1 for the workout database commands, which sends 16 bits.
     */
    private int nCommandParam1 = 0;
    private int nCommandParam2 = 0;
    private int nCommandParam3 = 0;
    /**
     * Read only by the light-coefficients command.
     */
    private float fCommandParam1 = 0.0f;

    /**
     * Each settings object stays null until its matching overload sets it. Building a command that
     * reads one while it is still null throws NullPointerException.
     */
    private SALUserProfile salUserProfile;
    private SALTimeDate salTimeDate;
    private SALGoal salGoal;
    private SALConnectionSetting salConnectSetting;
    private SALWorkoutSetting salWorkoutSetting;
    private SALSleepSetting salSleepSetting;
    private SALVibraSetting salVibraSetting;
    private SALWakeupSetting salWakeupSetting;
    private SALCalibration salCalibration;
    private SALActivityAlertSetting salActivitySetting;
    private SALDayLightDetectSetting salDayLightSetting;
    private SALNightLightDetectSetting salNightLightSetting;

    /**
     * Holds the last check value; only createPacket writes and reads it.
     */
    private int nCheckSum = 0;

    /**
     * Leaves the buffer zeroed and the packet size 0 until createPacket is called.
     */
    public SALBLECommands() {}

    /**
     * Builds at once with all parameters 0 and every settings object null. Only commands that read
     * no settings object, such as the getter commands, can be built this way.
     */
    public SALBLECommands(int command) {
        nCommandType = command;

        createPacket(nCommandType);
    }

    /**
     * Fills the payload for the command from the stored fields, then frames it. Each case sets
     * nCommandPacketSize (command plus payload bytes), nDataSize (payload bytes summed into the
     * check value) and nChecksumOffset (where the two check bytes go). The buffer is not cleared
     * first, so bytes a shorter packet does not touch keep their old values.
     */
    public void createPacket(int command) {
        long nGoalCopy = 0;
        int nType = 0;
        int nData = 0;
        int nDataSize = 0;
        int nChecksumOffset = 0;

        // Written before the switch so every case keeps it, except the vibration pattern, which
        // rewrites it after replacing the array.
        commandPacket[OFFSET_COMMAND] = (byte) command;

        switch(command) {
            // Three one-byte parameters go at indices 2 to 4. For example, createPacket(0xA3, 1,
            // 2, 3) yields the bytes 06 A3 01 02 03 followed by the two check bytes.
            case CMD_GET_DATA_POINTS_BLOCK:
            case CMD_CHANGE_WATCH_MODE:
                nCommandPacketSize = CMD_SIZE_GET_DATA_POINTS_BLOCK;
                commandPacket[OFFSET_BLOCK_INDEX] = (byte) nCommandParam1;
                commandPacket[OFFSET_BLOCK_INDEX + 1] = (byte) nCommandParam2;
                commandPacket[OFFSET_BLOCK_INDEX + 2] = (byte) nCommandParam3;
                nDataSize = CMD_SIZE_GET_DATA_POINTS_BLOCK - 1;
                nChecksumOffset = CMD_SIZE_GET_DATA_POINTS_BLOCK + 1;
                break;

            // Two one-byte parameters go at indices 2 and 3.
            case CMD_GET_SPECIFIC_DATA_POINTS_FOR_DATE:
            case CMD_SET_NOTIFICATION_FILTER:
                nCommandPacketSize = CMD_SIZE_GET_SPECIFIC_DATA_POINTS_FOR_DATE;
                commandPacket[OFFSET_BLOCK_INDEX] = (byte) nCommandParam1;
                commandPacket[OFFSET_BLOCK_INDEX + 1] = (byte) nCommandParam2;
                nDataSize = CMD_SIZE_GET_SPECIFIC_DATA_POINTS_FOR_DATE - 1;
                nChecksumOffset = CMD_SIZE_GET_SPECIFIC_DATA_POINTS_FOR_DATE + 1;
                break;

            // One parameter byte, so the frame is length 4, command, parameter, then the two check
            // bytes.
            case CMD_GET_DATA_POINTS_FOR_DATE:
            case CMD_GET_AMBIENT_LIGHT_DBASE:
            case CMD_GET_WORKOUT_STOP_DB:
            case CMD_SET_ALL_NOTIFICATION_FILTERS:
                nCommandPacketSize = CMD_SIZE_GET_DATA_POINTS_FOR_DATE;
                commandPacket[OFFSET_BLOCK_INDEX] = (byte) nCommandParam1;
                nDataSize = CMD_SIZE_GET_DATA_POINTS_FOR_DATE - 1;
                nChecksumOffset = CMD_SIZE_GET_DATA_POINTS_FOR_DATE + 1;
                break;

            // A type byte, then a 16-bit value low byte first; bits above 16 are dropped. For
            // example, 0x1234 is sent as 34 12.
            case CMD_SET_CONNECTION_SETTING:
                nCommandPacketSize = CMD_SIZE_SET_CONNECTION_SETTING;
                commandPacket[OFFSET_CONNECT_SETTING_TYPE] = (byte) (salConnectSetting.getConnectionSettingType() & 0xFF);
                nData = salConnectSetting.getConnectionSetting();
                commandPacket[OFFSET_CONNECT_SETTING_DATA] = (byte) (nData & 0xFF);
                commandPacket[OFFSET_CONNECT_SETTING_DATA + 1] = (byte) ((nData >> 8) & 0xFF);
                nDataSize = CMD_SIZE_SET_CONNECTION_SETTING - 1;
                nChecksumOffset = CMD_SIZE_SET_CONNECTION_SETTING + 1;
                break;

            // Uses the same type-plus-16-bit layout as the connection setting.
            case CMD_SET_ACTIVITY_ALERT_SETTING:
                nCommandPacketSize = CMD_SIZE_SET_ACTIVITY_ALERT_SETTING;
                commandPacket[OFFSET_ACTIVITY_SETTING_TYPE] = (byte) (salActivitySetting.getActivityAlertSettingType() & 0xFF);
                nData = salActivitySetting.getActivityAlertSetting();
                commandPacket[OFFSET_ACTIVITY_SETTING_DATA] = (byte) (nData & 0xFF);
                commandPacket[OFFSET_ACTIVITY_SETTING_DATA + 1] = (byte) ((nData >> 8) & 0xFF);
                nDataSize = CMD_SIZE_SET_ACTIVITY_ALERT_SETTING - 1;
                nChecksumOffset = CMD_SIZE_SET_ACTIVITY_ALERT_SETTING + 1;
                break;

            // The day and night light cases differ only in the command code and which stored
            // object they read.
            case CMD_SET_DAY_LIGHT_DETECT_SETTINGS:
                nCommandPacketSize = CMD_SIZE_SET_LIGHT_DETECT_SETTING;
                commandPacket[OFFSET_DETECT_SETTING_TYPE] = (byte) (salDayLightSetting.getLightDetectSettingType() & 0xFF);
                nData = salDayLightSetting.getLightDetectSetting();
                commandPacket[OFFSET_DETECT_SETTING_DATA] = (byte) (nData & 0xFF);
                commandPacket[OFFSET_DETECT_SETTING_DATA + 1] = (byte) ((nData >> 8) & 0xFF);
                nDataSize = CMD_SIZE_SET_LIGHT_DETECT_SETTING - 1;
                nChecksumOffset = CMD_SIZE_SET_LIGHT_DETECT_SETTING + 1;
                break;

            case CMD_SET_NIGHT_LIGHT_DETECT_SETTINGS:
                nCommandPacketSize = CMD_SIZE_SET_LIGHT_DETECT_SETTING;
                commandPacket[OFFSET_DETECT_SETTING_TYPE] = (byte) (salNightLightSetting.getLightDetectSettingType() & 0xFF);
                nData = salNightLightSetting.getLightDetectSetting();
                commandPacket[OFFSET_DETECT_SETTING_DATA] = (byte) (nData & 0xFF);
                commandPacket[OFFSET_DETECT_SETTING_DATA + 1] = (byte) ((nData >> 8) & 0xFF);
                nDataSize = CMD_SIZE_SET_LIGHT_DETECT_SETTING - 1;
                nChecksumOffset = CMD_SIZE_SET_LIGHT_DETECT_SETTING + 1;
                break;

            // Same framing as the single-parameter group, written with literal sizes: size 2, one
            // payload byte, check bytes at 3 and 4.
            case CMD_GET_WORKOUT_SETTINGS:
                nCommandPacketSize = 2;
                commandPacket[OFFSET_BLOCK_INDEX] = (byte) nCommandParam1;
                nDataSize = 1;
                nChecksumOffset = 3;
                break;

            case CMD_SET_WORKOUT_SETTINGS:
                nCommandPacketSize = CMD_SIZE_SET_WORKOUT_SETTING;
                commandPacket[OFFSET_WORKOUT_SETTING_TYPE] = (byte) (salWorkoutSetting.getWorkoutSettingType() & 0xFF);
                nData = salWorkoutSetting.getWorkoutSetting();
                commandPacket[OFFSET_WORKOUT_SETTING_DATA] = (byte) (nData & 0xFF);
                commandPacket[OFFSET_WORKOUT_SETTING_DATA + 1] = (byte) ((nData >> 8) & 0xFF);
                nDataSize = CMD_SIZE_SET_WORKOUT_SETTING - 1;
                nChecksumOffset = CMD_SIZE_SET_WORKOUT_SETTING + 1;
                break;

            case CMD_SET_LIGHT_COEFFICIENTS:
            {
                // ByteBuffer.wrap defaults to big-endian, so putFloat puts the most significant
                // byte at index 0, and copying indices 3 down to 0 reverses it. For 1.0f (bits
                // 0x3F800000) the four bytes after the type are 00 00 80 3F.
                byte bytData[] = new byte[4];
                ByteBuffer buffer = ByteBuffer.wrap(bytData);
                buffer.putFloat(fCommandParam1);

                // float is sent little-endian
                nCommandPacketSize = CMD_SIZE_SET_LIGHT_COEFFICIENTS;
                // The coefficient type comes from nCommandParam1, so createPacket(int, int, float)
                // supplies both the type and the value.
                commandPacket[OFFSET_LIGHT_COEFF_TYPE] = (byte) nCommandParam1;
                commandPacket[OFFSET_LIGHT_COEFF_DATA] = bytData[3];
                commandPacket[OFFSET_LIGHT_COEFF_DATA + 1] = bytData[2];
                commandPacket[OFFSET_LIGHT_COEFF_DATA + 2] = bytData[1];
                commandPacket[OFFSET_LIGHT_COEFF_DATA + 3] = bytData[0];
                nDataSize = CMD_SIZE_SET_LIGHT_COEFFICIENTS - 1;
                nChecksumOffset = CMD_SIZE_SET_LIGHT_COEFFICIENTS + 1;
                break;
            }

            // One parameter byte, with the same framing as the date group.
            case CMD_GET_LIGHT_COEFFICIENTS:
            case CMD_GET_SINGLE_ALLOCATION_BLOCK:
            case CMD_GET_ALLOCATION_BLOCK_DATA:
                nCommandPacketSize = CMD_SIZE_GET_SINGLE_ALLOCATION_BLOCK;
                commandPacket[OFFSET_BLOCK_INDEX] = (byte) nCommandParam1;
                nDataSize = CMD_SIZE_GET_SINGLE_ALLOCATION_BLOCK - 1;
                nChecksumOffset = CMD_SIZE_GET_SINGLE_ALLOCATION_BLOCK + 1;
                break;

            // nCommandParam1 is sent as 16 bits, low byte first. For example, 300 (0x012C) goes as
            // 2C 01.
            case CMD_GET_WORKOUT_DB_INDEX:
            case CMD_GET_WORKOUT_HEADER:
                nCommandPacketSize = 3;
                commandPacket[OFFSET_BLOCK_INDEX] = (byte) (nCommandParam1 & 0xFF);
                commandPacket[OFFSET_BLOCK_INDEX + 1] = (byte) ((nCommandParam1 >> 8) & 0xFF);
                nDataSize = 2;
                nChecksumOffset = 4;
                break;

            // The profile payload fills indices 2 to 8.
            case CMD_SET_USER_PROFILE:
                nCommandPacketSize = CMD_SIZE_SET_USER_PROFILE;
                commandPacket[OFFSET_BIRTHDATE] = (byte) salUserProfile.getBirthDay();
                commandPacket[OFFSET_BIRTHMONTH] = (byte) salUserProfile.getBirthMonth();
                // The birth year is stored as an offset from 1900 in one byte, so 1985 becomes 85.
                // Only the low 8 bits of the difference are kept.
                commandPacket[OFFSET_BIRTHYEAR] = (byte) (salUserProfile.getBirthYear() - 1900);
                commandPacket[OFFSET_GENDER] = (byte) salUserProfile.getGender();
                // Gender, unit system and sensitivity are packed by addition: gender in bit 0,
                // unit system in bit 1, sensitivity from bit 2. With gender 1, unit 1 and
                // sensitivity 2 the byte is 1 + 2 + 8 = 11. Gender and unit system must each fit
                // one bit, or their values overlap the next slot.
                commandPacket[OFFSET_GENDER] += (byte) (salUserProfile.getUnitSystem() << 1);
                commandPacket[OFFSET_GENDER] += (byte) (salUserProfile.getSensitivityLevel() << 2);
                // Weight is sent as 16 bits, low byte first.
                commandPacket[OFFSET_WEIGHT_LSB] = (byte) (salUserProfile.getWeight() & 0xFF);
                commandPacket[OFFSET_WEIGHT_MSB] = (byte) ((salUserProfile.getWeight() >> 8) & 0xFF);
                commandPacket[OFFSET_HEIGHT] = (byte) salUserProfile.getHeight();
                nDataSize = CMD_SIZE_SET_USER_PROFILE - 1;
                nChecksumOffset = CMD_SIZE_SET_USER_PROFILE + 1;
                break;

            case CMD_SET_TIME:
                nCommandPacketSize = CMD_SIZE_SET_TIME_DATE;
                // Hour format goes in bit 0, date format in bits 1 to 3, and display size from bit
                // 4. With values 1, 2 and 1 the byte is 1 + 4 + 16 = 21.
                commandPacket[OFFSET_TIMEFORMAT] = (byte) (salTimeDate.getHourFormat());
                commandPacket[OFFSET_TIMEFORMAT] += (byte) (salTimeDate.getDateFormat() << 1);
                commandPacket[OFFSET_TIMEFORMAT] += (byte) (salTimeDate.getTimeDisplaySize() << 4);
                commandPacket[OFFSET_SECOND] = (byte) salTimeDate.getSecond();
                commandPacket[OFFSET_MINUTE] = (byte) salTimeDate.getMinute();
                commandPacket[OFFSET_HOUR] = (byte) salTimeDate.getHour();
                commandPacket[OFFSET_DATE] = (byte) salTimeDate.getDay();
                commandPacket[OFFSET_MONTH] = (byte) salTimeDate.getMonth();
                // The year is written as getYear returns it, cut to its low byte. No offset is
                // applied here, unlike the profile birth year.
                commandPacket[OFFSET_YEAR] = (byte) salTimeDate.getYear();
                nDataSize = CMD_SIZE_SET_TIME_DATE - 1;
                nChecksumOffset = CMD_SIZE_SET_TIME_DATE + 1;
                break;

            // The distance goal is read in SALGoal.METRIC units. All three goals go as 32 bits,
            // low byte first, so 10000 (0x2710) is sent as 10 27 00 00.
            case CMD_SET_GOAL_DISTANCE:
                nGoalCopy = salGoal.getDistance(SALGoal.METRIC);
                nCommandPacketSize = CMD_SIZE_SET_GOAL;
                commandPacket[OFFSET_GOAL] = (byte) (nGoalCopy & 0xFF);
                commandPacket[OFFSET_GOAL + 1] = (byte) ((nGoalCopy >> 8) & 0xFF);
                commandPacket[OFFSET_GOAL + 2] = (byte) ((nGoalCopy >> 16) & 0xFF);
                commandPacket[OFFSET_GOAL + 3] = (byte) ((nGoalCopy >> 24) & 0xFF);
                nDataSize = CMD_SIZE_SET_GOAL - 1;
                nChecksumOffset = CMD_SIZE_SET_GOAL + 1;
                break;

            case CMD_SET_GOAL_CALORIE:
                nGoalCopy = salGoal.getCalories();
                nCommandPacketSize = CMD_SIZE_SET_GOAL;
                commandPacket[OFFSET_GOAL] = (byte) (nGoalCopy & 0xFF);
                commandPacket[OFFSET_GOAL + 1] = (byte) ((nGoalCopy >> 8) & 0xFF);
                commandPacket[OFFSET_GOAL + 2] = (byte) ((nGoalCopy >> 16) & 0xFF);
                commandPacket[OFFSET_GOAL + 3] = (byte) ((nGoalCopy >> 24) & 0xFF);
                nDataSize = CMD_SIZE_SET_GOAL - 1;
                nChecksumOffset = CMD_SIZE_SET_GOAL + 1;
                break;

            case CMD_SET_GOAL_STEPS:
                nGoalCopy = salGoal.getSteps();
                nCommandPacketSize = CMD_SIZE_SET_GOAL;
                commandPacket[OFFSET_GOAL] = (byte) (nGoalCopy & 0xFF);
                commandPacket[OFFSET_GOAL + 1] = (byte) ((nGoalCopy >> 8) & 0xFF);
                commandPacket[OFFSET_GOAL + 2] = (byte) ((nGoalCopy >> 16) & 0xFF);
                commandPacket[OFFSET_GOAL + 3] = (byte) ((nGoalCopy >> 24) & 0xFF);
                nDataSize = CMD_SIZE_SET_GOAL - 1;
                nChecksumOffset = CMD_SIZE_SET_GOAL + 1;
                break;

            // The sleep goal goes as 16 bits, low byte first, at indices 2 and 3, then the detect
            // type at 4.
            case CMD_SET_SLEEP_SETTING:
                nCommandPacketSize = CMD_SIZE_SET_SLEEP_SETTING;
                commandPacket[OFFSET_SLEEP_GOAL] = (byte) (salSleepSetting.getSleepGoal() & 0xFF);
                commandPacket[OFFSET_SLEEP_GOAL + 1] =  (byte) ((salSleepSetting.getSleepGoal() >> 8) & 0xFF);
                commandPacket[OFFSET_SLEEP_TIME] = (byte) (salSleepSetting.getSleepDetectType());
                nDataSize = CMD_SIZE_SET_SLEEP_SETTING - 1;
                nChecksumOffset = CMD_SIZE_SET_SLEEP_SETTING + 1;
                break;

            // Settings getters send one selector byte from nCommandParam1, giving a five-byte
            // frame.
            case CMD_GET_VIBRA_SETTING:
            case CMD_GET_WAKEUP_SETTING:
            case CMD_GET_CALIBRATION_DATA:
            case CMD_GET_ACTIVITY_ALERT_SETTING:
            case CMD_GET_DAY_LIGHT_DETECT_SETTINGS:
            case CMD_GET_NIGHT_LIGHT_DETECT_SETTINGS:
            case CMD_GET_CONNECTION_SETTING:
                nCommandPacketSize = CMD_SIZE_DEFAULT + 1;
                commandPacket[OFFSET_BLOCK_INDEX] = (byte) nCommandParam1;
                nDataSize = CMD_SIZE_DEFAULT;
                nChecksumOffset = CMD_SIZE_DEFAULT + 2;
                break;

            case CMD_SET_VIBRA_SETTING:
                // The type is read first because it decides both the layout and whether the buffer
                // is replaced.
                nType = salVibraSetting.getVibraSettingType();

                if(nType == SALVibraSetting.VIBRA_PATTERN)
                {
                    byte buffer[] = salVibraSetting.getVibePatternArray();

                    // room for the two checksum bytes after the pattern
                    commandPacket = new byte[CMD_SIZE_SET_VIBRA_SETTING + buffer.length + 9];

                    // Pattern payload: type at 2, pattern length as a single byte at 3, repeat
                    // count at 4, four zero bytes at 5 to 8, then the pattern from 9.
                    nCommandPacketSize = CMD_SIZE_SET_VIBRA_SETTING + buffer.length + 5;
                    commandPacket[OFFSET_VIBRA_SETTING_TYPE + 1] = (byte) buffer.length;
                    commandPacket[OFFSET_VIBRA_SETTING_TYPE + 2] = (byte) salVibraSetting.getPatternRepeatCount();

                    // These four bytes sit between the repeat count and the pattern and are always
                    // sent as zero.
                    commandPacket[OFFSET_VIBRA_SETTING_TYPE + 3] = 0;
                    commandPacket[OFFSET_VIBRA_SETTING_TYPE + 4] = 0;
                    commandPacket[OFFSET_VIBRA_SETTING_TYPE + 5] = 0;
                    commandPacket[OFFSET_VIBRA_SETTING_TYPE + 6] = 0;

                    // The pattern bytes from getVibePatternArray are copied unchanged.
                    System.arraycopy(buffer, 0, commandPacket, OFFSET_VIBRA_SETTING_TYPE + 7, buffer.length);
                    nDataSize = (CMD_SIZE_SET_VIBRA_SETTING - 1) + buffer.length + 4;
                    nChecksumOffset = CMD_SIZE_SET_VIBRA_SETTING + buffer.length + 7;

                } else {
                    // Other types send one status byte at index 3 into the existing buffer, giving
                    // size 3.
                    nCommandPacketSize = CMD_SIZE_SET_VIBRA_SETTING;
                    commandPacket[OFFSET_VIBRA_SETTING_DATA] = (byte) salVibraSetting.getVibraStatus();
                    nDataSize = CMD_SIZE_SET_VIBRA_SETTING - 1;
                    nChecksumOffset = CMD_SIZE_SET_VIBRA_SETTING + 1;
                }

                // The command and type bytes are written after the branch because type 1 replaces
                // the array, which would discard an earlier write.
                commandPacket[OFFSET_COMMAND] = (byte) command;
                commandPacket[OFFSET_VIBRA_SETTING_TYPE] = (byte) nType;
                break;

            // The type can be written before the branch because this case never replaces the
            // array.
            case CMD_SET_WAKEUP_SETTING:
                nType = salWakeupSetting.getWakeupSettingType();
                commandPacket[OFFSET_WAKEUP_SETTING_TYPE] = (byte) nType;
                // The wake-up time type adds a byte: minute at 3 and hour at 4, size 4. Other
                // types send one data byte at 3, size 3.
                if(nType == SALWakeupSetting.WAKEUP_TIME)
                {
                    nCommandPacketSize = CMD_SIZE_SET_WAKEUP_SETTING + 1;
                    commandPacket[OFFSET_WAKEUP_SETTING_DATA] = (byte) salWakeupSetting.getWakeupMinute();
                    commandPacket[OFFSET_WAKEUP_SETTING_DATA + 1] = (byte) salWakeupSetting.getWakeupHour();
                    nDataSize = CMD_SIZE_SET_WAKEUP_SETTING;
                    nChecksumOffset = CMD_SIZE_SET_WAKEUP_SETTING + 2;
                } else {
                    nCommandPacketSize = CMD_SIZE_SET_WAKEUP_SETTING;
                    commandPacket[OFFSET_WAKEUP_SETTING_DATA] = (byte) salWakeupSetting.getWakeupSetting();
                    nDataSize = CMD_SIZE_SET_WAKEUP_SETTING - 1;
                    nChecksumOffset = CMD_SIZE_SET_WAKEUP_SETTING + 1;
                }
                break;

            // Type and value are one byte each, so the value is cut to its low 8 bits.
            case CMD_SET_CALIBRATION_DATA:
                nCommandPacketSize = CMD_SIZE_SET_CALIBRATION_DATA;
                commandPacket[OFFSET_CALIBRATION_TYPE] = (byte) salCalibration.getCalibrationType();
                commandPacket[OFFSET_CALIBRATION_DATA] = (byte) salCalibration.getCalibrationValue();
                nDataSize = CMD_SIZE_SET_CALIBRATION_DATA - 1;
                nChecksumOffset = CMD_SIZE_SET_CALIBRATION_DATA + 1;
                break;


            // Unlisted commands, including any unknown code, get one fixed payload byte and the
            // five-byte frame.
            default:
                nCommandPacketSize = CMD_SIZE_DEFAULT + 1;
                commandPacket[OFFSET_BLOCK_INDEX] = 0x12;
                nDataSize = CMD_SIZE_DEFAULT;
                nChecksumOffset = CMD_SIZE_DEFAULT + 2;
                break;

        }

        // The length byte counts the command, payload and two check bytes, but not itself. A
        // default packet with size 2 gets 4 here and fills five bytes in all.
        commandPacket[OFFSET_PACKET_SIZE] = (byte) (nCommandPacketSize + 2);
        // The check value covers only the payload bytes from index 2; the length and command bytes
        // are outside it.
        nCheckSum = getFletcherSumForBuffer(nDataSize, commandPacket);
        nCheckSum = getFletcherChecksum(nCheckSum);
        // Check bytes go directly after the payload, with the first check byte in the low
        // position.
        commandPacket[nChecksumOffset] = (byte) (nCheckSum & 0xFF);
        commandPacket[nChecksumOffset + 1] = (byte) ((nCheckSum >>  8) & 0xFF);
    }

    /**
     * Runs Fletcher-16 sums modulo 255 over nSize bytes starting at index 2. It returns the second
     * sum in the high byte and the first sum in the low byte. For a single payload byte 5, both
     * sums are 5, giving 0x0505.
     */
    private int getFletcherSumForBuffer(int nSize, byte[] buffData) {
        int nSumLowByte = 0x00;
        int nSumHighByte = 0x00;
        int count = 0;

        for(count = 0; count < nSize; count++) {
            // The & 0xFF turns the signed Java byte into 0 to 255 before adding. The later masks
            // do not change these values, which are already below 255.
            nSumLowByte = (nSumLowByte + (buffData[2 + count] & 0xFF)) % 255;
            nSumLowByte = nSumLowByte & 0xFF;
            nSumHighByte = (nSumHighByte + nSumLowByte) % 255;
            nSumHighByte = nSumHighByte & 0xFF;
        }

        return (nSumHighByte << 8) + (nSumLowByte & 0xFF);
    }

    /**
     * Turns the two sums into check bytes chosen so that running the same sums over the payload
     * followed by these two bytes ends with both sums at 0 modulo 255.
     */
    private int getFletcherChecksum(int fletcherSum) {
        // The first check byte is c0 = 255 - ((sum1 + sum2) % 255). For sums 0x0505 that is 255 -
        // 10 = 245.
        int nSumLowByte = 255 - (((fletcherSum & 0xFF) + (fletcherSum >> 8)) % 255);
        nSumLowByte = nSumLowByte & 0xFF;
        // The second check byte is c1 = 255 - ((c0 + sum1) % 255). With c0 245 and sum1 5 that is
        // 255 - 250 = 5, so summing 5, 245, 5 ends with both sums at zero.
        int nSumHighByte = 255 - ((nSumLowByte + (fletcherSum & 0xFF)) % 255);
        nSumHighByte = nSumHighByte & 0xFF;

        return (nSumHighByte << 8) + (nSumLowByte & 0xFF);
    }

    /**
     * Each overload stores its argument in a field and then builds. The stored value stays for
     * later calls, so createPacket(int) alone reuses it.
     */
    public void createPacket(int command, SALUserProfile profile) {
        salUserProfile = profile;

        createPacket(command);
    }

    public void createPacket(int command, SALTimeDate timedate) {
        salTimeDate = timedate;

        createPacket(command);
    }

    public void createPacket(int command, SALGoal goal) {
        salGoal = goal;

        createPacket(command);
    }

    /**
     * Only nCommandParam1 changes here. nCommandParam2 and nCommandParam3 keep earlier values,
     * which the two- and three-byte commands still write.
     */
    public void createPacket(int command, int commandParam1) {
        nCommandParam1 = commandParam1;

        createPacket(command);
    }

    public void createPacket(int command, int commandParam1, int commandParam2) {
        nCommandParam1 = commandParam1;
        nCommandParam2 = commandParam2;

        createPacket(command);
    }

    public void createPacket(int command, int commandParam1, int commandParam2, int commandParam3) {
        nCommandParam1 = commandParam1;
        nCommandParam2 = commandParam2;
        nCommandParam3 = commandParam3;

        createPacket(command);
    }

    /**
     * Used by the light-coefficients command, which needs a type byte and a float value.
     */
    public void createPacket(int command, int commandParam1, float floatParam) {
        nCommandParam1 = commandParam1;
        fCommandParam1 = floatParam;

        createPacket(command);
    }

    public void createPacket(int command, SALConnectionSetting connectsetting) {
        salConnectSetting = connectsetting;

        createPacket(command);
    }

    public void createPacket(int command, SALWorkoutSetting workoutsetting) {
        salWorkoutSetting = workoutsetting;

        createPacket(command);
    }

    public void createPacket(int command, SALSleepSetting sleepsetting) {
        salSleepSetting = sleepsetting;

        createPacket(command);
    }

    /**
     * Building a vibration-pattern command replaces the internal buffer; see the SET_VIBRA case.
     */
    public void createPacket(int command, SALVibraSetting vibrasetting) {
        salVibraSetting = vibrasetting;

        createPacket(command);
    }

    public void createPacket(int command, SALWakeupSetting wakeupsetting) {
        salWakeupSetting = wakeupsetting;

        createPacket(command);
    }

    public void createPacket(int command, SALCalibration calibration) {
        salCalibration = calibration;

        createPacket(command);
    }

    public void createPacket(int command, SALActivityAlertSetting activitysetting) {
        salActivitySetting = activitysetting;

        createPacket(command);
    }

    public void createPacket(int command, SALDayLightDetectSetting lightsetting) {
        salDayLightSetting = lightsetting;

        createPacket(command);
    }

    public void createPacket(int command, SALNightLightDetectSetting lightsetting) {
        salNightLightSetting = lightsetting;

        createPacket(command);
    }

    /**
     * Returns the internal buffer itself, 20 bytes or larger, not a copy. A later createPacket
     * overwrites it, and bytes past the current packet hold leftovers.
     */
    public byte[] getCommandArray() {
        return  commandPacket;
    }

    /**
     * Returns the command-plus-payload byte count, which excludes the length byte and the two
     * check bytes. It is 0 before any packet is built.
     */
    public int getPacketSize() {
        return nCommandPacketSize;
    }
}
