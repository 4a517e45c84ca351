/*
 * Forwards MediaPlayer errors to VideoPlayer2's errorListener when one is set and returns false,
 * so MediaPlayer then also calls its completion listener, per OnErrorListener's contract.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

class VideoErrorHandler implements MediaPlayer.OnErrorListener{

	final VideoPlayer2 player;
		
	VideoErrorHandler(VideoPlayer2 player){
		this.player = player;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(player.errorListener != null){
			player.errorListener.onError(mp, what, extra);
		}
		return false;
	}

}
