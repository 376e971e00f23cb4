/*
 * Appends an ad's ID to its URL, e.g. x?b=1 becomes x?b=1&ID=5.
 */
package com.xy.yht.util;

/**
 * 广告页地址
 */
public class AdUrlUtil {

	/**
	 * 在广告地址后加上广告ID
	 */
	public static String getAdUrl(String url, int id) {
		if (url.contains("?")) {
			return url + "&ID=" + id;
		}
		return url + "?ID=" + id;
	}
}
