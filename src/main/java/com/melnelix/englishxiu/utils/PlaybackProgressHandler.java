/*
 * Moves the owner's seek bar to match the player's current position when PlaybackProgressTask
 * signals.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends  Handler{
    final VideoPlayerHelper owner;

    PlaybackProgressHandler(VideoPlayerHelper videoPlayerHelper) {
        this.owner = videoPlayerHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        int currentPosition = owner.player.getCurrentPosition();
        int duration = owner.player.getDuration();
        if (duration > 0) {
            // Scales the position to the bar's range: with max 100, 30000 of 120000 ms gives 25.
            // Skipped while duration is zero or negative.
            long pos = owner.seekBar.getMax() * currentPosition / duration;
            owner.seekBar.setProgress((int) pos);
        }
    }
}
