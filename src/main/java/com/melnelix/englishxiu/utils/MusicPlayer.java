/*
 * Shared MediaPlayer wrapper that plays one path at a time, tagged with an int id for callbacks.
 * play is ignored while playing or while a player exists; after prepareAsync,
 * MusicPreparedListener starts playback, fires onStart and installs MusicCompletionListener, which
 * notifies and releases at the end. The error and IOException paths also release the player, clear
 * state and fire onComplete.
 */
package com.melnelix.englishxiu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer {
	private static MusicPlayer instance;
	/**
	 * Set true at once in play, so isPlaying is true while the player is still preparing.
	 */
	boolean playing = false;
	MediaPlayer player;
	PlayCompleteListener completionListener;
	PlayStartListener startListener; 
	
	private MusicPlayer(){
		
	}
	
	public static MusicPlayer getInstance(){
		if(instance == null){
			instance = new MusicPlayer();
		}
		return instance;
	}
	
	public void play(final String path ,final int id){
		if(!playing && player == null){
			playing = true;
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.reset();
			player.setOnPreparedListener(new MusicPreparedListener(this, id));
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.release();
					// Shared state is cleared only when the failing player is still the current
					// one.
					if(player == mp){
						player = null;
						playing = false;
						if(completionListener != null){
							completionListener.onComplete(id);
						}
					}
					return true;
				}
			});
			try {
				player.setDataSource(path);
				player.prepareAsync(); 
			} catch (IOException e) {
				e.printStackTrace();
				player.release();
				player = null;
				playing = false;
				if(completionListener != null){
					completionListener.onComplete(id);
				}
			}
		}
	}
	
	public int getPosition(){
		return player != null ? player.getCurrentPosition() : 0;
	}
	
	public int getDuration(){
		return player != null ? player.getDuration() : 0;
	}
	
	public void stop(){
		// Releases without calling the completion listener.
		if(player != null && player != null){
			player.stop();
			player.release();
			player = null;
			playing = false;
		}
	}
	
	public void setCompletionListener(PlayCompleteListener l){
		this.completionListener = l;
	}
	
	public boolean isPlaying(){
		return playing;
	}
	
	public void setStartListener(PlayStartListener l){
		this.startListener = l;
	}
	
	public interface PlayCompleteListener{
		void onComplete(int id);
	}
	
	public interface PlayStartListener{
		void onStart(int id);
	}
}
