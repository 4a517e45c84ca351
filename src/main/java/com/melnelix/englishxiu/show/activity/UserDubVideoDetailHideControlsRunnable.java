/*
 * Hides the dub player's control layout. The countdown thread posts it through runOnUiThread, so
 * the view change happens on the UI thread.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;

class UserDubVideoDetailHideControlsRunnable implements Runnable {
	final UserDubVideoDetailCountdownThread thread;

	UserDubVideoDetailHideControlsRunnable(UserDubVideoDetailCountdownThread videoDetailCountdownThread) {
		thread = videoDetailCountdownThread;
	}

	@Override
	public void run() {
		thread.activity.controlLayout.setVisibility(View.GONE);
	}
}
