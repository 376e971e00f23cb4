package com.xy.yht.sip.org.sipdroid.sipua.ui;

import android.content.Context;

import com.xy.yht.sip.org.sipdroid.sipua.SipdroidEngine;

/**
 * Stand-in for the Sipdroid VoIP engine's receiver (not rebuilt): hands out the one engine.
 */
public class Receiver {
	private static SipdroidEngine mSipdroidEngine;

	public static synchronized SipdroidEngine engine(Context context) {
		if (mSipdroidEngine == null) {
			mSipdroidEngine = new SipdroidEngine();
		}
		return mSipdroidEngine;
	}
}
