package com.xy.yht.http.call;

import android.content.Context;

import com.base.library.aop.IApiCallBack;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.http.BaseNetworkRequestApi;
import com.xy.yht.util.http.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class CallApi extends BaseNetworkRequestApi{

	/**
	 * 返拨电话
	 * @param context
	 * @param Password
	 * @param PhoneNo
	 * 被返拨者
	 * @param proxy
	 */
	public static void backCall(Context context,String Password,String PhoneNo,IApiCallBack proxy){
		// Every field here but PhoneNo comes from the logged-in user, so getCurrentUser() must be
		// non-null before any call in this class.
		Map<String, Object> content=new HashMap<>();
		content.put("UserID",BaseApplication.getCurrentUser().getID());
		// backCall takes the password from its caller, while cancelCall and senGift read it from
		// the stored user.
		content.put("Password",Password);
		content.put("PhoneNo",PhoneNo);
		httpRequest.requestData(context, UrlUtil.BACKCALLDURL, content, proxy);
	}
	
	/**
	 * 取消返拨
	 * @param context
	 * @param proxy
	 */
	public static void cancelCall(Context context,IApiCallBack proxy){
		Map<String, Object> content=new HashMap<>();
		content.put("UserID",BaseApplication.getCurrentUser().getID());
		content.put("Password",BaseApplication.getCurrentUser().getPwd());
		httpRequest.requestData(context, UrlUtil.CANCELCALLDURL, content, proxy);
	}
	
	/**
	 * 赠送话费
	 * @param context
	 * @param Minute
	 * @param PhoneNo
	 * 受赠者
	 * @param proxy
	 */
	public static void senGift(Context context,int Minute,String PhoneNo,IApiCallBack proxy){
		Map<String, Object> content=new HashMap<>();
		content.put("UserID",BaseApplication.getCurrentUser().getID());
		// Minute is sent as the int given, with no range check here.
		content.put("Minute",Minute);
		content.put("PhoneNo",PhoneNo);
		content.put("Password",BaseApplication.getCurrentUser().getPwd());
		httpRequest.requestData(context, UrlUtil.SENDHFURL, content, proxy);
	}
}
