/*
 * Gives every API subclass one shared IQTHttpRequest, taken from IQTHttpRequestImp.getInstance().
 */
package com.xy.yht.http;

import com.xy.yht.http.imp.IQTHttpRequestImp;

public class BaseNetworkRequestApi {
    public static IQTHttpRequest httpRequest = IQTHttpRequestImp.getInstance();
}
