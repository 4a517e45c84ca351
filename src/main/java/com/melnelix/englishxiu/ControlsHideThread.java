/*
 * Background timer for MediaPlayerActivity1 that decrements its idle counter each second and, at
 * exactly zero, hides the controls on the UI thread, looping until destroyed is set.
 */
package com.melnelix.englishxiu;

class ControlsHideThread extends Thread {
	final MediaPlayerActivity1 activity;
	
	ControlsHideThread(MediaPlayerActivity1 activity) {
		this.activity = activity;
	}
	
	public void run() {
		while (!activity.destroyed) {
			try {
				sleep(1000);
				activity.idleCounter--;
				if (activity.idleCounter == 0)
					activity.runOnUiThread(new HideControlsRunnable(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
