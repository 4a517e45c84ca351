/*
 * Posted once per countdown tick; it writes the owner's remaining countdown seconds into the code
 * button's label on the handler's thread.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

class CountdownTextTask implements Runnable {
	final CountdownThread countdownThread;

	CountdownTextTask(CountdownThread countdownThread) {
		this.countdownThread = countdownThread;
	}
	
	@Override
	public void run() {
		countdownThread.owner.getCodeButton.setText(countdownThread.owner.countdown+"秒后重发");
	}
}
