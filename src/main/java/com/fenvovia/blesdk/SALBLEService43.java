package com.fenvovia.blesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a BLE device.
 */
@SuppressLint("NewApi")
public class SALBLEService43 extends SALService {
	 
	final static String TAG = "SALBLEService43";
	final static String TAG2 = "SALBLEService43 Gatt Server";

	private BluetoothGatt mBluetoothGatt; 			// Bluetooth Gatt object
	private BluetoothGattService mGattService; 		// Bluetooth Gatt Service object
	private BluetoothAdapter mBtAdapter = null;  	// Reference to bluetooth adapter
	// The Alert Notification Service (0x1811) is used to expose information 
	// about new, unread alerts and the ability to control an Alert Notification Service. 

	private static final UUID ANS_UUID = UUID.fromString("00001811-0000-1000-8000-00805f9b34fb");
	// The Alert Notification Control Point characteristic (0x2A44) allows the client 
	//to configure the behavior of the notification of alerts.
	private static final UUID AlertNotiControlPoint_UUID = UUID.fromString("00002a44-0000-1000-8000-00805f9b34fb");
	
	/*The Unread Alert Status characteristic (0x2A45) contains the information about the unread alerts 
	on the server.*/
	private static final UUID UnreadAlertStatus_UUID = UUID.fromString("00002a45-0000-1000-8000-00805f9b34fb");
	
	/*The New Alert characteristic (0x2A46) exposes data about new alerts 
	on the server.*/
	private static final UUID newAlert_UUID =UUID.fromString("00002a46-0000-1000-8000-00805f9b34fb");
	
	/*The Supported New Alert Category characteristic (0x2A47) */
	private static final UUID newAlertCat_UUID =UUID.fromString("00002a47-0000-1000-8000-00805f9b34fb");
	
	/*The Supported Unread Alert Category characteristic (0x2A48) */
	private static final UUID unreadAlertCat_UUID =UUID.fromString("00002a48-0000-1000-8000-00805f9b34fb");

	public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	private BluetoothGattCharacteristic mAlertNotiControlPoint;
	private BluetoothGattCharacteristic mNewAlert;
	private BluetoothGattCharacteristic mUnreadAlert;
	
	private static  byte[] unreadAlertcccDescVal=new byte[] { 0x1, 0x1 };
	private static  byte[] newAlertcccDescVal=new byte[] { 0x1, 0x1 };
	
	private static final Uri CONTENT_URI_SMS_INBOX = Uri.parse("content://sms/");   
	private final Uri CONTENT_URI_MMS_INBOX = Uri.parse("content://mms/inbox"); 

	private static final boolean D = true;

	public static  int newAlertCatValue = 0x3A; 
	public static int incomingCallunreadCount = 0;
	public static int newAlert=0;
    // Storage variables for Alerts 
	
	public  static  int missedCallunreadCount=0; 
	public static int missedEmailCount = 0;
	public static int newAlertMissedCall = 0;
	private static int missCallCount=0;
	
	
	public static String targetString_missedCall = null;
	public static String targetString_mmsSms = null;
	
	private boolean IsEmailAlertIncomingAlertEnabled = false;
	private boolean IsEmailAlertUnreadAlertEnabled = false;
	private boolean IsEmailAlertIncomingNotifyImmAlertEnabled = false;
	private boolean IsEmailAlertUnreadNotifyImmAlertEnabled = false;

	private boolean IsMissedCallIncomingAlertEnabled = false;
	private boolean IsMissedCallUnreadAlertEnabled = false;
	private boolean IsMissedCallIncomingNotifyImmAlertEnabled = false;
	private boolean IsMissedCallUnreadNotifyImmAlertEnabled = false;

	private boolean mPendingMissedCallUpdate = false;
	private boolean mPendingEmailUpdate = false;

	private MissedCallUpdateThread mMissedCallUpdateThread;

	
	private Activity mParent = null;				// Reference to parent activity;
														// needed for passing to connectGatt()
	public BluetoothGattServer mBluetoothGattServer = null;
	

	public BluetoothManager mBluetoothManager;

	
	/**************************************************************************
	*
	* Function: updateMissedCallList()
	* Description: whenever updation of missed call occur in database this function will call
	* Parameters: none
	*
	**************************************************************************/
	@SuppressWarnings("deprecation")
	protected void updateMissedCallList() {

		// Sets the pending flag and starts a worker only if none is running. A running worker sees
		// the flag on its next pass, so a burst of call-log changes leads to one re-query rather
		// than one thread each.
		synchronized (this) {
			mPendingMissedCallUpdate = true;
			if (mMissedCallUpdateThread == null) {
				mMissedCallUpdateThread = new MissedCallUpdateThread();
				mMissedCallUpdateThread.start();
			}
		}
	}
	
	
	/**************************************************************************
	*
	* Function: updateNewAlert() 
	* Description: update the new alert characteristic value
	* Parameters: int nCatValue: Alert category, int nCount: alert count,
	*             String strTargetString: optional text appended to the alert
	*
	**************************************************************************/
	 
	@SuppressWarnings("deprecation")
	private void updateNewAlert(int nCatValue,int nCount, String strTargetString) {
		// Sends nothing when nCount is 0 or less. The value is [category, count, UTF-8 text...].
		// For example, category 0x04, count 2 and text "Ann" give 5 bytes: 04 02 41 6E 6E.
		byte[] value= null;
		int  n;
		Log.i(TAG,"update New Alert");

	  /*Its format is in  byte 1 is catid, byte 2 is count,extra  */
			if (nCount > 0) { // Send new notification only when the count is greater than 0
				
				// The byte cast keeps only the low 8 bits, so a count of 300 goes out as 44.
				byte cnt = (byte) nCount;
				byte catId = (byte) nCatValue;

				byte[] tempValue = null;

				if (strTargetString != null) {
					try {
						tempValue = strTargetString.getBytes("UTF-8"); // Convert
						// the string to
						// a byte array
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					value = new byte[tempValue.length+2]; // instantiate the array
					// based on the length of the provided string

					// Copy the following into the array:
					//   byte 1: Category Alert
					//   byte 2: Alert count
					//   byte 3...: String
					value[0] = catId;
					value[1] = cnt;
					for(n=0;n<tempValue.length;n++){
							value[n+2]=tempValue[n];
					}
				} else {
					value = new byte[2];
					value[0] = catId;
					value[1] = cnt;
				}
					Log.i(TAG, "Characterestic Value Set");
					 // The value is stored even when no notification follows, so a later
					 // notification carries the latest alert.
					 mNewAlert.setValue(value);
					 
					
					// Notifies only while the GATT server profile reports the device connected.
					// getProfileState needs mBluetoothManager, which connectToDevice sets.
					if (mDevice != null) {
						if (getProfileState(mDevice)==BluetoothProfile.STATE_CONNECTED){
					 // Passing false sends a notification, which needs no confirmation from the
					 // client.
					 mBluetoothGattServer.notifyCharacteristicChanged(mDevice,
							 mNewAlert, false);
					 
						}
						else{
							Log.i(TAG, "No Notification sent Gatt not connected:");	
						}

					 }
			} else {
				Log.i(TAG, "Count:" + nCount);// No more notification to send
				// out
			}
	
	}

	
	/**************************************************************************
	*
	* Function: updateUnreadAlert() 
	* Description: update the unread alert characteristic value
	* Parameters: int nCatValue, int nCount: Alert category and unread count 
	* 
	*
	**************************************************************************/

	@SuppressWarnings("deprecation")
	private void updateUnreadAlert(int nCatValue , int nCount) {

		// Unread Alert Status is always two bytes: [category, count]. A count of 0 or less sends
		// nothing, and the characteristic keeps its previous value.
		byte[] value = null;
		
		Log.i(TAG, "in update Unread Alert");
		if ((nCount > 0)) {
		
							/*In Unread Alert Status format is :  byte 1 is catid., byte 2 is count */
             				
			
							value = new byte[2];
							value[0] = (byte) nCatValue;
							value[1] = (byte) nCount;
						
					
					mUnreadAlert.setValue(value);
					Log.i(TAG, "Characterestic Value Set");
					 if (mDevice != null) {
						 if (getProfileState(mDevice) == BluetoothProfile.STATE_CONNECTED) {
						 /* notification*/
							 
						 mBluetoothGattServer.notifyCharacteristicChanged(mDevice, mUnreadAlert, false);
				             Log.i(TAG, " after send indication :");
						}
						 else{
							 Log.i(TAG, "No Notification sent :Gatt not connected");	
						 }
				}

					
			}
		else {
			Log.i(TAG, "Count:" + nCount );// No more notification to send out
		}	

	
	}
	
	/**************************************************************************
	*
	* Function: getProfileState()
	* Description:Get the current connection state of the gatt server profile 
	* Parameters: BluetoothDevice device: the remote device 
	* 
	*
	**************************************************************************/
	private int getProfileState(BluetoothDevice device) {
	// Precondition: mBluetoothManager is non-null. connectToDevice sets it only for model numbers
	// above 410 other than 420.
	return	mBluetoothManager.getConnectionState(device,BluetoothProfile.GATT_SERVER);
		
	}
	
	/**************************************************************************
	*
	* Function: class MissedCallUpdateThread  
	* Description: Update the unread and new alert characteristic value for call
	* Parameters: None 
	* 
	*
	**************************************************************************/
	
	
	@SuppressWarnings("deprecation")
	private class MissedCallUpdateThread extends Thread {
		
		public MissedCallUpdateThread(){
			super("Missed Call Update Thread");
		}
	 
		public void run() {
			Log.i(TAG,"MissedCallUpdateThread started");
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			
			while (true) {
				
				// The service lock is held across both queries and notifications. A concurrent
				// updateMissedCallList call waits until the pass ends, then sets the flag again,
				// so the loop runs once more.
				synchronized (SALBLEService43.this) {
					// Only the thread stored in mMissedCallUpdateThread may run this loop.
					if (mMissedCallUpdateThread != this) {
						throw new IllegalStateException(
								"multiple Missed Call UpdateThreads running");
					}
					// The reference is cleared under the same lock that updateMissedCallList uses,
					// so the next call always starts a fresh worker.
					if (!mPendingMissedCallUpdate) {
						mMissedCallUpdateThread = null;
						return;
					}
					if (D) {Log.d (TAG,"mPendingMissedCallUpdate value is "+mPendingMissedCallUpdate);}
					// The flag is cleared before querying, so a change signalled after this point
					// causes one more pass.
					mPendingMissedCallUpdate = false;
					
			String[] CALL_PROJECTION = new String[] { 
						Calls.CACHED_NAME, 
						Calls.NUMBER, 
						Calls.DATE,
						};
			
			// Counts missed calls that are still unread. This count drives the Unread Alert
			// Status.
			final String my_missedcallselection = Calls.TYPE+ " = "
					+ Calls.MISSED_TYPE + " AND " + Calls.IS_READ+" = "+ 0;

			Cursor c = getContentResolver().query(Calls.CONTENT_URI,
					CALL_PROJECTION, my_missedcallselection, null, null);

			if(c==null){
				Log.i(TAG, "MissedCallUpdateThread cursor = null");
				// Clearing the reference lets a later call-log change start a new worker. The
				// pending flag is already false at this point.
				mMissedCallUpdateThread = null;
				return;
			}

			c.moveToLast();  /* set the cursor to last record */
			
			missedCallunreadCount = c.getCount(); /* get the unread missed call count */
			
			c.close(); 
			
			
          /*Update unread alert characteristic value. */
		try {
			
		// No unread missed calls means no Unread Alert update.
		if (missedCallunreadCount > 0) {
			Log.i(TAG, "missedCallunreadCount  =" + missedCallunreadCount);
			Log.d(TAG, "unreadAlertcccDescVal[1]  ="+ unreadAlertcccDescVal[1]);
			Log.i(TAG, "unreadAlertcccDescVal::->"+ unreadAlertcccDescVal[0]
									+ "IsMissedCallUnreadAlertEnabled :->"
									+ IsMissedCallUnreadAlertEnabled);

				 updateUnreadAlert(AnsCategoryId.MissedCall, missedCallunreadCount);
					
		  }
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
			
			/* for new alert  */
			final String my_missedcallSelection_newAlert = Calls.TYPE+ " ="+ Calls.MISSED_TYPE ;
				// This query counts all missed calls, read or not. It drives the New Alert
				// characteristic.
				Cursor c2 = getContentResolver().query(Calls.CONTENT_URI,
					CALL_PROJECTION, my_missedcallSelection_newAlert, null, Calls.DATE);
		
			if (c2!= null) {
				// The rows come oldest first, so the last row is the newest missed call, whose name
				// and number getString reads. This is used only when the count is above 0.
				c2.moveToLast();
				int newmissedCallCount = c2.getCount(); //get the total missed call count
				if(newmissedCallCount >0){  // if there is any missed call
	   			      String person_name = c2.getString(c2.getColumnIndex(Calls.CACHED_NAME));
				      String number     = null;
				      // The alert text falls back from cached name to number to a fixed message.
				      if(person_name == null){  // if cache name is empty get it from the number
				      number = c2.getString(c2.getColumnIndex(Calls.NUMBER));
				      }

				// check the count to send is greater than current count.

                 if(missCallCount==0){
                    	// On the first pass (baseline 0) the whole total is reported. For example,
                    	// 3 missed calls send a count of 3.
                    	missCallCount= newmissedCallCount;
                    			 try {
                    				 targetString_missedCall = person_name;
                    				 
                    				 if(person_name==null)
                    				 targetString_missedCall = number;
                    				 if (targetString_missedCall == null)
                    					  targetString_missedCall = "You have missed call";
                    				 
                    				 Log.i(TAG, "sending new alert with sms count = "
                    						 + newAlertMissedCall + "And string ="
                    						 			+ targetString_missedCall);
                    				 
                                Log.i(TAG, "newAlertcccDescVal::->" + newAlertcccDescVal[0]
    										+ "IsMissedCallIncomingAlertEnabled :->"
    										+ IsMissedCallIncomingAlertEnabled);
                    	  
                    			updateNewAlert(AnsCategoryId.MissedCall, missCallCount,targetString_missedCall);
                    	
                                  
                        } catch (Exception ex) {
	    				Log.e(TAG, ex.toString());
	    			}
                    		 
                     }	 
               else if ( newmissedCallCount > missCallCount ) {
					
				try {
					 targetString_missedCall = person_name;
					 
					 if(person_name== null)
						 targetString_missedCall = number;
					 if (targetString_missedCall == null)
	    					  targetString_missedCall = "You have missed call";
					 
					 // Later passes send only the growth. A total of 5 after a baseline of 3 sends
					 // 2, and the baseline becomes 5. If the total shrinks, the baseline stays and
					 // nothing is sent until the total exceeds it again.
					 newAlertMissedCall = newmissedCallCount - missCallCount;
					 
					Log.i(TAG, "sending new alert with new alert count = "
							+ newAlertMissedCall + "And string ="
							+ targetString_missedCall);

                    Log.i(TAG, "newAlertcccDescVal::->" + newAlertcccDescVal[0]
    						+ "IsMissedCallIncomingAlertEnabled :->"
    						+ IsMissedCallIncomingAlertEnabled);
                     
                             updateNewAlert(AnsCategoryId.MissedCall, newAlertMissedCall,targetString_missedCall);
						
                            // The baseline moves only after updateNewAlert returns. If that
                            // throws, the same difference is sent again on the next pass that sees
                            // the same total.
                            missCallCount = newmissedCallCount ; //update the count to current for next use.
                    
						} catch (Exception ex) {
					Log.e(TAG, ex.toString());
				}
		
			}
		}
				
		c2.close();
			}
			  else {
				   	 Log.i(TAG, "missed call cursor_newAlert = null");
				   	// Same as the null-cursor exit above: clear the reference so a later change
				   	// restarts the worker.
				   	mMissedCallUpdateThread =null;
				   	return;
			       }
			
			
					
				}
			}
		}
	}

	/**************************************************************************
	*
	* Function: mGattServerCallbacks  
	* Description: the callback gatt server connected to the gatt client with the call back functions
	* Parameters: None 
	* 
	*
	**************************************************************************/
	

	private BluetoothGattServerCallback mGattServerCallbacks = new BluetoothGattServerCallback() {
		
		public void onConnectionStateChange(BluetoothDevice device, int status,
				int newState) {
			Log.i(TAG2, "onConnectionStateChange: " + device.getName()
					+ " - " + device.getAddress() + " - " + status + " - "
					+ newState);
		}

		public void onServiceAdded(int status, BluetoothGattService service) {
			Log.i(TAG2, "onServiceAdded");
		}

		public void onCharacteristicReadRequest(BluetoothDevice device,
				int requestId, int offset,
				BluetoothGattCharacteristic characteristic) {
			Log.i(TAG2, "onCharacteristicReadRequest");
		}

		public void onCharacteristicWriteRequest(BluetoothDevice device,
				int requestId, BluetoothGattCharacteristic characteristic,
				boolean preparedWrite, boolean responseNeeded, int offset,
				byte[] value) {
			Log.i(TAG2, "onCharacteristicWriteRequest");
		}

		public void onDescriptorReadRequest(BluetoothDevice device,
				int requestId, int offset, BluetoothGattDescriptor descriptor) {
			Log.i(TAG2, "onDescriptorReadRequest");
		}

		public void onDescriptorWriteRequest(BluetoothDevice device,
				int requestId, BluetoothGattDescriptor descriptor,
				boolean preparedWrite, boolean responseNeeded, int offset,
				byte[] value) {
			Log.i(TAG2, "onDescriptorWriteRequest");
		}

		
	};

	
	/**************************************************************************
	*
	* Function: registerAttributes() 
	* Description: method responsible for registering necessary attributes/charac/descriptors
	* Parameters: None 
	* 
	*
	**************************************************************************/
	
	private void registerAttributes() {
		// Must run after mBluetoothGattServer is opened. updateNewAlert, updateUnreadAlert and
		// sendNotificationToDevice use the characteristics built here.
		Log.d(TAG, "registerAttributes");

		//Characteristics and descriptors to be added to Alert Notification service
		mAlertNotiControlPoint = new BluetoothGattCharacteristic(
				AlertNotiControlPoint_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE
						| BluetoothGattCharacteristic.PERMISSION_READ);

		// Each notifying characteristic gets its own CCC descriptor instance, because
		// addDescriptor makes the characteristic that descriptor's owner.
		BluetoothGattDescriptor newAlertCCC = new BluetoothGattDescriptor(
				CCC, BluetoothGattDescriptor.PERMISSION_WRITE
						| BluetoothGattDescriptor.PERMISSION_READ);

		BluetoothGattDescriptor unreadAlertCCC = new BluetoothGattDescriptor(
				CCC, BluetoothGattDescriptor.PERMISSION_WRITE
						| BluetoothGattDescriptor.PERMISSION_READ);

		mUnreadAlert = new BluetoothGattCharacteristic(UnreadAlertStatus_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		
		// This replaces the initial static arrays, so both alerts start with notifications
		// disabled in their CCC descriptors.
		unreadAlertcccDescVal = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
		unreadAlertCCC.setValue(unreadAlertcccDescVal);
		 mUnreadAlert.addDescriptor(unreadAlertCCC);

		 mNewAlert = new BluetoothGattCharacteristic(newAlert_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);


		 newAlertcccDescVal = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
		 newAlertCCC.setValue(newAlertcccDescVal);
		 mNewAlert.addDescriptor(newAlertCCC);

		 // One byte is shared by both category characteristics, so new and unread alerts advertise
		 // the same supported categories.
		 byte[] valueB = { (byte) newAlertCatValue };

		BluetoothGattCharacteristic newAlertCat = new BluetoothGattCharacteristic(
				newAlertCat_UUID, BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);

		newAlertCat.setValue(valueB);

		BluetoothGattCharacteristic unreadAlertCat = new BluetoothGattCharacteristic(
				unreadAlertCat_UUID,
				BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);
		unreadAlertCat.setValue(valueB);

		//Create the Alert Notifications and add the appropriate characteristics
		BluetoothGattService alertNotificationService = new BluetoothGattService(
				ANS_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);

		// Add the characteristics to the service
		alertNotificationService.addCharacteristic(mAlertNotiControlPoint);
		alertNotificationService.addCharacteristic(mUnreadAlert);
		alertNotificationService.addCharacteristic(mNewAlert);
		alertNotificationService.addCharacteristic(newAlertCat);
		alertNotificationService.addCharacteristic(unreadAlertCat);

		// Add the Alert Notification service to the GATT server
		if (mBluetoothGattServer != null) {
			mBluetoothGattServer.addService(alertNotificationService);
			Log.i(TAG, "Notification service enabled");
		} else {
			Log.i(TAG, "Notification service failed to start");
		}

	}
		

	@Override
	@SuppressWarnings("deprecation")
	public void sendNotificationToDevice(byte[] packet) {
		// The New Alert characteristic is reused to push a raw packet. Nothing is sent unless
		// connectToDevice has opened the server and registered the attributes.
		if (mDevice != null)
		{
			if (mNewAlert != null)
			{
				if (mBluetoothGattServer != null){
					mNewAlert.setValue(packet);
					mBluetoothGattServer.notifyCharacteristicChanged(mDevice,	mNewAlert, false);
				}
			}
		}
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		
		// Obtain a reference to the Bluetooth Adapter

		if (mBtAdapter == null) {
			// Without an adapter, onCreate returns before the call-log observer is registered, so
			// missed-call updates never start.
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBtAdapter == null)
				return;
		}
		
		
		
		// Watches the call log and its descendants (notifyForDescendants true).
		mCallObserver = new CallContentObserver();
		getContentResolver().registerContentObserver(Calls.CONTENT_URI, true,
				mCallObserver);

	
		
	}

	
	/**************************************************************************
	*
	* Function: mBleCallback 
	* Description: GATT client callbacks for the connection to the device
	* Parameters:  
	* 
	*
	**************************************************************************/

	private final BluetoothGattCallback mBleCallback = new BluetoothGattCallback() {
		@SuppressWarnings("deprecation")
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			Log.i(TAG,
					"onConnectionStateChange: " + gatt.getDevice().getName()
							+ " - " + gatt.getDevice().getAddress() + " - "
							+ status + " - " + newState);
			

			
			// A connected state with a non-success status is handled like a disconnect.
			if (newState == BluetoothGatt.STATE_CONNECTED) {
				if (mBluetoothGatt != null) {
					if (status == BluetoothGatt.GATT_SUCCESS) {
						// The connect signal and bConnected come before discovery. The ready
						// signal is sent only from onServicesDiscovered.
						sendConnectSignal(mDevice);
						bConnected = true;
						
						mBluetoothGatt.discoverServices();
					} else {
						sendDisconnectSignal(mDevice);
						// Teardown runs only if a connection had been reported, so a repeated
						// disconnect callback does not close twice. The disconnect signal is still
						// sent every time.
						if (bConnected == true) {
							bConnected = false;

			                // Same model rule as connectToDevice: only these models have a GATT
			                // server to close.
			                if( (nDevModelNumber > MODEL_C410) && (nDevModelNumber != MODEL_R420) )
			                {
								if(mBluetoothGattServer != null)
								{
									mBluetoothGattServer.cancelConnection(mDevice);
									mBluetoothGattServer.clearServices();
									mBluetoothGattServer.close();
									mBluetoothGattServer = null;
								}
							}
							if(mBluetoothGatt != null)
							{
								mBluetoothGatt.close();
								mBluetoothGatt = null;	
							}
							// With mDevice null, alert updates stop notifying.
							mDevice = null;

						}
						Log.e(TAG, "Disconnect: " + status);
						
					} 
				}
				
			} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
 
				sendDisconnectSignal(mDevice);
				if (bConnected == true) {
					bConnected = false;

	                if( (nDevModelNumber > MODEL_C410) && (nDevModelNumber != MODEL_R420) )
	                {
						if(mBluetoothGattServer != null)
						{
							mBluetoothGattServer.cancelConnection(mDevice);
							mBluetoothGattServer.clearServices();
							mBluetoothGattServer.close();
							mBluetoothGattServer = null;
						}
					}
					if(mBluetoothGatt != null)
					{
						mBluetoothGatt.close();
						mBluetoothGatt = null;	
					}
					mDevice = null;

				}
				Log.e(TAG, "Disconnect: " + status);
			}
		}
		
		/**************************************************************************
		*
		* Function: onServicesDiscovered   
		* Description:method is used to inform the application that services has been discovered on the remote device
		* Parameters:  
		* 
		*
		**************************************************************************/

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			// On failure, the service discovery error signal is sent instead of a ready signal.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				

				if (mBluetoothGatt != null) {

					// Check if Service instance is available
					mGattService = mBluetoothGatt.getService(SAL_SERVICE_UUID);
					if (mGattService == null) {
						Log.e(TAG, "SAL Service not found!");
						return;
					}
					
					// Check for Received data characteristic
					BluetoothGattCharacteristic mGattCharac = mGattService
							.getCharacteristic(SAL_DEV_DATA_UUID);
					if (mGattCharac == null) {
						Log.e(TAG, "SAL Data charateristic not found!");
						return;
					}
					
					// Trigger Notification to receive data from this characteristic
					mBluetoothGatt.setCharacteristicNotification(mGattCharac,
							true);
					// Enable the descriptor
					BluetoothGattDescriptor clientConfig = mGattCharac
							.getDescriptor(SAL_DEV_DATA_CONFIG_UUID);
					// setCharacteristicNotification only enables local delivery. Writing
					// ENABLE_NOTIFICATION_VALUE to the descriptor is what asks the device to send
					// notifications.
					if (clientConfig != null) {
						byte[] val = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;

						clientConfig.setValue(val);

						// Write the descriptor value to this characteristic to enable notification
						if (!mBluetoothGatt.writeDescriptor(clientConfig)) {
							Log.d(TAG, "SAL Data descriptor FAILED");
						} else {
							Log.d(TAG, "SAL Data descriptor OKAY");
						}
					} else {
						Log.e(TAG, "SAL Data descriptor not configured");
					}


					////// send as ready to process commands /////////////////
					if(mDevice != null)
					{

						// Models below 415 and model 420 are ready right after discovery. The
						// others are ready only if already bonded, and otherwise get no ready
						// signal here. Models 411 to 414 have a GATT server but skip the bond
						// check.
						if((nDevModelNumber < MODEL_R415) || (nDevModelNumber == MODEL_R420) )
						{
							sendReadySignal(mDevice);
						}
						else
						{

							if(mDevice.getBondState() == BluetoothDevice.BOND_BONDED)
							{
								sendReadySignal(mDevice);
							}
					}
						
				}
				}

			} else {
				Log.e(TAG, "Error service discovery: " + status);
				sendServiceDiscoveryErrorSignal(mDevice);
			}
		}
		
		
		/**************************************************************************
		*
		* Function: onCharacteristicRead  
		* Description: Callback reporting the result of a characteristic read operation.
		* Parameters:  
		* 
		*
		**************************************************************************/

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic charac, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (D) Log.i(TAG, "onCharacteristicRead");
				// The value is read as a string from offset 0. This class issues reads only from
				// readDeviceInfoString.
				sendDevInfoCharValue(charac.getStringValue(0));
			}
		}

		/**************************************************************************
		*
		* Function: onCharacteristicChanged 
		* Description: 	Callback triggered as a result of a remote characteristic notification.
		* Parameters:  
		* 
		*
		**************************************************************************/


		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			if (D) Log.i(TAG, "onCharacteristicChanged");
			// The raw notification bytes are handed over unchanged.
			processDevicePacket(characteristic.getValue());
		}

	};

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice dev, int rssi, byte[] scanRecord) {
			
			// Byte 3 is read next, so at least 4 bytes are required.
			if (scanRecord == null || scanRecord.length < 4)
				return;

			// Byte 3 gives the offset n used below. A byte of 0x80 or more is negative here and is
			// rejected.
			int nManDataLength 	= scanRecord[3];

			if (nManDataLength < 0)
				return;
				
			// The highest index read is 9+n, so the record must be at least 10+n bytes. For
			// example, n = 5 needs 15 bytes.
			if ((3 + nManDataLength + 6) >= scanRecord.length) // scan record length is not enough
				return;
			
			// The value is record[3+n] as high byte and record[2+n] as low byte; with n = 5 it is
			// record[8]*256 + record[7]. The 0x00FF mask stops sign extension.
			int salUUID = ((0x00FF & scanRecord[3+nManDataLength]) * 256) + (0x00FF & scanRecord[2+nManDataLength]);
			
			// The model uses record[9+n] as high byte and record[8+n] as low byte; with n = 5 it
			// is record[14]*256 + record[13].
			int nScannedModel = ((0x00FF & scanRecord[9+nManDataLength]) * 256) + (0x00FF & scanRecord[8+nManDataLength]);

	
			// Check first the UUID of the scanned device. We filter the scanning
			// to include only BLE devices that adhere to the vendor UUID
			if(salUUID ==0xFFA0) 
			{
				if(nScannedModel >= MODEL_C400)			// MODEL_C400 is the lowest model number, we do this check
				{	
                    // A positive nScanModel limits results to that model, and 0 accepts every
                    // model of 400 or above.
                    if ((nScanModel > 0) && (nScanModel != nScannedModel))
                        return;
                    sendBluetoothDevDetails(dev,nScannedModel);
				}
				else
				{
					return;
				}
			}
			else
			{
				return;
			}
		}
	};
	

	/**************************************************************************
	*
	* Function: onUnbind  
	* Description: Called when all clients have unbound from the service
	* Parameters: Intent intent: the unbinding intent 
	* 
	*
	**************************************************************************/
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");

		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");

		// Balances the registration in onCreate.
		getContentResolver().unregisterContentObserver(mCallObserver);
		mCallObserver = null;

	}

	@Override
	public int startScan() {
		// Check if Bluetooth LE is supported on this device
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			// Returns 9 when BLE is unsupported, 11 when Bluetooth is off, and GATT_SUCCESS (0)
			// once scanning starts.
			return SALStatus.ERROR_HARDWARE_PROBLEM;

		}
		// Check if Bluetooth is enabled or not
		if (mBtAdapter.isEnabled() == false) {
			// Bluetooth is supported but not yet enabled.
			return SALStatus.ERROR_BLUETOOTH_DISABLED;
		}
		// Check if Bluetooth adapter is available
		if (mBtAdapter == null) {
			return SALStatus.ERROR_HARDWARE_PROBLEM;
		}
		if (D) Log.d(TAG, "Starting scan");
		mBtAdapter.startLeScan(mLeScanCallback);

		return BluetoothGatt.GATT_SUCCESS;
	}

	@Override
	public int stopScan() {

		// The model filter is cleared first, so it resets even when stopping returns early.
		nScanModel = 0;
		
		// Check if Bluetooth LE is supported on this device
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			// stopScan returns 9 both for unsupported BLE and for Bluetooth being off.
			return SALStatus.ERROR_HARDWARE_PROBLEM;

		}
		// Check if Bluetooth is enabled or not
		if (mBtAdapter.isEnabled() == false) {
			// Bluetooth is supported but not yet enabled.
			return SALStatus.ERROR_HARDWARE_PROBLEM;
		}
		// Check if Bluetooth adapter is available
		if (mBtAdapter == null) {
			return SALStatus.ERROR_HARDWARE_PROBLEM;
		}
		if (D) Log.d(TAG, "Stopping scan");
		mBtAdapter.stopLeScan(mLeScanCallback);

		return BluetoothGatt.GATT_SUCCESS;
	}

	//Save the parent activity reference
	@Override
	public void setParentActivity(Activity actParent)
	{
		mParent = actParent;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public int connectToDevice(String devMacAddress) {
		if (mBtAdapter == null) {
			return SALStatus.ERROR_HARDWARE_PROBLEM;
		}
		// An existing GATT client is reused. The method returns success at once without waiting
		// for the link.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.connect();
			return BluetoothGatt.GATT_SUCCESS;
		}
		// Models with alert notification support need a GATT server
		if((nDevModelNumber > MODEL_C410) && (nDevModelNumber != MODEL_R420))
		{
		
			
			
			// The server and its Alert Notification service are set up before connectGatt, so they
			// exist when the device connects.
			mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			mBluetoothGattServer = mBluetoothManager.openGattServer(this, mGattServerCallbacks);
			if (mBluetoothGattServer != null) {
			registerAttributes();
			}
		
		}
		mDevice = mBtAdapter.getRemoteDevice(devMacAddress);
		// Returns 2 when no device object is obtained.
		if (mDevice == null)
			return SALStatus.ERROR_NOT_CONNECTED;
		
		else{
		

			if((nDevModelNumber > MODEL_C410) && (nDevModelNumber != MODEL_R420))
			{
				// autoConnect is true for server models, so the stack keeps reconnecting. Other
				// models use a direct connect attempt.
				mBluetoothGatt = mDevice.connectGatt(mParent, true,
				mBleCallback);
			}
			else{
				mBluetoothGatt = mDevice.connectGatt(mParent, false,
						mBleCallback);
				
			}
		
		}
		// GATT_SERVER doubles as the failure code here and in the command methods.
		if (mBluetoothGatt == null)
			return BluetoothGatt.GATT_SERVER;
			

		return BluetoothGatt.GATT_SUCCESS;
	}
/************************************************************
 * Function:
 * disconnectFromDevice()
 * 
 * Description:
 * Reset the device connection
 ***************************************************************/
	@SuppressWarnings("deprecation")
	@Override
	public int disconnectFromDevice() 
	{
		
		
		
        // Models below 415 and model 420 get COMMAND_COMM_DONE before teardown. It goes out only if
        // service discovery has set mGattService.
        if( (nDevModelNumber < MODEL_R415) || (nDevModelNumber == MODEL_R420) )
        {
        	sendCommandToDevice(COMMAND_COMM_DONE);
        }
	
		if (mBluetoothGatt == null)
			return BluetoothGatt.GATT_SERVER;
		
		// Teardown runs on a separate thread after 500 ms, so this method returns GATT_SUCCESS
		// before anything is closed.
		Thread delay = new Thread() {
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                } finally {
    				// The finally block also runs when the sleep is interrupted, so teardown
    				// happens in both cases.
    				if( (nDevModelNumber > MODEL_C410) && (nDevModelNumber != MODEL_R420) )
    				{
    					if(mBluetoothGattServer != null)
    					{
    						mBluetoothGattServer.cancelConnection(mDevice);
    						mBluetoothGattServer.clearServices();
    						mBluetoothGattServer.close();
    						mBluetoothGattServer = null;
    					}
    				}
    				if(mBluetoothGatt != null)
    				{
    					mBluetoothGatt.close();
    					mBluetoothGatt = null;	
    				}
    				mDevice = null;	

                }
            }
        };
 
        delay.start();
			

		return BluetoothGatt.GATT_SUCCESS;
		
		
		
	}
	

	@Override
	public int sendCustomCommand(byte[] packet) {
		if (mGattService == null) {
			Log.e(TAG, "Vendor Service not found!");
			return BluetoothGatt.GATT_SERVER;
		}
		BluetoothGattCharacteristic srvcharDevice = mGattService
				.getCharacteristic(SAL_DEV_COMMAND_UUID);
		if (srvcharDevice == null) {
			Log.e(TAG, "Vendor Dev Command Characteristic not supported");
			return SALStatus.ERROR_NOT_SUPPORTED;
		}
		// COMMAND_SEND_CUSTOM marks the pending command as custom. The reply flag is cleared before the write
		// so an earlier reply is not counted.
		nCurrentCommand = COMMAND_SEND_CUSTOM;	// To indicate a custom command is send
		bPacketReplyRcvd   = false; // clear flag 
		
		// Prepare and send command packet to SAL device
		Log.i(TAG, "Send custom command to device");
		srvcharDevice.setValue(packet);
		if (mBluetoothGatt != null) {
			// Returns GATT_SUCCESS whatever writeCharacteristic returns.
			mBluetoothGatt.writeCharacteristic(srvcharDevice);
			return BluetoothGatt.GATT_SUCCESS;
		} else {
			return BluetoothGatt.GATT_SERVER;
		}

	}

	@Override
	protected int sendCommandToDevice(int nCommandType) {
		if (mGattService == null) {
			Log.e(TAG, "Vendor Service not found!");
			return BluetoothGatt.GATT_SERVER;
		}
		BluetoothGattCharacteristic srvcharDevice = mGattService
				.getCharacteristic(SAL_DEV_COMMAND_UUID);
		if (srvcharDevice == null) {
			Log.e(TAG, "Vendor Dev Command Characteristic not supported");
			return SALStatus.ERROR_NOT_SUPPORTED;
		}

		// Prepare and send command packet to SAL device
		
		srvcharDevice.setValue(createCommandPacket(nCommandType));
		if (mBluetoothGatt != null) {
			// Unlike sendCustomCommand, a refused write returns ERROR_INTERNAL (5).
			if(mBluetoothGatt.writeCharacteristic(srvcharDevice) == true)
			{
				Log.i(TAG, "Command sent");
				return BluetoothGatt.GATT_SUCCESS;
			}
			Log.i(TAG, "Command not sent");
			return SALStatus.ERROR_INTERNAL;
		} else {
			Log.i(TAG, "Command not sent");
			return BluetoothGatt.GATT_SERVER;
		}
	}

	@Override
	protected int readDeviceInfoString(UUID uuid) {
		if (mBluetoothGatt == null) {
			Log.e(TAG, "Device not connected");
			return SALStatus.ERROR_NOT_CONNECTED;
		}
		// Retrieve Device Information Service from GATT
		BluetoothGattService srvDevice = mBluetoothGatt
				.getService(DEVICE_INFO_SERVICE_UUID);
		if (srvDevice == null) {
			Log.e(TAG, "Device Info Service not supported");
			return SALStatus.ERROR_NOT_SUPPORTED;
		}
		// Retrieve characteristic associated with the info to be read
		BluetoothGattCharacteristic srvcharDevice = srvDevice
				.getCharacteristic(uuid);
		if (srvcharDevice == null) {
			Log.e(TAG, "Device Info Characteristic not supported");
			return SALStatus.ERROR_NOT_SUPPORTED;
		}
		// Read information from S device service
		if (mBluetoothGatt != null) {
			Log.i(TAG, "Reading device info");
			// The result arrives in onCharacteristicRead, which passes it on as a string.
			mBluetoothGatt.readCharacteristic(srvcharDevice);
			// Read command observed by callback is triggered
			return BluetoothGatt.GATT_SUCCESS;
		} else {
			return BluetoothGatt.GATT_SERVER;
		}
	}





}
