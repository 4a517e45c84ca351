package com.melnelix.englishxiu.show.activity;

import android.widget.SeekBar;

class UserDubVideoDetailSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final UserDubVideoDetailActivity activity;

    UserDubVideoDetailSeekBarListener(UserDubVideoDetailActivity userDubVideoDetailActivity) {
        activity = userDubVideoDetailActivity;
    }

    /**
     * Scales bar progress to milliseconds. For example, duration 60000, progress 250 and max 1000
     * give 15000.
     */
    int seekPosition;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act. seeking is true during a drag and the seek calls, and the
        // progress runnable skips bar updates while it is true.
        if (fromUser && !activity.seeking) {
            activity.seeking = true;
            seekPosition = (activity.mMediaPlayer.getDuration() * progress) / seekBar.getMax();
            activity.mMediaPlayer.seekTo(progress);
            activity.startProgressTimer();
            activity.seeking = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.seeking = false;
        onProgressChanged(seekBar, seekBar.getProgress(), true);
    }
}
