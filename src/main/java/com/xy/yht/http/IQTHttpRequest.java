/*
 * Contract for sending a parameter map to a URL, with the outcome reported to an IApiCallBack.
 */
package com.xy.yht.http;

import android.content.Context;

import com.base.library.aop.IApiCallBack;

import java.util.Map;

public interface IQTHttpRequest {
    public  void requestData(Context context, String urls, Map<String, Object> params, IApiCallBack mProxy);
}
