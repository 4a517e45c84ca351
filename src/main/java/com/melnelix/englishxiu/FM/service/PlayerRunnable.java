/*
 * Wraps FMPlayService.showNotification in a Runnable so the notification can be redrawn from a
 * posted task.
 */
package com.melnelix.englishxiu.FM.service;

/**
 * 显示标题栏通知
 */
class PlayerRunnable implements Runnable {
	
	final FMPlayService service;

	PlayerRunnable(FMPlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.showNotification();
	}
}
