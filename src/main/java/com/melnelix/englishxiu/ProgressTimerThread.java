/*
 * Once-a-second timer for MediaPlayerActivity2 that counts its idle counter down and, at exactly
 * zero, posts HidePanelRunnable to the UI thread; it loops until released is set.
 */
package com.melnelix.englishxiu;

class ProgressTimerThread extends Thread {
	final MediaPlayerActivity2 activity;
	
	ProgressTimerThread(MediaPlayerActivity2 activity) {
		this.activity = activity;
	}
	
	public void run() {
		while (!activity.released) {
			try {
				sleep(1000);
				activity.idleCounter--;
				if (activity.idleCounter == 0)
					activity.runOnUiThread(new HidePanelRunnable(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
	}
}
