/*
 * Runs a 60-second cooldown for requesting a verification code on a background thread. It counts
 * countdownSeconds down once per second and posts button updates to the activity's
 * registerHandler.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

class CountdownThread2 extends Thread {
	final RegisterActivity activity;

	CountdownThread2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Each start resets the count to 60. If RegisterHandler sets it to 0 during a sleep,
			// the next tick drops it below 1 and ends the loop through the reset branch.
			activity.countdownSeconds = 60;
			while (activity.countdownSeconds > 0) {
				sleep(1000);
				activity.countdownSeconds--;
				if (activity.countdownSeconds <= 0) {
					activity.canRequestCode = true;
					activity.registerHandler.post(new ResetCodeRunnable(this));
					continue;
				}
				activity.registerHandler.post(new UpdateCountdownRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
