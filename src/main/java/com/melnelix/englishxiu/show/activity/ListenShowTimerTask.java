/*
 * Ticks remainingTime down once a second through the activity's handler and shows it on the submit
 * button. Reaching zero submits the answers, and setting started stops the ticking.
 */
package com.melnelix.englishxiu.show.activity;

class ListenShowTimerTask implements Runnable {

    final ListenShowActivity activity;

    ListenShowTimerTask(ListenShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.started) {
            if (activity.remainingTime > 0) { //每秒更新时间
                activity.remainingTime--;
                activity.startButton.setText("提交答案(" + activity.remainingTime + ")");
                activity.handler.postDelayed(this, 1000L);
            } else {
                activity.submitListen();
            }
        }
    }
}
