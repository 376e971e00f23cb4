/*
 * Returns the fixed dedicated-line numbers as a new mutable list on each call, so changing it does
 * not affect later calls.
 */
package com.xy.yht.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 回拨来电的专线号码
 */
public class TellNumberUtil {
	private static final String[] NUMS = { "075500000001", "075500000002", "075500000003" };

	public static List<String> getNumList(Context context) {
		List<String> list = new ArrayList<String>();
		for (String num : NUMS) {
			list.add(num);
		}
		return list;
	}
}
