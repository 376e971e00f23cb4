/*
 * Hides the soft keyboard using the window token of the focused view, or of the decor view when
 * nothing has focus.
 */
package com.base.library.utils.other;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class KeyboardUtility {

	/**
	 * 关闭软键盘
	 * @param activity
	 */
	public static void closeKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no token to use; the decor view belongs to the same
		// window.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
