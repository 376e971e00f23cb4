/*
 * Sends HTTP POST requests through one shared AsyncHttpClient and reports each result to an
 * IApiCallBack as a JSON object plus a code: 1 when the response body parsed as JSON, -1 for any
 * failure. requestFunction posts form parameters, sendFile posts one file and sendFiles posts
 * several as one multipart body. Each of them goes through getInstance, which builds the client on
 * first use and reads timeouts from the application config. Callbacks go to the object
 * InvocationAdviceHandler.getInstance returns for the given proxy, not to the proxy itself.
 * getHttpClient builds a separate DefaultHttpClient from the config field that getInstance fills,
 * so a request method must have run first.
 */
package com.xy.yht.util.http;

import android.content.Context;
import android.util.Log;

import com.base.library.aop.IApiCallBack;
import com.base.library.aop.InvocationAdviceHandler;
import com.base.library.config.ConfigRead;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xy.yht.application.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class AsyncHttpUtil {

	/**
	 * Lazily created holder; all state lives in static fields.
	 */
	private static AsyncHttpUtil asyncHttpUtil;

	private static DefaultHttpClient fileHttpClient;
	private static AsyncHttpClient httpClient;
	private static ConfigRead config;
	/**
	 * Maps a command to a node name. It is created empty in getInstance, and nothing in this class
	 * adds entries.
	 */
	private static HashMap<String, String> dtMsp;

	/**
	 * Overwritten by every successful parse across all requests, so it holds only the most recent
	 * response.
	 */
	static JSONObject responseJsonObject = new JSONObject();

	/** 1.是否是json方式发送，默认json方式发送 */
	private static boolean isSendJson = true;
	/** 2.处理请求数据超时时间,默认24000 */
	private static int TIMEOUT = 24000;
	/** 3.处理请求文件超时时间 ,默认38000 */
	private static int FILE_TIME_OUT = 38000;

	/**
	 * Outcome of the most recent callback, 1 or -1, shared by all requests.
	 */
	static int errorCode = 0;

	/**
	 * Synchronized so that concurrent first calls build only one client.
	 */
	private static synchronized AsyncHttpClient getInstance() {
		if (httpClient == null) {
			config = BaseApplication.getConfig();
			dtMsp = new HashMap<String, String>();
			// A config timeout of zero or less keeps the default. For example, getTimeoutFile()
			// returning 0 leaves FILE_TIME_OUT at 38000, while returning 60000 uses 60000.
			if (config.getTimeoutData() > 0) {
				TIMEOUT = config.getTimeoutData();
			}
			if (config.getTimeoutFile() > 0) {
				FILE_TIME_OUT = config.getTimeoutFile();
			}

			isSendJson = config.isSendJson();
			httpClient = new AsyncHttpClient();
			// The client gets the file timeout for every request, data posts included; TIMEOUT is
			// not passed to it here.
			httpClient.setTimeout(FILE_TIME_OUT);
		}
		return httpClient;
	}

	private static DefaultHttpClient createHttpClient() {
		// sets up parameters
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0 "
								+ "(Linux; U;Android 2.2.1;en-us;nexus one Build/FRG83)"
								+ "AppleWebKit/533.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

		// Reads the raw config values, not the defaulted fields, so a zero in config reaches these
		// parameters unchanged. The connection-pool wait uses the file timeout; connect and read
		// use the data timeout.
		ConnManagerParams.setTimeout(params, config.getTimeoutFile());
		HttpConnectionParams.setConnectionTimeout(params,
				config.getTimeoutData());
		HttpConnectionParams
				.setSoTimeout(params, config.getTimeoutData());
		// registers schemes for both http and https
		SchemeRegistry schReg = new SchemeRegistry();
		// Registers both schemes on their default ports. The thread-safe connection manager lets
		// the one client serve several threads.
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager connMgr = new ThreadSafeClientConnManager(
				params, schReg);
		return new DefaultHttpClient(connMgr, params);
	}

	public synchronized static DefaultHttpClient getHttpClient() {
		if (fileHttpClient == null) {
			fileHttpClient = createHttpClient();
		}
		return fileHttpClient;
	}

	private AsyncHttpUtil() {

	}

	/**
	 * Unsynchronized lazy creation; after the first call every caller gets the same instance.
	 */
	public static AsyncHttpUtil getAsyncHttpUtil() {
		if (asyncHttpUtil == null) {
			asyncHttpUtil = new AsyncHttpUtil();
		}
		return asyncHttpUtil;
	}

	/**
	 * 获得当设接口所用于的节点
	 * 
	 * @param cmd
	 * @return 节点
	 */
	public String getDt(String cmd) {
		// Returns an empty string when the map is not yet created (no request sent yet) or has no
		// entry for cmd.
		String temp = "";
		if (dtMsp != null) {
			if (dtMsp.containsKey(cmd)) {
				temp = dtMsp.get(cmd);
			}
		}
		return temp;
	}

	/**
	 * @Title: requestFunction静态调用
	 * @param context
	 * @param url
	 * @param mapS
	 * @param proxy
	 * @return void
	 */
	public static void requestFunction(Context context, final String url,
			Map<String, Object> mapS, final IApiCallBack proxy) {
		RequestParams params = new RequestParams();
		// A null or empty map still sends a request, carrying only the OS parameter.
		if ((mapS != null) && (mapS.size() > 0)) {
			Set<Map.Entry<String, Object>> set = mapS.entrySet();
			for (Map.Entry<String, Object> entry : set) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		// Added after the caller's entries, so every request from this method carries it.
		params.put("OS", "android");
		getInstance().post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
						.getInstance(proxy);
				// Set to 1 before parsing, so if parsing fails the static still reads 1 while the
				// callback receives -1.
				AsyncHttpUtil.errorCode = 1;
				try {
					// A null body throws here and, like invalid JSON, lands in the catch, which
					// sends an empty object with -1.
					String content = new String(responseBody, 0,responseBody.length, "UTF-8");
					JSONObject jsonObject = new JSONObject(content);
					AsyncHttpUtil.responseJsonObject = jsonObject;
					ib.onGetResult(url, AsyncHttpUtil.responseJsonObject,
							AsyncHttpUtil.errorCode);
				} catch (Exception e) {
					e.printStackTrace();
					ib.onGetResult(url, new JSONObject(), -1);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failures ignore the status and the body: the callback always gets an empty
				// object and -1.
				JSONObject jsonObject = new JSONObject();
				AsyncHttpUtil.errorCode = -1;
				IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
						.getInstance(proxy);
				try {
					jsonObject = new JSONObject();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ib.onGetResult(url, jsonObject, AsyncHttpUtil.errorCode);
			}

		});
	}

	/**
	 * 发送文件
	 * 
	 * @param requestUrl
	 *            访问链接
	 * @param file
	 *            文件
	 * @param proxy
	 *            回调
	 */
	public static void sendFile(final String requestUrl, File file,
			final IApiCallBack proxy) {
		RequestParams requestParams = new RequestParams();
		try {
			// If the file is missing, the callback receives -1 at once and no request is sent.
			requestParams.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			((IApiCallBack) InvocationAdviceHandler.getInstance(proxy)).onGetResult(requestUrl, new JSONObject(), -1);
			return;
		}
		getInstance().post(requestUrl, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
								.getInstance(proxy);
						try {
							String content = new String(responseBody, 0,
									responseBody.length, "UTF-8");
							Log.i("responseData", "成功获取数据：" + content);
							JSONObject jsonObject = new JSONObject(content);
							AsyncHttpUtil.responseJsonObject = jsonObject;
							// Unlike requestFunction, the code is set to 1 only after parsing
							// succeeds.
							AsyncHttpUtil.errorCode = 1;
							ib.onGetResult(requestUrl,
									AsyncHttpUtil.responseJsonObject,
									AsyncHttpUtil.errorCode);
						} catch (Exception e) {
							e.printStackTrace();
							ib.onGetResult(requestUrl,
									new JSONObject(), -1);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
								.getInstance(proxy);
						AsyncHttpUtil.errorCode = -1;
						// The body is decoded only for logging. A null body throws, and the catch
						// reports -1 and returns, so the callback runs exactly once on either
						// path.
						try {
							String content = new String(responseBody, 0,
									responseBody.length, "UTF-8");
							Log.i("responseData", "失败获取数据：" + content);
						} catch (Exception e) {
							e.printStackTrace();
							ib.onGetResult(requestUrl,
									new JSONObject(), AsyncHttpUtil.errorCode);
							return;
						}
						ib.onGetResult(requestUrl,
								new JSONObject(),
								AsyncHttpUtil.errorCode);
					}
				});
	}

	/**
	 * 发送文件
	 * 
	 * @param requestUrl
	 *            访问链接
	 * @param context
	 *            上下文
	 * @param files
	 *            文件
	 * @param proxy
	 *            回调
	 */
	public static void sendFiles(Context context, final String requestUrl,
			List<File> files, final IApiCallBack proxy) {

		MultipartEntity entity = new MultipartEntity();
		// Every file goes under the same part name "file". An empty list posts a body with no
		// parts, and a null list throws before any request is made.
		for (File file : files) {
			entity.addPart("file", new FileBody(file));
		}

		getInstance().post(context, requestUrl, entity, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
								.getInstance(proxy);
						try {
							String content = new String(responseBody, 0,
									responseBody.length, "UTF-8");
							Log.i("responseData", "成功获取数据：" + content);
							JSONObject jsonObject = new JSONObject(content);
							AsyncHttpUtil.responseJsonObject = jsonObject;
							AsyncHttpUtil.errorCode = 1;
							ib.onGetResult(requestUrl,
									AsyncHttpUtil.responseJsonObject,
									AsyncHttpUtil.errorCode);
						} catch (Exception e) {
							e.printStackTrace();
							ib.onGetResult(requestUrl,
									new JSONObject(), -1);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Same outcome rules as sendFile: code 1 only for a body that parses as
						// JSON, otherwise an empty object with -1.
						IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
								.getInstance(proxy);
						AsyncHttpUtil.errorCode = -1;
						try {
							String content = new String(responseBody, 0,
									responseBody.length, "UTF-8");
							Log.i("responseData", "失败获取数据：" + content);
						} catch (Exception e) {
							e.printStackTrace();
							ib.onGetResult(requestUrl,
									new JSONObject(), AsyncHttpUtil.errorCode);
							return;
						}
						ib.onGetResult(requestUrl,
								new JSONObject(),
								AsyncHttpUtil.errorCode);
					}
				});
	}
}
