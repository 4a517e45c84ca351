/*
 * Runs on the Timer's background thread and only posts message 1 to the dialog's handler, so the
 * view work happens on the handler's thread.
 */
package com.melnelix.englishxiu.utils;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask{

	final LoadingDialog2 dialog;
	
	LoadingTimerTask(LoadingDialog2 dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.handler.sendEmptyMessage(1);
	}

}
