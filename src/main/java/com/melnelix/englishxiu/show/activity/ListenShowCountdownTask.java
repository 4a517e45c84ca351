/*
 * Counts ListenShowActivity's duration down by one second per run and reposts itself through
 * progressHandler until destroyed is set. At zero it enables the start button, makes the word
 * cells selectable, and resets the countdown.
 */
package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.TimeUtils;

class ListenShowCountdownTask implements Runnable {

    final ListenShowActivity activity;

    ListenShowCountdownTask(ListenShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            if (activity.duration <= 0) {
                activity.startButton.setEnabled(true);
                activity.wordGrid.setOnItemClickListener(new ListenShowItemClickListener(this));
                activity.resetCountdown();
            } else {
                // duration is in milliseconds, so each run takes off 1000. For example, 3000
                // becomes 2000 before it is formatted onto the button.
                activity.duration -= 1000;
                activity.startButton.setText("提交答案(" + TimeUtils.formatDuration(activity.duration) + ")");
                activity.progressHandler.postDelayed(this, 1000L);
            }
        }
    }
}
