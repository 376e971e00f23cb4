/*
 * Callback interface receiving a URL, its JSON result and a result code.
 */
package com.base.library.aop;

import org.json.JSONObject;

public interface IApiCallBack {
	public void onGetResult(String url, JSONObject result, int resultCode);
}
