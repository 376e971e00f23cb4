package com.xy.yht.sip.org.sipdroid;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the Sipdroid VoIP engine's settings (the engine is not rebuilt; calls go through the
 * API's callback): marks the defaults as set in the app's preferences.
 */
public class SettingsUtil {
	public static void setDefaultValues(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sip_defaults_set", true).commit();
	}
}
