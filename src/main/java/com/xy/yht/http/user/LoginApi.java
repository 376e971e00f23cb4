/*
 * Builds the parameter maps for account requests and sends each one to its UrlUtil address through
 * httpRequest.requestData, with the reply going to the given IApiCallBack. The code request, login
 * and password recovery can run before login: each takes the seller ID from the current user when
 * there is one, and otherwise from the app config. The profile and feedback requests read the ID
 * and password from the current user, so a user must be logged in.
 */
package com.xy.yht.http.user;

import android.content.Context;

import com.base.library.aop.IApiCallBack;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.http.BaseNetworkRequestApi;
import com.xy.yht.util.http.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginApi extends BaseNetworkRequestApi {

	/**
	 * 获取验证码
	 * 
	 * @param context
	 * @param PhoneNo
	 * @param Author
	 * @param proxy
	 */
	public static void getCode(Context context, String PhoneNo,int Author, IApiCallBack proxy) {
		Map<String, Object> content = new HashMap<>();
		content.put("PhoneNo", PhoneNo);
		content.put("Author", Author);
		// Before login getCurrentUser() is null, so the seller ID falls back to
		// BaseApplication.getConfig().getSellid(), and login and findPwd choose it the same way.
		content.put("SellerID", BaseApplication.getCurrentUser()!=null?BaseApplication.getCurrentUser().getSellerID():
			BaseApplication.getConfig().getSellid());
		httpRequest.requestData(context, UrlUtil.SOUNDCODE, content, proxy);
	}

	/**
	 * 注冊
	 * 
	 * @param context
	 * @param PhoneNo
	 * @param Password
	 * @param VerifyCode
	 * @param ShareUserID
	 * @param sellid
	 * @param proxy
	 */
	public static void regist(Context context, String PhoneNo,String Password,String VerifyCode,int ShareUserID,long sellid, IApiCallBack proxy) {
		Map<String, Object> content = new HashMap<>();
		content.put("PhoneNo", PhoneNo);
		content.put("Password", Password);
		content.put("VerifyCode", VerifyCode);
		// Registration sends the caller's sellid rather than the user or config value, and it
		// reads nothing from getCurrentUser().
		content.put("SellerID", sellid);
		content.put("ShareUserID", ShareUserID);
		httpRequest.requestData(context, UrlUtil.REGISTURL, content, proxy);
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param PhoneNo
	 * @param Password
	 * @param proxy
	 */
	public static void login(Context context, String PhoneNo, String Password, IApiCallBack proxy) {
		Map<String, Object> content = new HashMap<>();
		content.put("PhoneNo", PhoneNo);
		// Uses the Password argument rather than getCurrentUser().getPwd(), so login works with no
		// user logged in.
		content.put("Password", Password);
		content.put("SellerID", BaseApplication.getCurrentUser()!=null?BaseApplication.getCurrentUser().getSellerID():
				BaseApplication.getConfig().getSellid());
		// OSVersion is always the fixed string "4.0" and is not read from the device.
		content.put("OSVersion", "4.0");
		httpRequest.requestData(context, UrlUtil.LOGINURL, content, proxy);
	}

	/**
	 * 找回密码
	 * 
	 * @param context
	 * @param PhoneNo
	 * @param Password
	 * @param VerifyCode
	 * @param proxy
	 */
	public static void findPwd(Context context, String PhoneNo, String Password,String VerifyCode, IApiCallBack proxy) {
		Map<String, Object> content = new HashMap<>();
		content.put("PhoneNo", PhoneNo);
		content.put("Password", Password);
		content.put("VerifyCode", VerifyCode);
		content.put("SellerID", BaseApplication.getCurrentUser()!=null?BaseApplication.getCurrentUser().getSellerID():
				BaseApplication.getConfig().getSellid());
		httpRequest.requestData(context, UrlUtil.PWDURL, content, proxy);
	}
	

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param OldPassword
	 * @param NewPassword
	 * @param proxy
	 */
	public static void changePwd(Context context, String OldPassword, String NewPassword, IApiCallBack proxy) {
		Map<String, Object> content = new HashMap<>();
		// getID() is called on getCurrentUser() without a null check, so changePwd must run only
		// while a user is logged in.
		content.put("UserID", BaseApplication.getCurrentUser().getID());
		content.put("OldPassword", OldPassword);
		content.put("NewPassword", NewPassword);
		content.put("SellerID", BaseApplication.getCurrentUser()!=null?BaseApplication.getCurrentUser().getSellerID():
				BaseApplication.getConfig().getSellid());
		httpRequest.requestData(context, UrlUtil.CHANGEPWDURL, content, proxy);
	}

	/**
	 * 个人信息
	 * 
	 * @param context
	 * @param proxy
	 */
	public static void personInfo(Context context, IApiCallBack proxy) {
		Map<String, Object> content = new HashMap<>();
		// Sends the stored password together with the user ID; personInfo and feedback both throw
		// a NullPointerException when no user is logged in.
		content.put("UserID", BaseApplication.getCurrentUser().getID());
		content.put("Password", BaseApplication.getCurrentUser().getPwd());
		httpRequest.requestData(context, UrlUtil.PERSONINFODURL, content, proxy);
	}
	
	
	/**
	 * 意见反馈
	 * 
	 * @param context
	 * @param Question
	 * @param proxy
	 */
	public static void feedback(Context context, String Question, IApiCallBack proxy) {
		Map<String, Object> content = new HashMap<>();
		content.put("UserID",BaseApplication.getCurrentUser().getID());
		content.put("Password",BaseApplication.getCurrentUser().getPwd());
		content.put("Question",Question);
		httpRequest.requestData(context, UrlUtil.FEEDBACKURL, content, proxy);
	}
	
	
	
}
