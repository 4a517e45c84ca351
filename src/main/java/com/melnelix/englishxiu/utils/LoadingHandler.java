/*
 * For each timer tick, reattaches and restarts the dialog's animation on the handler's thread;
 * message contents are ignored.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler{

	final LoadingDialog2 dialog;
	
	LoadingHandler(LoadingDialog2 dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		dialog.imageView.setAnimation(dialog.animation);
		dialog.animation.start();
	};
}
