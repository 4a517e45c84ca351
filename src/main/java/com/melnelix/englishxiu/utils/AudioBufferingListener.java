/*
 * Copies each buffering percentage the player reports into the owning AudioPlayer's bufferPercent,
 * which getBufferPercent returns.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

/**
 * AudioPlayer的缓冲监听接口的实现
 */
class AudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final AudioPlayer owner;

    AudioBufferingListener(AudioPlayer audioPlayer){
        this.owner = audioPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        owner.bufferPercent =i;
    }
}
