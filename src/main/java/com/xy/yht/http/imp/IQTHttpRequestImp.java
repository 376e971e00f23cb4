/*
 * Supplies one shared IQTHttpRequest whose requestData hands the url, parameter map and callback
 * unchanged to AsyncHttpUtil.requestFunction.
 */
package com.xy.yht.http.imp;

import android.content.Context;

import com.base.library.aop.IApiCallBack;
import com.xy.yht.http.IQTHttpRequest;
import com.xy.yht.util.http.AsyncHttpUtil;

import java.util.Map;

public class IQTHttpRequestImp implements IQTHttpRequest {
	private static IQTHttpRequest qtImp;

	private IQTHttpRequestImp() {
	}

	/**
	 * request框架实现接口
	 * 
	 * @return
	 */
	public static synchronized IQTHttpRequest getInstance() {
		// The instance is created on the first call, and the synchronized method makes concurrent
		// first calls still share that one instance.
		if (qtImp == null) {
			qtImp = new IQTHttpRequestImp();
		}
		return qtImp;
	}
	
	@Override
	public void requestData(Context context, String url, Map<String, Object> map, IApiCallBack proxy) {
		AsyncHttpUtil.requestFunction(context, url, map, proxy);
	}
}
