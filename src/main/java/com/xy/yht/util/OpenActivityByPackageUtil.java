/*
 * Launches another installed app by its package name, or shows a toast when no launch intent
 * exists for it.
 */
package com.xy.yht.util;

import android.content.Context;
import android.content.Intent;

import com.base.library.utils.other.ToastUtil;

/**
 * 根据包名打开应用
 */
public class OpenActivityByPackageUtil {

	public static void doStartApplicationWithPackageName(Context context, String packagename) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
		if (intent == null) {
			ToastUtil.showToast(context, "应用未安装！");
			return;
		}
		// NEW_TASK is needed because the given context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
