package com.fenvovia.blesdk;

/**
 * Calendar date without a time of day. The year is kept as the watch sends it, in years since
 * 1900.
 */
public class SALDateStamp 
{
	  public int nDay;
	  public int nMonth;
	  public int nYear;
	    
	  public SALDateStamp() { }	
}
