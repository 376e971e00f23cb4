package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social SDK's log helper (the SDK is not served): hands on to android.util.Log.
 */
public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
