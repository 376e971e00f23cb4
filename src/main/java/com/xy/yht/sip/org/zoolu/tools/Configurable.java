package com.xy.yht.sip.org.zoolu.tools;

/** Interface Configurable makes an object configurable.
  * <p> The object may be configured via a config-file or by passing the single line from config-file.
  */
public interface Configurable
{

/** Responds to the content of a config file line.
  * Recognises the parameters contained in the <i>line</i>. */
   public void parseLine(String line);

}
