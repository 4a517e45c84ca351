/*
 * Posted to the UI thread by ProgressTimerThread when the idle count reaches zero; it hides
 * MediaPlayerActivity2's control layout and back button.
 */
package com.melnelix.englishxiu;

import android.view.View;

class HidePanelRunnable implements Runnable {
	final ProgressTimerThread timerThread;
	
	HidePanelRunnable(ProgressTimerThread timerThread) {
		this.timerThread = timerThread;
	}
	
	public void run() {
		timerThread.activity.controlLayout.setVisibility(View.GONE);
		timerThread.activity.backButton.setVisibility(View.GONE);
	}
}
