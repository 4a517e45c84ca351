/*
 * Seeks VideoDetailActivity's media player when the user drags the seek bar. isReady is set to
 * true around the seek and the progress thread is restarted. Changes made by code rather than the
 * user are ignored.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    int seekProgress;
    final VideoDetailActivity activity;

    VideoSeekBarListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.isReady = true;
            // seekProgress scales the drag to milliseconds: a 60000 duration with progress 30 of
            // max 100 gives 18000. The seekTo call below is passed progress itself.
            this.seekProgress = (activity.mediaPlayer.getDuration() * progress) / seekBar.getMax();
            activity.mediaPlayer.seekTo(progress);
            activity.startProgressThread();
            activity.isReady = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
