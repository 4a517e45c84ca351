/*
 * Timer task that, on each tick, signals PlaybackProgressHandler to update the seek bar.
 */
package com.melnelix.englishxiu.utils;

import java.util.TimerTask;

class PlaybackProgressTask extends TimerTask {
    final VideoPlayerHelper owner;

    PlaybackProgressTask(VideoPlayerHelper videoPlayerHelper) {
        this.owner = videoPlayerHelper;
    }

    @Override
    public void run() {
        if (owner.player != null) {
            try {
                // Skips updates while paused or while the user holds the bar. A player in an
                // invalid state throws IllegalStateException, which is only logged.
                if (owner.player.isPlaying() && !owner.seekBar.isPressed()) {
                    owner.progressHandler.sendEmptyMessage(0);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
