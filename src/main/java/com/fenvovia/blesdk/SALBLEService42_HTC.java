/*
 * Runs a BLE device session through the HTC GATT client library: classic discovery finds devices,
 * a profile object connects to one, and two client services carry commands, data notifications and
 * device-information reads. onCreate fetches the adapter and builds the profile, whose constructor
 * creates mService and mInfoService, so command writes and info reads depend on a profile having
 * been built. When a connection comes up, onDeviceConnected enables notifications on the data
 * characteristic, and each change then flows through onCharacteristicChanged into
 * processDevicePacket. disconnectFromDevice tears the profile down and builds a fresh one for the
 * next connection.
 */
package com.fenvovia.blesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.util.Log;

import com.htc.android.bluetooth.le.gatt.BleCharacteristic;
import com.htc.android.bluetooth.le.gatt.BleClientProfile;
import com.htc.android.bluetooth.le.gatt.BleClientService;
import com.htc.android.bluetooth.le.gatt.BleDescriptor;
import com.htc.android.bluetooth.le.gatt.BleGattID;

import java.util.ArrayList;
import java.util.UUID;

public class SALBLEService42_HTC extends SALService {

	static final String TAG = "SALBLEService42_HTC";

	// Local Bluetooth adapter
	private BluetoothAdapter mBtAdapter = null;

	/**
	 * BLE Client instance.
	 */
	private SALHTCBLEClientProfile mClient = null;
	
	/**
	 *  BLE Client Service to interact with remote server's characteristic
	 *  (read & write)
	 */
	private SALHTCBLEClientService mService = null;
	/**
	 * Client for the device-information service, read by readDeviceInfoString; it is replaced each
	 * time a profile is constructed.
	 */
	private SALHTCBLEClientInfoService mInfoService = null;
	
	@Override
	public void onCreate()
	{ 
		super.onCreate();
		
		Log.d(TAG, "onCreate");               
		
        // Register for broadcasts on BluetoothDevice discovery
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The receiver is registered before the adapter check, so it is registered even on
        // hardware without Bluetooth.
        registerReceiver(mReceiver, intentFilter);		
        
		// The adapter and profile are set up only once; without an adapter both stay null, and
		// startScan then returns ERROR_HARDWARE_PROBLEM.
		if (mBtAdapter == null)
		{
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			if( mBtAdapter == null )
				return;
			
			// Building the profile also assigns mService and mInfoService as a side effect of its
			// constructor.
			mClient = new SALHTCBLEClientProfile(this);			
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.d(TAG, "onUnbind");
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		Log.d(TAG, "onDestroy");

		// Unregister broadcast listeners
		try{
			// Any exception from unregistering is swallowed so teardown carries on.
			unregisterReceiver(mReceiver);
		}catch(Exception e){}
	}
	
	@Override
	public int startScan()
	{
		if( mBtAdapter == null )
			return SALStatus.ERROR_HARDWARE_PROBLEM;		
		
        if (!mBtAdapter.isEnabled())
        	return SALStatus.ERROR_BLUETOOTH_DISABLED;     	
		
		Log.d(TAG, "Starting scan");
		// Results arrive later as ACTION_FOUND broadcasts to mReceiver; 0 is returned whatever
		// startDiscovery itself reports.
		mBtAdapter.startDiscovery();
		
		return 0;
	}
	
	@Override
	public int stopScan()
	{
		// The scan model is cleared before the checks, so even a failed stop resets it.
		nScanModel = 0;
		
		if( mBtAdapter == null )
			return SALStatus.ERROR_HARDWARE_PROBLEM;
		 
		// A disabled adapter is reported here as ERROR_HARDWARE_PROBLEM, unlike startScan, which
		// returns ERROR_BLUETOOTH_DISABLED.
		if( !mBtAdapter.isEnabled() )
			return SALStatus.ERROR_HARDWARE_PROBLEM;		 
		
		Log.d(TAG, "Stopping scan");
		mBtAdapter.cancelDiscovery();
		
		return 0;
	}
	
    // BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                
                // get Device UUID & its service 
                ParcelUuid[] scanUUID = device.getUuids();
                // Devices with no known service UUIDs are skipped.
                if( scanUUID == null )
                	return;
                String stringUUID;
                boolean UUIDfound = false;
                
                for( int cnt = 0; cnt < scanUUID.length; cnt++ )
                {
	               	// Characters 4 to 7 of the canonical UUID string hold the 16-bit short form,
	               	// e.g. "0000ffa0-0000-1000-8000-00805f9b34fb" gives "ffa0"; the loop checks
	               	// every UUID without breaking early.
	               	stringUUID = scanUUID[cnt].getUuid().toString().substring(4,8).toLowerCase();
	               	if( stringUUID.matches("ffa0") )
	               	{
	               		UUIDfound = true;
	               	}	               		
                }                

               	if( UUIDfound )
               	{            		
               		// Each matching broadcast is passed on; no de-duplication happens here.
               		sendBluetoothDevDetails(device, MODEL_C400);
               	}                	
            }            
        }
    };

	@Override
	public int connectToDevice(String devMacAddress)
	{
		// With no adapter there is no client either, so this returns 8 at once. Otherwise mDevice
		// is replaced before the client check.
		if( mBtAdapter == null )
			return SALStatus.ERROR_NOT_INITIALIZED;
		mDevice =  BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devMacAddress);
		if( mDevice == null )
			return SALStatus.ERROR_HARDWARE_PROBLEM;		
		
		if( mClient == null )
			return SALStatus.ERROR_NOT_INITIALIZED;		
		
        //sent connection command to profile
		mClient.connectBackground(mDevice);		
				
		return 0;		
	}
	
	@Override
	public int disconnectFromDevice()
	{
		if( mDevice == null)
			return SALStatus.ERROR_HARDWARE_PROBLEM;
		
		if( mClient == null )
			return SALStatus.ERROR_NOT_INITIALIZED;	
		
        // The done command is sent while the service is still usable, and its result is ignored.
        sendCommandToDevice(COMMAND_COMM_DONE);
        
		mClient.cancelBackgroundConnection(mDevice);		
		
		try{
			// Pauses up to 500 ms on this service's monitor; if the wait throws, deregister is
			// skipped but the disconnect below still runs.
			synchronized(this){ this.wait(500); }
			// Blocks the caller for up to 5 more seconds inside the profile's deregister.
			mClient.deregister();
		}catch(Exception e){}
		
		mClient.disconnect(mDevice);
		mClient.finish();
		// A finished profile takes no new connection, so the next connectToDevice gets a new one.
		mClient = new SALHTCBLEClientProfile(this);
		// mDevice is left set after the disconnect, so a second call passes the null check above.
		sendDisconnectSignal(mDevice);
		bConnected = false;
                   
        return 0;		
	}		
	
	@Override
	public int sendCustomCommand(byte [] value )
	{
        if( mService == null ){
            Log.e(TAG, "Fenvovia Service not found!");
            return SALStatus.ERROR_NOT_INITIALIZED;              
        }

        // Before service discovery the lookup can return null, so a new characteristic with the
        // same UUID is written instead.
        BleCharacteristic srvcharDevice = mService.getCharacteristic(mDevice, new BleGattID(SAL_DEV_COMMAND_UUID));
        if (srvcharDevice == null) {
        	srvcharDevice = new BleCharacteristic(new BleGattID(SAL_DEV_COMMAND_UUID));
        }  
        
        // The command state is set before the write so that a reply arriving through
        // onCharacteristicChanged already finds it in place.
        nCurrentCommand = COMMAND_SEND_CUSTOM;
        bPacketReplyRcvd = false;
       
        Log.i(TAG, "Send custom command to device");         
        srvcharDevice.setValue(value);
        // 0 is returned without waiting for the write to complete.
        mService.writeCharacteristic(mDevice, 0, srvcharDevice);			
        
        return 0;
	}
	
	@Override
	protected int sendCommandToDevice(int nCommandType) 
	{
        if( mService == null ){
            Log.e(TAG, "Fenvovia Service not found!");
            return SALStatus.ERROR_NOT_INITIALIZED;              
        }

        BleCharacteristic srvcharDevice = mService.getCharacteristic(mDevice, new BleGattID(SAL_DEV_COMMAND_UUID));
        if (srvcharDevice == null) {
        	srvcharDevice = new BleCharacteristic(new BleGattID(SAL_DEV_COMMAND_UUID));
        }  
                      
        Log.i(TAG, "Send command to device"); 
        // Unlike sendCustomCommand, this leaves nCurrentCommand and bPacketReplyRcvd untouched.
        srvcharDevice.setValue(createCommandPacket(nCommandType));               
        mService.writeCharacteristic(mDevice, 0, srvcharDevice);		
		
		return 0;
	}
	
	
	@Override
	protected int readDeviceInfoString( UUID infoType)
	{
		BleCharacteristic srvcharDevice = mInfoService.getCharacteristic(mDevice, new BleGattID(infoType));
        if (srvcharDevice == null) {
        	srvcharDevice = new BleCharacteristic(new BleGattID(infoType));
        }  
        // 0 only means the read was requested; the text arrives later in
        // SALHTCBLEClientInfoService.onReadCharacteristicComplete.
        mInfoService.readCharacteristic(mDevice,srvcharDevice);	
		
        return 0;
	}	
	
	// SALBLE Profile Object 
	public class SALHTCBLEClientProfile extends BleClientProfile 
	{
		public SALHTCBLEClientProfile(Context  context) {
			// A random UUID serves as the profile ID, so each new profile registers under a
			// different ID.
			super(context, new BleGattID(UUID.randomUUID()));
			mService = new SALHTCBLEClientService();
			mInfoService = new SALHTCBLEClientInfoService();
			ArrayList<BleClientService> mSalBleService = new ArrayList<BleClientService>();
			mSalBleService.add(mService);
			mSalBleService.add(mInfoService);
			// Both services are handed to the profile in a single list, mService first.
			init(mSalBleService, null);		
		}

		public synchronized void deregister() throws InterruptedException {
			deregisterProfile();
			// wait releases the profile's monitor and returns after 5 s or earlier if notified.
			wait(5000);
		}
		
		@Override
		public void onInitialized(boolean success) {
			// Callback triggered upon BLE client has been initialized.
			super.onInitialized(success);
			
			Log.d(TAG, "PROFILE - onInitialized");	
			
			if (success) {
				// Registration happens only after successful initialisation; on failure the
				// profile stays unregistered.
				registerProfile(); //Register proflle with Android
			}
		}
		
		@Override
		public void onDeviceConnected(BluetoothDevice device) {
			// Callback triggered when Android connect to this particular device.
			super.onDeviceConnected(device);
			// The connect signal carries mDevice, the device stored by connectToDevice, rather
			// than the callback's device parameter.
			sendConnectSignal(mDevice);
			bConnected = true;
			
			// Trigger 'Device Data' characteristic to notify.
			mService.registerForNotification(mDevice, 0, new BleGattID(
					SAL_DEV_DATA_UUID));
			
			Log.d(TAG, "PROFILE - onDeviceConnected");        
			
			// signal device to enable characteristic notification
			BleCharacteristic srvcharDevice = mService.getCharacteristic(mDevice, new BleGattID(SAL_DEV_DATA_UUID));
			if (srvcharDevice == null)
				srvcharDevice = new BleCharacteristic(new BleGattID(SAL_DEV_DATA_UUID));
			// 0x01, 0x00 is the little-endian Client Characteristic Configuration value that
			// enables notifications.
			byte[] value = new byte[2];
			value[0] = 0x01;
			value[1] = 0x00; 
			
			BleDescriptor srvCharConfig = srvcharDevice.getDescriptor(new BleGattID(SAL_DEV_DATA_CONFIG_UUID));
			// If the descriptor is missing, nothing is written, but the ready signal below is
			// still sent.
			if( srvCharConfig != null )
			{
				srvCharConfig.setValue(value);
				srvCharConfig.setWriteType(1);
	
				mService.writeCharacteristic(mDevice, 0, srvcharDevice);
			}            						
			sendReadySignal(mDevice);
		}
	}
	
    public class SALHTCBLEClientService extends BleClientService 
    {
        
        public SALHTCBLEClientService() {
            super(new BleGattID(SAL_SERVICE_UUID));
        }

        public void onCharacteristicChanged(BluetoothDevice device, BleCharacteristic characteristic) 
        {
        	// Callback when 'Device Data' is changed.
        	Log.d(TAG, "CLIENT - onCharacteristicChanged");
    
        	byte [] value = characteristic.getValue();
        	// The raw bytes go to processDevicePacket unchanged.
        	processDevicePacket(value);            
        }
    }
        
    public class SALHTCBLEClientInfoService extends BleClientService 
    {
    	public SALHTCBLEClientInfoService() {
            super(new BleGattID(DEVICE_INFO_SERVICE_UUID));
        }
    	
        public void onReadCharacteristicComplete(BluetoothDevice device, BleCharacteristic characteristic) 
        {
        	// Callback when requested information is recevied from device.
        	Log.d(TAG, "Device info received");
    
        	byte [] value = characteristic.getValue();
            // The bytes are decoded with the platform default charset.
            String strInfo = new String(value);            	
            sendDevInfoCharValue(strInfo);
        }
    }    
}
