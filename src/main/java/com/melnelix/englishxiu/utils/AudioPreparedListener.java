/*
 * When asynchronous preparation finishes, installs the completion handler, starts playback, marks
 * the owner prepared and then notifies its PreparedListener if one is set.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

/**
 * AudioPlayer的准备完毕监听接口的实现
 */
class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer owner;

    AudioPreparedListener(AudioPlayer audioPlayer){
        this.owner = audioPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A track that never prepares never gets this completion handler.
        owner.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
        owner.mediaPlayer.start();
        owner.prepared =true;
        if(owner.preparedListener !=null){
            owner.preparedListener.onPrepared();
        }
    }
}
