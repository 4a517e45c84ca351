/*
 * Starts playback on the MediaPlayer passed in as soon as it has prepared.
 */
package com.melnelix.englishxiu.utils;

import android.media.MediaPlayer;

class SoundPreparedListener implements MediaPlayer.OnPreparedListener{

	final SoundPlayer player;
	
	SoundPreparedListener(SoundPlayer player){
		this.player = player;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

}
