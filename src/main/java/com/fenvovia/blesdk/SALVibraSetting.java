package com.fenvovia.blesdk;

import android.content.Context;
import android.os.Parcel;
import android.os.Vibrator;

/**
 * Class that represents the vibration setting of the watch
 *
 */
public class SALVibraSetting implements android.os.Parcelable {

    /**
     * VIBRA_STATUS and VIBRA_PATTERN are setting types, DISABLE and ENABLE are status values, and
     * PATTERN_1 to PATTERN_4 are pattern ids numbered from 0.
     */
    public static final int VIBRA_STATUS = 0;
    public static final int VIBRA_PATTERN = 1;
    public static final int DISABLE = 0;
    public static final int ENABLE = 1;
    public static final int PATTERN_1 = 0;
    public static final int PATTERN_2 = 1;
    public static final int PATTERN_3 = 2;
    public static final int PATTERN_4 = 3;
    private int nSettingType;
    private int nPattern;
    private int nVibraStatus;

    private long[] vibePattern = null;

    /**
     * Starts as 20 zero bytes. setVibraPattern replaces it with one byte per timing of the chosen
     * pattern (4, 2, 4 or 8 entries), and the one-argument setter replaces it with the caller's
     * array.
     */
    private  byte[] bytePattern = new byte[20];

    /**
     * Timings are in milliseconds, in the form the Android vibrator API takes. Each pattern is
     * paired with how many times fillArrayWithPattern repeats it.
     */
    private  static final long[] VIBE_PATTERN_1 = {750, 250, 750, 250};
    private static final int REP_COUNT_PATTERN_1 = 2;

    private  static final long[] VIBE_PATTERN_2 = {1000, 1000};
    private static final int REP_COUNT_PATTERN_2 = 5;

    private  static final long[] VIBE_PATTERN_3 = {500, 500, 500, 500};
    private static final int REP_COUNT_PATTERN_3 = 5;

    private static final long[] VIBE_PATTERN_4 = {1000, 250, 250, 125, 250, 125, 250, 750};
    private static final int REP_COUNT_PATTERN_4 = 3;

    Context context;

    /**
     * Constructor of SALVibraSetting class
     *
     */
    public SALVibraSetting() {

    }

        /**
     * Constructor of SALVibraSetting class
     *
     * @param in the parcel to read from
     */
    public SALVibraSetting(Parcel in) {
        // The pattern array is read at the length it was written with, 20 bytes or one per timing
        // of a chosen pattern. Parcel values carry no names, so each read takes the next value in
        // the stream.
        bytePattern = in.createByteArray();
        nVibraStatus = in.readInt();
        nPattern = in.readInt();
        nSettingType = in.readInt();
    }

    /**
     *  Sets the vibration setting type. <BR>
     * Valid types are: <BR>
     * {@link VIBRA_STATUS} - vibra status setting  <BR>
     * {@link VIBRA_PATTERN} - vibra pattern setting  <BR>
     *
     * @param nType     the setting type, could be VIBRA_STATUS or VIBRA_PATTERN
     */
    public void setVibraSettingType(int nType){
        nSettingType = nType;
    }

    /**
     * Specifies the vibration status to be set <BR>
     * Valid types are: <BR>
     * {@link DISABLE} - disable vibration  <BR>
     * {@link ENABLE} - enable vibration  <BR>
     *
     * @param   nVibraStatus    the vibra status
     */
    public void setVibraStatus(int nVibraStatus) {
        // Choosing a status also switches the setting type, so the last setter called decides
        // which value the type refers to.
        nSettingType = VIBRA_STATUS;
        this.nVibraStatus = nVibraStatus;
    }


    /**
     *  Sets the the vibration pattern array <BR>
     *
     * @param   pattern    the pattern
     */
    public void setVibePatternArray(byte[] pattern) {
         // Keeps the caller's array itself, not a copy, so later writes by either side are seen by
         // both.
         bytePattern = pattern;

    }

    /**
     * Sets one byte of the vibration pattern array
     *
     * @param   pattern    the value, of which the low byte is stored
     * @param   index      the position in the pattern array
     */
    public void setVibePatternArray(int pattern, int index) {
        // index must be within the current array length, or an ArrayIndexOutOfBoundsException
        // follows. That length is 20 by default but 2 to 8 after setVibraPattern. Only the low 8
        // bits are kept, so 300 is stored as 44.
        bytePattern[index] = (byte)(pattern & 0xFF);
    }

    /**
     *  Set the type of vibration pattern <BR>
     * Valid types are: <BR>
     * {@link PATTERN_1} - vibration pattern 1 <BR>
     * {@link PATTERN_2} - vibration pattern 2  <BR>
     * {@link PATTERN_3} - vibration pattern 3  <BR>
     * {@link PATTERN_4} - vibration pattern 4  <BR>
     *
     * @param   pattern    the pattern
     */
    public void setVibraPattern(int pattern) {
        nSettingType = VIBRA_PATTERN;
        nPattern = pattern;

        switch (pattern) {

            case PATTERN_1:
                 fillArrayWithPattern(VIBE_PATTERN_1, REP_COUNT_PATTERN_1);
                 break;

            case PATTERN_2:
                 fillArrayWithPattern(VIBE_PATTERN_2, REP_COUNT_PATTERN_2);
                 break;

            case PATTERN_3:
                 fillArrayWithPattern(VIBE_PATTERN_3, REP_COUNT_PATTERN_3);
                 break;

            case PATTERN_4:
                 fillArrayWithPattern(VIBE_PATTERN_4, REP_COUNT_PATTERN_4);
                 break;

            // An unknown pattern id is still stored and the type still switches, but the byte
            // array and timing array keep their old contents.
            default:
                 break;
         }

    }

    /**
     * Get the vibration setting type <BR>
     *
     * @return  int     the setting type
     */
    public int getVibraSettingType(){
        return nSettingType;
    }

    /**
     * Get the vibration status
     *
     * @return int      the vibra status
     */
    public int getVibraStatus() {
       return nVibraStatus;

    }


    /**
     * Get the vibration pattern
     *
     * @return int      the vibra pattern
     */
    public int getVibraPattern() {

        return nPattern;
    }

    /**
     * Plays the chosen pattern once on the phone's vibrator, so the user can try it.
     *
     */
    public void startVibraTest() {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibePattern, -1);
    }

    /**
     * Stops a vibration test that is still playing.
     *
     */
    public void stopVibraTest() {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    /**
     * Get the vibration pattern array
     *
     * @return byte[]      the vibra pattern array
     */
    public byte[] getVibePatternArray() {
        return bytePattern;
    }

    /**
     * Get the number of times the pattern is repeated
     *
     * @return int
     */
    public int getPatternRepeatCount() {
        // Returns 0 when nPattern is not one of the four pattern ids.
        int nCount = 0;

        switch (nPattern) {

            case PATTERN_1:
                 nCount = REP_COUNT_PATTERN_1;
                 break;

            case PATTERN_2:
                 nCount = REP_COUNT_PATTERN_2;
                 break;

            case PATTERN_3:
                 nCount = REP_COUNT_PATTERN_3;
                 break;

            case PATTERN_4:
                 nCount = REP_COUNT_PATTERN_4;
                 break;
        }
        return nCount;
    }

    /**
     * Converts the pattern used in Android vibrator API to bytes.
     *
     * @param pattern
     */
    private void convertToBytePattern(long[] pattern) {
        long tempval;
        bytePattern = new byte[pattern.length];

        for (int counter = 0; counter < pattern.length; counter++) {
             // Converts milliseconds to 1/128-second steps less one, with truncating division. 750
             // ms gives 96000 / 1000 - 1 = 95, 250 ms gives 31, 500 ms gives 63 and 1000 ms gives
             // 127.
             tempval = (pattern[counter] * 128);
             tempval = tempval / 1000;
             tempval = tempval - 1;
             // The cast keeps the low 8 bits, so any step above 127, from 1008 ms up, comes out
             // negative.
             bytePattern[counter] = (byte)tempval;
        }
    }

    /**
     * Converts the pattern used in Android vibrator API to sdk pattern definition.
     *
     * @param pattern used in Android vibrator API
     */
    private void fillArrayWithPattern(long[] pattern, int nRepeat) {
        int nStart = 0;
        // Only one cycle goes into the byte pattern; the repetition is applied to vibePattern
        // alone.
        convertToBytePattern(pattern);

        // Length is one cycle times the repeat count, so pattern 4 gives 8 x 3 = 24 entries.
        vibePattern = new long[(pattern.length * nRepeat)];

        for (int counter = 0; counter < nRepeat; counter++) {
             System.arraycopy( pattern, 0, vibePattern, nStart, pattern.length);
             nStart = nStart + pattern.length;
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytePattern);
        dest.writeInt(nVibraStatus);
        dest.writeInt(nPattern);
        dest.writeInt(nSettingType);
    }

    public static final Creator<SALVibraSetting> CREATOR
                      = new Creator<SALVibraSetting>() {
        public SALVibraSetting createFromParcel(Parcel in) {
            return new SALVibraSetting(in);
        }

        public SALVibraSetting[] newArray(int size) {
            return new SALVibraSetting[size];
        }
    };
}
