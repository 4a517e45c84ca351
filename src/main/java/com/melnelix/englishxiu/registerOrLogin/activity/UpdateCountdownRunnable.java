/*
 * Runs on the main thread on each countdown tick and shows the remaining seconds, for example 59,
 * as the button text.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

class UpdateCountdownRunnable implements Runnable {
	final CountdownThread2 thread;

	UpdateCountdownRunnable(CountdownThread2 countdownThread2) {
		thread = countdownThread2;
	}

	@Override
	public void run() {
		thread.activity.getCodeButton
				.setText(thread.activity.countdownSeconds + "");
	}
}
