/*
 * Background thread for the 60-second resend countdown. It sets the activity's counter to 60,
 * sleeps one second per step and decrements it, and posts each UI change to the activity's handler
 * instead of touching views from this thread.
 */
package com.melnelix.englishxiu.personalCenter.activity;

/**
 * 倒计时
 */
class CountdownThread extends Thread {

    final ModifyUserInfo activity;

    CountdownThread(ModifyUserInfo modifyUserInfo) {
        activity = modifyUserInfo;
    }

    @Override
    public void run() {
        try {
            activity.countdownSeconds = 60;
            while (activity.countdownSeconds > 0) {
                sleep(1000);
                activity.countdownSeconds--;
                // codeSending is set before the reset is posted, so setEnabled(true) runs; after
                // 60 sleeps the counter hits 0 and the loop ends.
                if (activity.countdownSeconds <= 0) {
                    activity.codeSending = true;
                    activity.handler.post(new CodeResetRunnable(this));
                } else {
                    activity.handler.post(new CodeTickRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
