/*
 * Holds an hour, minute and second as public fields, set directly or through set, whose arguments
 * run second, minute, hour.
 */
package com.fenvovia.blesdk;

public class SALTimeStamp 
{
	  public int nHour;
	  public int nMinute;
	  public int nSecond;
	    
	  public SALTimeStamp() { }	
	  public SALTimeStamp( int second,int minute,int hour )	{			
		  set( second,minute,hour );
	  }
				 
	  public void set( int second,int minute,int hour )
	  {    
		  nSecond	= second;
		  nMinute	= minute;
		  nHour		= hour;
	  }

}
