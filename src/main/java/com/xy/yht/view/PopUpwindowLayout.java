/*
 * Builds a row or column of tappable text items from a title list, with one-pixel gray dividers
 * between them, and reports taps to a callback as layout, item count and item index.
 */
package com.xy.yht.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出菜单（如复制、粘贴），每个标题一项
 */
public class PopUpwindowLayout extends LinearLayout implements View.OnClickListener {
	private OnClickCallback mCallback;
	private int size;

	public PopUpwindowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param titles 各项文字
	 * @param isVertical true 竖排，false 横排
	 */
	public void initViews(Context context, List<String> titles, boolean isVertical) {
		// Clearing first lets initViews run again with new titles without stacking old items.
		removeAllViews();
		setOrientation(isVertical ? VERTICAL : HORIZONTAL);
		size = titles.size();
		int padH = dp(context, 16);
		int padV = dp(context, 10);
		for (int i = 0; i < size; i++) {
			// Dividers go before every item but the first, so child positions differ from item
			// indices; titles [a,b] give children a, divider, b, and the tag makes tapping b
			// report index 1.
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(Color.LTGRAY);
				addView(line, isVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 1)
						: new LayoutParams(1, LayoutParams.MATCH_PARENT));
			}
			TextView tv = new TextView(context);
			tv.setText(titles.get(i));
			tv.setTextColor(0xFF212121);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padH, padV, padH, padV);
			tv.setTag(i);
			tv.setOnClickListener(this);
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setClickListener(OnClickCallback callback) {
		mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing with no callback; it is read at tap time, so it may be set before or
		// after initViews.
		if (mCallback != null) {
			mCallback.onItemClick(this, size, (Integer) v.getTag());
		}
	}

	private static int dp(Context context, int dp) {
		// Rounds to nearest: 10 dp at density 1.75 is 17.5, which becomes 18 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface OnClickCallback {
		void onItemClick(LinearLayout parentView, int size, int selectIndex);
	}
}
