/*
 * Lowers the activity's countdown once per second until destroyed is set. When the countdown lands
 * exactly on 0, it posts a runnable that hides the controls on the UI thread.
 */
package com.melnelix.englishxiu.show.activity;

class UserDubVideoDetailCountdownThread extends Thread {
	final UserDubVideoDetailActivity activity;

	UserDubVideoDetailCountdownThread(UserDubVideoDetailActivity videoDetailActivity) {
		activity = videoDetailActivity;
	}

	@Override
	public void run() {
		while (!activity.destroyed) {
			try {
				sleep(1000);
				activity.countdown--;
				if (activity.countdown == 0)
					activity.runOnUiThread(new UserDubVideoDetailHideControlsRunnable(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
