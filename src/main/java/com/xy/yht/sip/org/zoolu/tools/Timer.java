package com.xy.yht.sip.org.zoolu.tools;

/**
 * A one-shot timer: once started, it tells its {@link TimerListener} when the time runs out.
 * It is the {@link InnerTimerListener} that an {@link InnerTimerST} schedules.
 */
public class Timer implements InnerTimerListener
{
	/** Timeout in millisecs. */
	long time;

	/** Listener told on timeout. */
	TimerListener listener;

	/** Creates a new Timer of <i>time</i> millisecs for <i>listener</i>. */
	public Timer(long time, TimerListener listener)
	{  this.time=time;
		this.listener=listener;
	}

	/** Starts the timer. */
	public void start()
	{  new InnerTimerST(time,this);
	}

	/** When the InnerTimer expires. */
	public void onInnerTimeout()
	{  if (listener!=null) listener.onTimeout(this);
	}
}
