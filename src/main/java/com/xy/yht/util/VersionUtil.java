/*
 * Reads the app's own version name from the package manager, returning an empty string if the
 * lookup fails.
 */
package com.xy.yht.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class VersionUtil {

	/**
	 * 当前版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
