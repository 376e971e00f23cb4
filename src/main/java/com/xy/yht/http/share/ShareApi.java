/*
 * Builds the request maps for getting a share link and for SMS sharing, each with the logged-in
 * user's ID and stored password, and sends them through httpRequest.requestData to a fixed UrlUtil
 * address, with the reply going to the given callback.
 */
package com.xy.yht.http.share;

import android.content.Context;

import com.base.library.aop.IApiCallBack;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.http.BaseNetworkRequestApi;
import com.xy.yht.util.http.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareApi extends BaseNetworkRequestApi{

	/**
	 * 分享获取连接
	 * @param context
	 * @param ShareType
	 * @param proxy
	 */
	public static void getShareUrl(Context context,int ShareType,IApiCallBack proxy){
		// getCurrentUser() is not null-checked, so both methods must run only while a user is
		// logged in, or this put throws a NullPointerException.
		Map<String, Object> content=new HashMap<>();
		content.put("UserID",BaseApplication.getCurrentUser().getID());
		content.put("Password",BaseApplication.getCurrentUser().getPwd());
		content.put("ShareType",ShareType);
		httpRequest.requestData(context, UrlUtil.SHAREURL, content, proxy);
	}
	
	/**
	 * 短信分享
	 * @param context
	 * @param PhoneNo
	 * @param proxy
	 */
	public static void shareToMsm(Context context, String PhoneNo,IApiCallBack proxy){
		Map<String, Object> content=new HashMap<>();
		content.put("UserID",BaseApplication.getCurrentUser().getID());
		content.put("Password",BaseApplication.getCurrentUser().getPwd());
		content.put("PhoneNo",PhoneNo);
		httpRequest.requestData(context, UrlUtil.SHARESMSURL, content, proxy);
	}
}
