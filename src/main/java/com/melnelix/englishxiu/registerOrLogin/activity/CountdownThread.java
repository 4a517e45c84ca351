/*
 * Counts the owner's countdown down from 60, once per second, on a background thread. Each change
 * to the button goes through the owner's handler as a posted task rather than touching views from
 * this thread.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

class CountdownThread extends Thread{
	final ForgetPasswordCheckActivity owner;
	CountdownThread(ForgetPasswordCheckActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		try {
			owner.countdown = 60;
			// countdown is shared with the owner, so another writer setting it to 0 ends the loop
			// after the current sleep. The decrement then gives -1, which still takes the reset
			// branch and exits.
			while(owner.countdown>0){
				sleep(1000);
				owner.countdown--;
				if(owner.countdown <=0){
					owner.canSend = true;
					owner.handler.post(new CodeButtonResetTask(this));
					
				}else{
					owner.handler.post(new CountdownTextTask(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
