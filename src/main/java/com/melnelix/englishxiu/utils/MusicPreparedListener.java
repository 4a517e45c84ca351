/*
 * Runs when MusicPlayer's async prepare ends: attaches the completion handler, starts playback and
 * calls onStart with the id given to play. It acts on owner.player, whatever player MusicPlayer
 * holds at that moment, not on mp.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener{
	
	final MusicPlayer owner;
	final int id;
	
	MusicPreparedListener(MusicPlayer owner, int id){
		this.owner = owner;
		this.id = id;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		owner.player.setOnCompletionListener(new MusicCompletionListener(this));
		owner.player.start();
		if(owner.startListener != null){
			owner.startListener.onStart(id);
		}
	}

}
