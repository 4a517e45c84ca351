/*
 * Called when MusicPlayer's track ends: notifies the completion listener with the id captured by
 * the prepared listener, then stops and releases the player and clears it and the playing flag so
 * play can start again. The callback runs before the release, so isPlaying still returns true
 * inside it.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener{

	final MusicPreparedListener owner;
	
	MusicCompletionListener(MusicPreparedListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(owner.owner.completionListener != null){
			owner.owner.completionListener.onComplete(owner.id);
		}
		if(owner.owner.player != null){
			owner.owner.player.stop();
			owner.owner.player.release();
			owner.owner.player = null;
		}
		owner.owner.playing = false;
	}

}
