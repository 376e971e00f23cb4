/*
 * Month calendar view built entirely in code: a row of week titles over a fixed 6x7 grid of cells,
 * each holding a day number and a corner mark image. showCalendar stores the year and month and
 * redraws every cell from two date-keyed maps, one of mark images and one of backgrounds, whose
 * keys are normalised to yyyy-MM-dd so any accepted input format matches. A horizontal fling moves
 * one month back or forward unless flinging is turned off.
 */
package com.base.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历控件：星期标题加6行7列的日期，可标注日期（如已签到的日子）和设置某天的背景
 */
public class KCalendar extends LinearLayout {

	private static final int COLOR_TX_WEEK_TITLE = 0xFF888888; // 星期标题文字颜色
	private static final int COLOR_TX_DAY = 0xFF333333; // 日期数字颜色
	private static final int COLOR_TX_TODAY = 0xFFE53935; // 当天日期数字颜色
	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };

	private int calendarYear;
	private int calendarMonth; // 1 - 12
	private boolean fling = true; // 滑动是否切换月份
	/**
	 * Entries are only added; a repeated date overwrites its earlier image.
	 */
	private final Map<String, Integer> marksMap = new HashMap<String, Integer>(); // 标注的日子及标注图片
	private final Map<String, Integer> dayBgMap = new HashMap<String, Integer>(); // 日子的背景图片
	/**
	 * 42 cells cover six weeks, enough for a 31-day month that starts on Saturday (6 blank cells
	 * plus 31 = 37).
	 */
	private final FrameLayout[] cells = new FrameLayout[42];
	private final TextView[] dayTvs = new TextView[42];
	private final ImageView[] markIvs = new ImageView[42];
	private GestureDetector gestureDetector;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout titleRow = new LinearLayout(context);
		for (String title : WEEK_TITLES) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(title);
			tv.setTextColor(COLOR_TX_WEEK_TITLE);
			titleRow.addView(tv, new LayoutParams(0, dp(30), 1));
		}
		addView(titleRow);
		for (int row = 0; row < 6; row++) {
			LinearLayout rowLl = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				int i = row * 7 + col;
				cells[i] = new FrameLayout(context);
				dayTvs[i] = new TextView(context);
				dayTvs[i].setGravity(Gravity.CENTER);
				cells[i].addView(dayTvs[i], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				markIvs[i] = new ImageView(context);
				cells[i].addView(markIvs[i], new FrameLayout.LayoutParams(dp(12), dp(12), Gravity.TOP | Gravity.RIGHT));
				rowLl.addView(cells[i], new LayoutParams(0, dp(40), 1));
			}
			addView(rowLl);
		}
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// When this returns false and the layout is not clickable, onTouchEvent returns
				// false for the down event, and the view gets no later events of that gesture.
				return fling;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only flings that are more horizontal than vertical count; e1 can be null when
				// the down event was not seen.
				if (!fling || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// A swipe left by more than 40dp shows the next month and a swipe right by more
				// than 40dp the previous one; shorter moves are not consumed.
				if (dx < -dp(40)) {
					nextMonth();
				} else if (dx > dp(40)) {
					lastMonth();
				} else {
					return false;
				}
				return true;
			}
		});
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/**
	 * 设置滑动是否切换月份
	 */
	public void setFling(boolean fling) {
		this.fling = fling;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/**
	 * @return 1 - 12
	 */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * 显示某年某月
	 * @param year
	 * @param month 1 - 12
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		setCalendarDate();
	}

	private void lastMonth() {
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	private void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	/**
	 * 设置某天的背景
	 * @param date yyyy-MM-dd
	 * @param drawable 背景图片资源
	 */
	public void setCalendarDayBgColor(String date, int drawable) {
		dayBgMap.put(formatDate(date), drawable);
		setCalendarDate();
	}

	/**
	 * 标注日期
	 * @param dates yyyy-MM-dd
	 * @param id 标注图片资源，0为默认的签到标记
	 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			marksMap.put(formatDate(date), id != 0 ? id : R.drawable.sign_check);
		}
		setCalendarDate();
	}

	private void setCalendarDate() {
		Calendar c = Calendar.getInstance();
		// Today's key is built the same way as the cell keys, so a plain string comparison finds
		// it.
		String today = formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		// clear() drops the current time fields, so set() leaves the calendar on day 1 of the
		// shown month, with the month converted to 0-based.
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// Gives the number of leading blank cells: a month starting on Wednesday gives DAY_OF_WEEK
		// 4 minus SUNDAY 1 = 3, so day 1 lands in cell 3, under the Wednesday title.
		int firstDay = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			int day = i - firstDay + 1;
			// Cells outside the month are fully cleared, since the same views are reused for every
			// month shown.
			if (day < 1 || day > dayCount) {
				dayTvs[i].setText("");
				cells[i].setBackgroundResource(0);
				markIvs[i].setVisibility(View.GONE);
				continue;
			}
			String date = formatDate(calendarYear, calendarMonth, day);
			dayTvs[i].setText(String.valueOf(day));
			dayTvs[i].setTextColor(date.equals(today) ? COLOR_TX_TODAY : COLOR_TX_DAY);
			Integer bg = dayBgMap.get(date);
			cells[i].setBackgroundResource(bg != null ? bg : 0);
			Integer mark = marksMap.get(date);
			if (mark != null) {
				markIvs[i].setImageResource(mark);
				markIvs[i].setVisibility(View.VISIBLE);
			} else {
				markIvs[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 统一成yyyy-MM-dd（接受2015-6-1、2015-06-01 08:00:00等写法）
	 */
	private static String formatDate(String date) {
		// Splitting on runs of non-digits yields year, month and day first: "2015-6-1" and
		// "2015-06-01 08:00:00" both start 2015, 6, 1, so a time part is ignored; fewer than three
		// numbers throws.
		String[] parts = date.trim().split("\\D+");
		return formatDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	private static String formatDate(int year, int month, int day) {
		// Locale.US keeps ASCII digits whatever the device locale; 2015, 6, 1 becomes
		// "2015-06-01".
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	private int dp(int value) {
		// Converts dp to pixels for the current display, truncating toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
