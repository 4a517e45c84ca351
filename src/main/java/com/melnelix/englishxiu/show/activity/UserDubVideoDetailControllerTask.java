package com.melnelix.englishxiu.show.activity;

import java.util.TimerTask;

class UserDubVideoDetailControllerTask extends TimerTask {
	final UserDubVideoDetailActivity activity;

	UserDubVideoDetailControllerTask(UserDubVideoDetailActivity userDubVideoDetailActivity) {
		activity = userDubVideoDetailActivity;
	}

	@Override
	public void run() {
		// Runs on the Timer's own thread and only asks the comment dialog to show the soft
		// keyboard.
		activity.commentDialogBuilder.showKeyboard();
	}
}
