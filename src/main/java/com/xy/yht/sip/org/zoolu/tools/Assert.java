package com.xy.yht.sip.org.zoolu.tools;

/*** Very simple assert management class. */
public class Assert
{
	/** Checks an assertion.  */
	public static final void isTrue(boolean exp)
	{  if (exp==false) onError("Assertion failed");
	}
	
	/** Checks an assertion.  */
	public static final void isFalse(boolean exp)
	{  if (exp==true) onError("Assertion failed");
	}
	
	/** Checks an assertion.  */
	public static final void isTrue(boolean exp, String msg)
	{  if (exp==false) onError("Assertion failed: "+msg);
	}
	
	/** Checks an assertion.  */
	public static final void isFalse(boolean exp, String msg)
	{  if (exp==true) onError("Assertion failed: "+msg);
	}
	
	/** Throws an AssertException when an assertion fails.  */
	private static void onError(String msg)
	{  throw new AssertException(msg);
	}
}
