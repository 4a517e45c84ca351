/*
 * Copies VideoDetailActivity's media player state into its seek bar on each buffering update.
 * Progress and max use the player's milliseconds, while secondary progress is set to the buffered
 * percent as given.
 */
package com.melnelix.englishxiu.show.activity;

import android.media.MediaPlayer;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoDetailActivity activity;

    VideoBufferingListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        activity.seekBar.setProgress(mp.getCurrentPosition());
        activity.seekBar.setMax(mp.getDuration());
        activity.seekBar.setSecondaryProgress(percent);
    }
}
