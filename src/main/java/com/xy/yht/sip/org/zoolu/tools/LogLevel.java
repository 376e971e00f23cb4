package com.xy.yht.sip.org.zoolu.tools;

/**
  * LogLevel defines some message types of increasing level of details.
  */
public class LogLevel
{  
	/** HIGH log level */
	public static final int HIGH   = 1;
   /** MEDIUM log level */
	public static final int MEDIUM = 3;
	/** LOW log level */
   public static final int LOW    = 5;
	/** LOWER log level */
	public static final int LOWER  = 9;
}
