/*
 * Forwards the MediaPlayer's prepared callback to MediaPlayerActivity2, which starts playback from
 * startPlayback.
 */
package com.melnelix.englishxiu;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
	final MediaPlayerActivity2 activity;
	
	AudioPreparedListener(MediaPlayerActivity2 activity) {
		this.activity = activity;
	}
	
	public void onPrepared(MediaPlayer mp) {
		activity.startPlayback();
	}
}
