/*
 * Formats a date relative to the current day by comparing calendar year and day of year; each call
 * builds a fresh SimpleDateFormat in the default locale.
 */
package com.base.library.utils.other;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 按距今远近格式化时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd，更早 yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public static String getDynamicFormateDateByDate(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		int thisYear = today.get(Calendar.YEAR);
		if (isSameDay(day, today)) {
			return format("HH:mm", date);
		}
		// Moving today back one day also crosses year boundaries: on 1 January it becomes 31
		// December of the year before, so a date from that day still reads as yesterday.
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(day, today)) {
			return "昨天 " + format("HH:mm", date);
		}
		if (day.get(Calendar.YEAR) == thisYear) {
			return format("MM-dd", date);
		}
		return format("yyyy-MM-dd", date);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
