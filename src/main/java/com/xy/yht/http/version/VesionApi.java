/*
 * Sends the given version string to the update-check address, and adds the user ID only when
 * someone is logged in, so the check can run before login.
 */
package com.xy.yht.http.version;

import android.content.Context;

import com.base.library.aop.IApiCallBack;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.http.BaseNetworkRequestApi;
import com.xy.yht.util.http.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class VesionApi extends BaseNetworkRequestApi{

	/**
	 * 检查版本更新
	 * @param context
	 * @param Version
	 * @param proxy
	 */
	public static void updateVesion(Context context,String Version,IApiCallBack proxy){
		Map<String,Object> content=new HashMap<>();
		// When nobody is logged in, the UserID key is left out of the map rather than sent as
		// null.
		if(BaseApplication.getCurrentUser()!=null){
		    content.put("UserID",BaseApplication.getCurrentUser().getID());
		}
		content.put("Version",Version);
		httpRequest.requestData(context, UrlUtil.UPDATEURL, content, proxy);
	}
}
