package com.xy.yht.sip.org.zoolu.tools;

/**
 * Message Digest Interface.
 * <p>
 * Message digests (also referred to as one-way hash functions) are
 * used to produce fingerprints of messages and other sets of data. */
public abstract class MessageDigest
{
   /** Update the digest using the specified byte; return this obj.  */
   public abstract MessageDigest update(byte[] buffer, int offset, int length);
   
   /** Update the digest using the specified string; return this obj.  */
   public MessageDigest update(String str)
   {  byte[] buf=str.getBytes();
      return update(buf,0,buf.length);
   }
   
   /** Update the digest using the specified byte; return this obj.  */
   public MessageDigest update(byte[] buffer)
   {  return update(buffer,0,buffer.length);
   }
   
   /** Perform the final processing step and return the computed digest. */
   public abstract byte[] doFinal();
   
   /** Gets the digest.
     * By default it returns the applying <i>doFinal()</i>.
     * However, it may be override by some more efficient method. */
   public byte[] getDigest()
   {  return doFinal();
   }
   
   /** Converts the digest to an hexadecimal String. */
   public String asHex()
   {  return asHex(doFinal());
   }
   
   /** Converts a byte array to an hexadecimal String.
     * @param buf bytes to be converted  */
   public static String asHex(byte[] buf)
   {  String digest=new String();
      for (int i=0; i<buf.length; i++)    
      {  digest += (Integer.toHexString(buf[i] >>> 4 & 0xf));
         digest += (Integer.toHexString(buf[i] & 0xf));
      }
      return digest;
   }
   
}
