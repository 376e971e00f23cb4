/*
 * Lists each package running in any process once, in the order first seen.
 */
package com.xy.yht.util.zrw;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RunningAppInfoUtil {

	/**
	 * 查询所有正在运行的应用（每个包一条）
	 */
	public static List<RunningAppInfo> queryAllRunningAppInfo(Context context) {
		List<RunningAppInfo> list = new ArrayList<RunningAppInfo>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list gives an empty list, never null.
		if (processes == null) {
			return list;
		}
		Set<String> pkgs = new HashSet<String>();
		for (RunningAppProcessInfo process : processes) {
			if (process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				// Set.add is false for a package already seen, so a package shared by processes
				// appears once: processes {a,b} and {b,c} give a, b, c.
				if (pkgs.add(pkg)) {
					list.add(new RunningAppInfo(pkg));
				}
			}
		}
		return list;
	}
}
