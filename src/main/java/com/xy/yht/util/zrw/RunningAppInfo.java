/*
 * Holds one running package's name, fixed at construction.
 */
package com.xy.yht.util.zrw;

/**
 * 正在运行的应用
 */
public class RunningAppInfo {
	private String pkgName;

	public RunningAppInfo(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getPkgName() {
		return pkgName;
	}
}
