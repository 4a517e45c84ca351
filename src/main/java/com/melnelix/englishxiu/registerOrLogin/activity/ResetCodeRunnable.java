/*
 * Runs on the main thread when the countdown ends. It restores the get-code button's label and
 * enables the button from canRequestCode.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

class ResetCodeRunnable implements Runnable {
	final CountdownThread2 thread;

	ResetCodeRunnable(CountdownThread2 countdownThread2) {
		thread = countdownThread2;
	}

	@Override
	public void run() {
		thread.activity.getCodeButton.setText("获取验证码");
		thread.activity.getCodeButton
				.setEnabled(thread.activity.canRequestCode);
	}
}
