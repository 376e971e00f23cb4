package com.xy.yht.util;

/**
 * 广告位
 */
public class AdPositonUtil {
	// 首页广告
	public static final int HOMEAD = 1;
	// 免费页广告
	public static final int FREEAD = 2;
	// 摇一摇广告
	public static final int SHAKEAD = 3;
	// 签到墙广告
	public static final int MORESIGN = 6;
}
