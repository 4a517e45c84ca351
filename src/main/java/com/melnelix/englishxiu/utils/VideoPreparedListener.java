/*
 * Once the player is prepared, notifies the owner's listener if set, then calls the owner's
 * startPlayback, so the listener runs first.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

/**
 * VideoPlayer的准备完毕监听接口实现
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayer owner;

    VideoPreparedListener(VideoPlayer owner){
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(owner.listener!=null){
            owner.listener.onPrepared();
        }
        owner.startPlayback();
    }

}
