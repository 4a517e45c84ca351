/*
 * Builds a form POST for the login endpoint with the username and encoded password and hands it to
 * HttpHelper, which reports back through the given Handler.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;

public class LoginRequest {
	
	/**
	 * 用户登录请求封装
	 * @param username
	 * @param password
	 * @param handler
	 */
	public static void login(String username,String password,Handler handler){
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		// The password is sent as the result of PasswordEncoder.encode, not as given.
		params.addBodyParameter("password", PasswordEncoder.encode(password));
		HttpHelper.postRequest(params, "https://www.app.example/api/app/login", handler);
	}
	
	/**
	 * Same body as login; the extra what value is handed to postRequestWithWhat.
	 */
	public static void loginWithTag(String username,String password,Handler handler,int what){
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", PasswordEncoder.encode(password));
		HttpHelper.postRequestWithWhat(params, "https://www.app.example/api/app/login", handler, what);
	}
}
