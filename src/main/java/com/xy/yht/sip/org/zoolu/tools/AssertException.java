package com.xy.yht.sip.org.zoolu.tools;

/** This class represents an assert failure exception.  */
public class AssertException extends RuntimeException
{  
   /** Creates a new AssertException.  */
   public AssertException(String msg)
   {  super(msg);
   }
   
   /** Creates a new AssertException.  */
   public AssertException()
   {  super();
   }
}
