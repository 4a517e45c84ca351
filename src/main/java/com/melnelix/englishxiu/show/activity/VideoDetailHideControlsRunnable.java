/*
 * Hides the video detail widget layout and back view together. The countdown thread posts it to
 * the UI thread when the countdown reaches 0.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;

class VideoDetailHideControlsRunnable implements Runnable {
	final VideoDetailCountdownThread thread;

	VideoDetailHideControlsRunnable(VideoDetailCountdownThread videoDetailCountdownThread) {
		thread = videoDetailCountdownThread;
	}

	@Override
	public void run() {
		thread.activity.widgetLayout.setVisibility(View.GONE);
		thread.activity.backView.setVisibility(View.GONE);
	}
}
