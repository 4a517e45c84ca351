package com.melnelix.englishxiu.challenge.activity;

class PkCountdownTask implements Runnable {
    final PKActivity activity;

    PkCountdownTask(PKActivity activity) {
        this.activity = activity;
    }

    /**
     * The countdown is decremented before display: from 3 it shows 2, 1, 0, and the next tick
     * calls finishPk.
     */
    @Override
    public void run() {
        // Once exited is set, the task does not repost itself.
        if (activity.exited == false) {
            // 倒计时没有结束，
            if (activity.pkTime > 0) {
                // 修改倒计时的TextView显示的内容
                activity.timeText.setText("" + (--activity.pkTime));
                // 继续设置新的定时任务，1秒后执行
                activity.handler.postDelayed(this, 1000);
            } else {
                activity.finishPk();
            }
        }
    }
}
