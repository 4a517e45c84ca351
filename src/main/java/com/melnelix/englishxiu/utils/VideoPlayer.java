/*
 * Wraps a looping MediaPlayer that renders into a SurfaceView. setup stores the handler, path and
 * surface holder, registers a VideoSurfaceCallback and creates the player right away. The player
 * is bound to the holder and prepared asynchronously, and a VideoPreparedListener receives the
 * ready event. An initialisation failure shows a toast. A data-source failure also releases the
 * player and sets it to null; every control method checks for null, so they then do nothing. A
 * numeric state and a start time are kept for callers.
 */
package com.melnelix.englishxiu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoPlayer {

	private SurfaceHolder surfaceHolder;
	private Handler handler;
	public String videoPath;
	MediaPlayer mediaPlayer;
	private boolean ready = true;
	private boolean released = false;

	private int maxRetries = 3;
	PlayerListener listener;
	
	public interface PlayerListener {
		void onPrepared();
	}

	/**
	 * Must run before any other method, since mediaPlayer exists only after initPlayer.
	 */
	public void setup(Handler uiHandler, String vp, SurfaceView sv) {
		handler = uiHandler;
		videoPath = vp;
		surfaceHolder = sv.getHolder();
		initSurface();
	}

	private void initSurface() {
		surfaceHolder
				.addCallback(new VideoSurfaceCallback(this));
		initPlayer();
	}

	private void initPlayer(){
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	
		this.mediaPlayer.setLooping(true);//设置循环
	
		try{
			// If setDisplay throws, the method returns before the prepared listener and data
			// source are set, so this player is never prepared.
			this.mediaPlayer.setDisplay(this.surfaceHolder);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			ToastUtils.showToast(MyApplication.getAppContext(), "视频初始化失败，请重试~");
			return;
		}
	
		this.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
	
		try {
			this.mediaPlayer.setDataSource(videoPath);
			// prepareAsync returns at once; start is valid only after the prepared listener fires.
			this.mediaPlayer.prepareAsync(); // asynchronous
		} catch (IOException ie) {
			ie.printStackTrace();
			ToastUtils.showToast(MyApplication.getAppContext(), "视频初始化失败，请重试~");
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	public void pausePlayback() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
	}

	public void startPlayback() {
		if (mediaPlayer != null)
			mediaPlayer.start();
	}

	/**
	 * After release, mediaPlayer is null, so every later control call becomes a no-op.
	 */
	public void release() {
		released = true;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * The int is widened to float for both channels: 0 mutes and 1 is full volume.
	 */
	public void setVolume(int volume) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}

	public void seekTo(int position) {
		if(mediaPlayer != null){
			mediaPlayer.seekTo(position);
		}
	}
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * The catch turns an exception from isPlaying into a false result.
	 */
	public boolean isPlayingNow() {
		try {
			return (mediaPlayer != null && mediaPlayer.isPlaying());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Seeks, mutes, and starts playback only if the player is not already playing. This is the
	 * same sequence resumeAt performs.
	 */
	public void restartAt(int positionInMusic) {
		seekTo(positionInMusic);
		setVolume(0);
		if (!isPlayingNow()) {
			startPlayback();
		}
	}
	
	/**
	 * Volume is restored before pausing, so a later start without setVolume(0) is audible.
	 */
	public void pauseAndRestoreVolume() {
		setVolume(1);
		pausePlayback();
	}
	
	public void resumeAt(int pos) {
		seekTo(pos);
		setVolume(0);
		if(!isPlayingNow())
			startPlayback();
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Defaults to 0, so isRecording returns false until setState(1) is called.
	 */
	private int state;
	int startTime;

	// State 1 = looping the current segment (DubActivity's loop timer runs only then).
	public boolean isRecording() {
		return state == 1;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	
}
