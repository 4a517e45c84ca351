package com.melnelix.englishxiu.utils;

import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Each call builds a fresh HttpUtils; results reach the Handler as Messages where what 0 means
 * failure, so callers should not use 0 as their own what.
 */
public class HttpHelper {
	/**
	 * 带参数的post请求，30秒缓存
	 * @param params
	 * @param url
	 * @param handler
	 */
	public static void postRequest(RequestParams params, String url, Handler handler){
        // 10000 ms timeout; responses may be served from cache for 30000 ms.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configCurrentHttpCacheExpiry(1000 * 30);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new HandlerStringCallback(handler));
	}

	/**
	 * 带参数的post请求，30秒缓存
	 * @param params
	 * @param url
	 * @param handler
	 */
	public static void postRequestWithWhat(RequestParams params, String url, Handler handler, final int what){
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 30);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new HandlerWhatStringCallback(handler, what));
	}


	/**
	 * 不带参数的get请求，30秒缓存
	 * @param url
	 * @param handler
	 */
	public static void getRequest(String url, Handler handler){
		// Success arrives as what 1, failure as what 0.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 30);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new LogHandlerCallback(handler));
	}


	/**
	 * 请求数据
	 * @param url       请求的地址
	 * @param handler   回调
	 */
	public static void getRequestWithWhat(String url, Handler handler, final int what){
		// The only request here with a 20000 ms timeout instead of 10000.
		HttpUtils httpUtils = new HttpUtils(20000);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 30);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new HandlerWhatErrorCallback(handler, what));
	}

	/**
	 * 请求数据
	 * @param url       请求的地址
	 * @param handler   回调
	 */
	public static void getRequestNoCache(String url, Handler handler, final int what){
		HttpUtils httpUtils = new HttpUtils(10000);
		// Expiry 0 keeps this GET from being answered out of the cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new HandlerWhatErrorNoCacheCallback(handler, what));
	}

	/**
	 * 带参数的post请求，无缓存
	 * @param params    参数
	 * @param url       请求的url
	 * @param handler   回调
	 */
	public static void postRequestNoCache(RequestParams params, String url, Handler handler, final int what){
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new HandlerWhatNoCacheCallback(handler, what));
	}


	/**
	 * 带参数的post请求，无缓存，带标记
	 * @param params    参数
	 * @param url       请求的url
	 * @param handler   回调
	 */
	public static void postRequestWithArg(RequestParams params, String url, Handler handler, final int what, final int arg2){
		// arg2 reaches the handler as Message.arg1, and only on success.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new HandlerWhatArg1Callback(handler, what, arg2));
	}
}
