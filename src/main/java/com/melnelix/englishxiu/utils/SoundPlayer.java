/*
 * Shared MediaPlayer wrapper for short sounds: each play releases any current player and builds a
 * new one that prepares asynchronously and starts in SoundPreparedListener. There is no completion
 * handling, so a finished player stays held until the next play or stop. isPlaying asks the player
 * itself.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {
	
	private MediaPlayer player;
	private static SoundPlayer instance;
	
	public static SoundPlayer getInstance(Context c){
		if(instance == null){
			instance = new SoundPlayer();
		}
		
		return instance;
	}
	
	/**
	 * 播放状态
	 * @return
	 */
	public boolean isPlaying(){
		return player != null ? player.isPlaying() : false ;
	}
	
	public void play(String filePath){
		// Releasing first means a new play cuts off any sound still playing.
		if(player != null){
			player.release();
			player = null;
		}
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(new SoundPreparedListener(this));
			player.reset(); 
			player.setDataSource(filePath);
			player.prepareAsync(); 
		} catch (IOException e) {
			e.printStackTrace();
			player.release();
			player = null;
		}
	}
	
	public void stop(){
		if(player != null && player != null){
			player.stop();
			player.release();
			player = null;
		}
	}
}
