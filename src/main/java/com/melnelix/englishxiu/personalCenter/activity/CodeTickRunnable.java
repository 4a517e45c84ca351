/*
 * Posted once per second by CountdownThread; shows the seconds left, read from the activity when
 * it runs, on the code button.
 */
package com.melnelix.englishxiu.personalCenter.activity;

class CodeTickRunnable implements Runnable {

    final CountdownThread countdown;

    CodeTickRunnable(CountdownThread countdownThread) {
        countdown = countdownThread;
    }

    @Override
    public void run() {
        countdown.activity.getCodeButton.setText(countdown.activity.countdownSeconds + "秒后重发");
    }
}
