package com.base.library.utils.other;

/**
 * 手机号码工具类
 */
public class PhoneNumberUtil {

	/**
	 * 是否为手机号码：11位，1开头，第二位3到9
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
