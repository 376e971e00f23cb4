package com.xy.yht.sip.org.sipdroid.sipua;

import android.util.Log;

/**
 * Stand-in for the Sipdroid VoIP engine (not rebuilt; calls go through the API's callback): it only logs.
 */
public class SipdroidEngine {
	public void StartEngine() {
		Log.i("SipdroidEngine", "engine started");
	}

	public void unregister(int profile) {
		Log.i("SipdroidEngine", "unregistered profile " + profile);
	}
}
