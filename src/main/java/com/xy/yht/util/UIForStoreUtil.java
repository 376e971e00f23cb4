/*
 * Shows a one-button notice telling the user an app download is running.
 */
package com.xy.yht.util;

import android.app.Activity;

public class UIForStoreUtil {

	/**
	 * 应用下载墙下载后的提示框
	 */
	public static void showAdTip(Activity activity) {
		UIUtil.showDialog(activity, "温馨提示", "应用正在后台下载，下载完成后请安装并打开试用，即可获得奖励。", "我知道了", null, null);
	}
}
