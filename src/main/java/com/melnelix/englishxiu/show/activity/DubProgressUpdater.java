package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.TimeUtils;

class DubProgressUpdater implements Runnable {

    final DubResultActivity activity;

    DubProgressUpdater(DubResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Reposts itself every 1000 ms until released is true. While seeking is true it skips the UI
     * update but keeps rescheduling.
     */
    @Override
    public void run() {
        if (!activity.released) {
            if (!activity.seeking) {
                // The max is reset from the duration on every tick.
                activity.progressBar.setMax(activity.mediaPlayer.getDuration());
                activity.progressBar.setProgress(activity.mediaPlayer.getCurrentPosition());
                activity.durationView.setText(TimeUtils.formatDuration(activity.mediaPlayer.getDuration()));
                activity.currentTimeView.setText(TimeUtils.formatDuration(activity.mediaPlayer.getCurrentPosition()));
            }
            activity.handler.postDelayed(this, 1000L);
        }
    }
}
