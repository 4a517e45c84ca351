package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

/**
 * AudioPlayer的播放结束监听接口的实现
 */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPreparedListener owner;

    AudioCompletionListener(AudioPreparedListener audioPreparedListener){
        this.owner = audioPreparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The caller is notified before release, so it can still query the player; afterwards play
        // must rebuild it. A player the caller replaced or set looping is left alone.
        if(owner.owner.completionListener!=null){
            owner.owner.completionListener.onComplete();
        }
        if (owner.owner.mediaPlayer == mediaPlayer && !mediaPlayer.isLooping()) {
            owner.owner.mediaPlayer.stop();
            owner.owner.mediaPlayer.release();
            owner.owner.mediaPlayer = null;
        }
    }
}
