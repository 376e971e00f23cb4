package com.xy.yht.sip.org.zoolu.tools;

import java.util.TimerTask;

class InnerTimerST extends TimerTask
{
	/** Shared timer from which every InnerTimerST is scheduled. */
	static java.util.Timer single_timer=new java.util.Timer(true);
	
	/** Listener. */
	InnerTimerListener listener;
	
	/** Creates a new InnerTimerST and schedules it on the shared timer.
	  * @param timeout timeout in millisecs
	  * @param listener the listener notified when the timer expires */
	public InnerTimerST(long timeout, InnerTimerListener listener)
	{  this.listener=listener;
		single_timer.schedule(this,timeout);
	}
	
   /** Whenever the timer expires.  */ 
   public void run()
   {  if (listener!=null)
      {  listener.onInnerTimeout();
		   listener=null;
      }
	}
}
