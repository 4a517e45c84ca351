/*
 * Runs when the video has prepared: sets the surface holder as display, starts playback through
 * VideoPlayer2.start, then calls the ready listener. An IllegalArgumentException from setDisplay
 * is only logged and playback still starts.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

/**
 * 当视频准备就绪时会调用onPrepared()，此时还需要为mediaplayer提供surfaceholder，
 * 否则视频只能播放声音，不会留下任何影像。
 */
class VideoPreparedHandler implements MediaPlayer.OnPreparedListener{

	final VideoPlayer2 player;
	
	VideoPreparedHandler(VideoPlayer2 player){
		this.player = player;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			player.mediaPlayer.setDisplay(player.holder);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// start runs before onReady, so the ready callback sees the video already playing.
		player.start();
		if(player.readyListener != null){
			player.readyListener.onReady();
		}
	}

}
