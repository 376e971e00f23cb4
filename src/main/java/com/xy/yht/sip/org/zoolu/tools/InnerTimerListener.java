package com.xy.yht.sip.org.zoolu.tools;

/** Timer listener. */
interface InnerTimerListener
{
	/** When the InnerTimer expires. */
	public void onInnerTimeout();
}
