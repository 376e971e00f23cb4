package com.base.library.utils.other;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 是否为空
	 * @param str
	 * @return null 或 "" 时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
