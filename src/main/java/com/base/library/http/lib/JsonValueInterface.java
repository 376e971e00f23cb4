package com.base.library.http.lib;

/**
 * Json接口，在Api中的对象，必须提供 byte[] getEscapedJsonValue()方法，
 * 这个接口用于对文件特殊字符进行转换，并且将对象转换成byte[]的方式，以提高Json的构造效率 实现此接口，可以对Json中的特殊字符进行转义
 */
public interface JsonValueInterface {
	
	/**
	 * Returns bytes already escaped, so callers can write them into JSON unchanged.
	 */
	byte[] getEscapedJsonValue();
	
}
