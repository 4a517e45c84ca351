/*
 * Waits five seconds off the UI thread, then sends what 0x1 to WelcomActivity's response handler;
 * any exception is printed and dropped.
 */
package com.melnelix.englishxiu;

import android.os.Message;

class SplashDelayThread extends Thread {
	//延时五秒发送消息
	final WelcomActivity activity;
	
	SplashDelayThread(WelcomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			sleep(5000);
			Message.obtain(activity.responseHandler, 0x1).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
