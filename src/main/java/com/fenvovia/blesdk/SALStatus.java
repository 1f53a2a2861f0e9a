/*
 * Lists integer result codes from 0 to 11, where 0 means no error and the WARNING_ and ERROR_
 * prefixes mark the two severities.
 */
package com.fenvovia.blesdk;

public class SALStatus {

	public final static int NO_ERROR			  				= 0;
	public final static int WARNING_NOT_CONNECTED	  			= 1;
	public final static int ERROR_NOT_CONNECTED	  				= 2;
	public final static int WARNING_NOT_READY		    		= 3;
	public final static int WARNING_INVALID_ARGUMENT	  		= 4;
	public final static int ERROR_INTERNAL						= 5;
	public final static int WARNING_BUSY						= 6;
	public final static int ERROR_NOT_SUPPORTED					= 7;
	public final static int ERROR_NOT_INITIALIZED				= 8;
	public final static int ERROR_HARDWARE_PROBLEM				= 9;
	public final static int ERROR_CHECKSUM						= 10;
	public final static int ERROR_BLUETOOTH_DISABLED			= 11;
		
}
