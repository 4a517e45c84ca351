/*
 * Shows the comment dialog's keyboard once from the Timer's thread. It cancels its own Timer
 * first, so no later runs of that Timer occur.
 */
package com.melnelix.englishxiu.show.activity;

import java.util.Timer;
import java.util.TimerTask;

class UserDubVideoDetailControllerTask extends TimerTask {
	final UserDubVideoDetailActivity activity;
	private final Timer timer;

	UserDubVideoDetailControllerTask(UserDubVideoDetailActivity userDubVideoDetailActivity, Timer timer) {
		activity = userDubVideoDetailActivity;
		this.timer = timer;
	}

	@Override
	public void run() {
		timer.cancel();
		activity.commentDialogBuilder.showKeyboard();
	}
}
