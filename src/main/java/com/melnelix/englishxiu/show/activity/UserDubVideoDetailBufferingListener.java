/*
 * On each buffering callback, sets the bar's progress to the current position and its max to the
 * duration. The buffered share becomes the secondary progress.
 */
package com.melnelix.englishxiu.show.activity;

import android.media.MediaPlayer;

/**
 * 缓冲进度
 *
 */
class UserDubVideoDetailBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final UserDubVideoDetailActivity activity;

    UserDubVideoDetailBufferingListener(UserDubVideoDetailActivity userDubVideoDetailActivity) {
        activity = userDubVideoDetailActivity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        activity.progressBar.setProgress(mp.getCurrentPosition());
        activity.progressBar.setMax(mp.getDuration());
        // Multiplying as a long keeps duration times percent from overflowing int. For example,
        // 240000 ms at 25 percent gives 60000.
        activity.progressBar.setSecondaryProgress((int) ((long) mp.getDuration() * percent / 100));
    }
}
