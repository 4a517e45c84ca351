/*
 * Posted to the activity's handler when the countdown reaches zero; restores the code button's
 * label and enables it according to codeSending.
 */
package com.melnelix.englishxiu.personalCenter.activity;

class CodeResetRunnable implements Runnable {

    final CountdownThread countdown;

    CodeResetRunnable(CountdownThread countdownThread) {
        countdown = countdownThread;
    }

    @Override
    public void run() {
        countdown.activity.getCodeButton.setText("获取验证码");
        countdown.activity.getCodeButton.setEnabled(countdown.activity.codeSending);
    }
}
