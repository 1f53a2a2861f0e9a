/*
 * Listens for status-bar notifications and rebroadcasts those from a fixed list of app packages as
 * an in-app broadcast carrying the package name, a short text and a category code. The system
 * binds the service, and the bind and unbind callbacks keep a static flag in step with that. For
 * each posted notification, the text comes from the ticker, or from the title extra when the
 * ticker is null or empty. The posting package is looked up in two parallel arrays whose indexes
 * pair a package name with its category.
 */
package com.fenvovia.blesdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class SALNotifyService extends NotificationListenerService {
    static final String TAG = "SALNotifyService";
    
    public static final String SAL_NOTIFY_INFO_APP_ID = "com.fenvovia.blesdk.notifyinfoappid";
    public static final String SAL_NOTIFY_INFO_TICKER = "com.fenvovia.blesdk.notifyinfoticker";
    public static final String SAL_NOTIFY_INFO_TYPE = "com.fenvovia.blesdk.notifyinfotype";
    
    /**
     * Static, so it reflects bind state for the whole process rather than one instance; set true
     * in onBind and false in onUnbind.
     */
    private static boolean bNotificationAccess = false;
    
    /**
     * These numbers equal the NOTIFICATION_ID_* codes in SALNotification, so a receiver can
     * compare the broadcast type against those constants.
     */
    private class ANSCategoryId {
    	public static final int SimpleAlert = 0;
    	public static final int Email = 1;
    	public static final int News = 2;
    	public static final int Call = 3;
    	public static final int MissedCall = 4;
    	public static final int SMS_MMS = 5;
    	public static final int VoiceMail = 6;
    	public static final int Schedule = 7;
    	public static final int HighPriority = 8;
    	public static final int InstantMessage = 9;
    }
    
    @Override
    public IBinder onBind( Intent mIntent ) {
    	// The superclass result is returned unchanged; the flag is set only after the platform
    	// bind call returns.
    	IBinder mIBinder = super.onBind( mIntent );
    	bNotificationAccess = true;
    	return mIBinder;
    }
    
    @Override
    public boolean onUnbind( Intent mIntent ) {
    	boolean mOnUnbind = super.onUnbind( mIntent );
    	bNotificationAccess = false;
    	return mOnUnbind;
    }

    @Override
    public void onNotificationPosted( StatusBarNotification sbn ) {
    	String packageName = null;
    	String tickerText = null;
    	Bundle data;
    	
    	// cnt first holds the ticker length, then is reused as the loop index below.
    	int cnt = 0;
    	
    	packageName = sbn.getPackageName();
    	
    	// Ticker text is preferred; a null ticker and an empty one (length 0) both fall back to
    	// the "android.title" extra, and Bundle.getString returns null when that key is absent, so
    	// tickerText can still be null when broadcast.
    	if(sbn.getNotification().tickerText != null) {
			tickerText = sbn.getNotification().tickerText.toString();
			cnt = tickerText.length();
			if( cnt == 0 ) {
				data = sbn.getNotification().extras;
				tickerText = data.getString("android.title");
			}
		}
		else {
			data = sbn.getNotification().extras;
			tickerText = data.getString("android.title");
		}		    	
    	
    	// Each entry pairs by index with listAppType, so both arrays must keep the same length
    	// (19) and order; adding a package means adding its category at the same position.
    	String listAppID[] = {
    			"com.google.android.gm", //Gmail
    			"com.google.android.talk", //Hangouts
    			"com.google.android.apps.plus", //GooglePlus
    			"com.android.calendar", //Default Calendar
    			"com.android.email", //Default Email
    			"com.android.deskclock", //Default Clock
    			"com.sec.android.app.clockpackage", //Samsung Clock
    			"com.htc.calendar", //HTC Calendar
    			"com.htc.android.mail", //HTC Mail
    			"com.htc.android.worldclock", //HTC Clock
    			"com.twitter.android", //Twitter
    			"com.yahoo.mobile.client.android.mail", //Yahoo Mail
    			"com.yahoo.mobile.client.android.im", //Yahoo Messenger
    			"com.facebook.katana", //Facebook
    			"com.facebook.orca", //Facebook Messenger
    			"com.skype.raider", //Skype
    			"com.viber.voip", //Viber
    			"com.outlook.Z7", //Outlook
    			"com.whatsapp" //WhatsApp
    	};
    	
    	// For example, index 0 yields Email (1) and index 2 yields InstantMessage (9) for the
    	// packages at those positions.
    	int listAppType[] = {
    			ANSCategoryId.Email,
    			ANSCategoryId.InstantMessage,
    			ANSCategoryId.InstantMessage,
    			ANSCategoryId.Schedule,
				ANSCategoryId.Email,
				ANSCategoryId.Schedule,
				ANSCategoryId.Schedule,
				ANSCategoryId.Schedule,
				ANSCategoryId.Email,
				ANSCategoryId.Schedule,
				ANSCategoryId.InstantMessage,
				ANSCategoryId.Email,
				ANSCategoryId.InstantMessage,
				ANSCategoryId.InstantMessage,
				ANSCategoryId.InstantMessage,
				ANSCategoryId.InstantMessage,
				ANSCategoryId.InstantMessage,
				ANSCategoryId.Email,
				ANSCategoryId.InstantMessage
				
	    	};    	
    	
    	for( cnt = 0; cnt < listAppID.length; cnt++ ) {
    		// Only publish notifications from the supported apps
    		if( listAppID[cnt].toLowerCase().matches(sbn.getPackageName().toLowerCase()) )   {  
    			Intent intent = new Intent("com.fenvovia.salnotifylistener.NOTIFY");
    			// Setting the package limits delivery of the broadcast to receivers inside this
    			// app.
    			intent.setPackage( getPackageName() );
    			intent.putExtra( SAL_NOTIFY_INFO_APP_ID, packageName );
    			intent.putExtra( SAL_NOTIFY_INFO_TICKER, tickerText );
    			int mytype = listAppType[cnt];
    			// The category travels as its decimal string, e.g. InstantMessage becomes "9", so
    			// receivers must parse it back to an int.
    			intent.putExtra( SAL_NOTIFY_INFO_TYPE, Integer.toString(mytype) );
    			Log.i( TAG,"Type: " + mytype );
    			sendBroadcast( intent );
    		}    			    		
    	}
    	
    }

    /**
     * Removals are ignored; nothing is broadcast when a notification is cleared.
     */
    @Override
    public void onNotificationRemoved( StatusBarNotification sbn ) {
    }
    
}
