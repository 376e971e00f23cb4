package com.base.library.utils.json;

import com.google.gson.Gson;

/**
 * Gson解析工具类
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * json字符串转成对象
	 * @param gsonString
	 * @param cls
	 * @return
	 */
	public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
		return gson.fromJson(gsonString, cls);
	}
}
