/*
 * Shows the what code of each message it receives as a toast on TestActivity; concatenating with
 * an empty string turns the int into text.
 */
package com.melnelix.englishxiu;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.ToastUtils;

class TestMessageHandler extends Handler {
	final TestActivity activity;
	
	TestMessageHandler(TestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		ToastUtils.showToast(activity, ""+msg.what);
	}
}
