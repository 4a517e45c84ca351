/*
 * Forwards an HTTP string response to HomeFragment's handler. On success it sends message 100
 * carrying the response body; on failure it sends message 0 with no object.
 */
package com.melnelix.englishxiu.tab;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.utils.MyApplication;

class DataRequestCallback extends RequestCallBack<String> {
	private HomeFragment fragment;
	
	public DataRequestCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> res) {
		Message.obtain(fragment.handler, 100, res.result).sendToTarget();
		// The application's running flag is set only after a successful response, never on
		// failure.
		MyApplication.getInstance().setRunning(true);
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Message.obtain(fragment.handler, 0, null).sendToTarget();
	}
}
