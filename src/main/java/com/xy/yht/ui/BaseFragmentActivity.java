/*
 * Gives FragmentActivity screens the same status-bar treatment as BaseActivity, always in the app
 * theme color. On KitKat and later it sets the translucent-status window flag and shows a tinted
 * view behind the status bar; below KitKat changeStatusBarColor does nothing.
 */
package com.xy.yht.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xy.yht.R;

/**
 * 带Fragment界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 改变状态栏颜色
	 */
	public void changeStatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.app_theme_color);
		}
	}

	/**
	 * This is only called behind the KitKat check, since the flag it sets needs that API level.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
