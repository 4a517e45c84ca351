/*
 * Runs on the UI thread when ControlsHideThread's idle count hits zero, and hides
 * MediaPlayerActivity1's pause button, progress bar and back button.
 */
package com.melnelix.englishxiu;

import android.view.View;

class HideControlsRunnable implements Runnable {
	final ControlsHideThread timerThread;
	
	HideControlsRunnable(ControlsHideThread timerThread) {
		this.timerThread = timerThread;
	}
	
	public void run() {
		timerThread.activity.pauseButton.setVisibility(View.GONE);
		timerThread.activity.progressBar.setVisibility(View.GONE);
		timerThread.activity.backButton.setVisibility(View.GONE);
	}
}
