package com.xy.yht.sip.org.zoolu.tools;

/**
 * Timeout listener.
 */
public interface TimerListener
{
    /**
     * When the
     * {@link Timer Timer} expires.
     */
    public void onTimeout(Timer t);
}
