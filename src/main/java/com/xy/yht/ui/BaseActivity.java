/*
 * Base class for the app's activities: it stores the activity itself in two context fields and
 * offers status-bar tinting. On KitKat and later the status bar is made translucent and a tint
 * view in the given color resource is shown behind it. On older versions these calls do nothing.
 */
package com.xy.yht.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xy.yht.R;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {
	protected Context context;
	protected Context mContext;
	/**
	 * The shared ImageLoader instance, fetched when the activity object is created.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mContext = this;
	}

	/**
	 * 改变状态栏颜色
	 */
	public void changeStatusBarColor() {
		changeStatusBarColor(R.color.app_theme_color);
	}

	/**
	 * 改变状态栏颜色
	 * @param colorRes
	 */
	public void changeStatusBarColor(int colorRes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(colorRes);
		}
	}

	/**
	 * 通话界面的状态栏颜色
	 */
	public void changeStatusBarColorForCall() {
		changeStatusBarColor(R.color.call_bg_color);
	}

	/**
	 * 透明状态栏
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// The flag change only reaches the window once setAttributes runs below; clearing uses
			// the complement mask so the other flags are left as they are.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
