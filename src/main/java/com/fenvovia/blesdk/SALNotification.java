/*
 * Declares fixed integer codes for notification categories, 0x00 through 0x09, plus a pair of
 * disable/enable switch values, with no state or behavior.
 */
package com.fenvovia.blesdk;

public class SALNotification {

    public static final int NOTIFICATION_ID_SIMPLE_ALERT = 0x00;
    public static final int NOTIFICATION_ID_EMAIL = 0x01;
    public static final int NOTIFICATION_ID_NEWS = 0x02;
    public static final int NOTIFICATION_ID_CALL = 0x03;
    public static final int NOTIFICATION_ID_MISSED = 0x04;
    public static final int NOTIFICATION_ID_SMS = 0x05;
    public static final int NOTIFICATION_ID_VOICEMAIL = 0x06;
    public static final int NOTIFICATION_ID_SCHEDULE = 0x07;
    public static final int NOTIFICATION_ID_HIGH_PRIORITY_ALERT = 0x08;
    public static final int NOTIFICATION_ID_INSTANT_MESSAGE = 0x09;

    /**
     * Switch values 0 and 1 reuse the numbers of the first two category codes, so context decides
     * which set a value belongs to.
     */
    public static final int DISABLE = 0x00;
    public static final int ENABLE = 0x01;

}
