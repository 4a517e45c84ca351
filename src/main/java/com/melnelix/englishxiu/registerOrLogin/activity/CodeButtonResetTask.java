/*
 * Posted to the owner's handler when the countdown ends; it restores the code button's label and
 * enables the button only if the owner's canSend flag is set.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

class CodeButtonResetTask implements Runnable {
	final CountdownThread countdownThread;

	CodeButtonResetTask(CountdownThread countdownThread) {
		this.countdownThread = countdownThread;
	}

	@Override
	public void run() {
		countdownThread.owner.getCodeButton.setText("获取验证码");
		countdownThread.owner.getCodeButton.setEnabled(countdownThread.owner.canSend);
	}
}
