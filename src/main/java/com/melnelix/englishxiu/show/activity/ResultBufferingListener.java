package com.melnelix.englishxiu.show.activity;

import android.media.MediaPlayer;

class ResultBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final DubResultActivity activity;

    ResultBufferingListener(DubResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Progress and max come from the player's position and duration, while secondary progress
        // gets the buffered percentage scaled to the duration.
        activity.progressBar.setProgress(mp.getCurrentPosition());
        activity.progressBar.setMax(mp.getDuration());
        activity.progressBar.setSecondaryProgress((int) ((long) percent * mp.getDuration() / 100));
    }
}
