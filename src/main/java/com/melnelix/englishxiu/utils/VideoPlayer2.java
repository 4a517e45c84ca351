/*
 * Plays a video path into a SurfaceView with a looping MediaPlayer. The constructor registers
 * VideoSurfaceCallback2 on the surface holder and creates the player, which prepares
 * asynchronously; VideoPreparedHandler then sets the holder as display, starts playback and fires
 * the ready listener, while VideoErrorHandler forwards errors. After release the player field is
 * null, and most control methods call it directly, so they must not be called after release.
 */
package com.melnelix.englishxiu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoPlayer2{
	
	private SurfaceView surfaceView;
	MediaPlayer mediaPlayer;
	private String path;
	/**
	 * Package-visible so the prepared handler and surface callback can attach it as the display.
	 */
	SurfaceHolder holder;
	
	VideoReadyListener readyListener;
	VideoErrorListener errorListener;

	//调用者提供的视频地址和surfaceview控件
	public VideoPlayer2(String path,SurfaceView view){
		this.path = path;
		this.surfaceView = view;
		initSurface();
	}
	
	//初始化surfaceview, 并设置对应的监听
	private void initSurface(){
		holder = surfaceView.getHolder();
		/*
		 * 通过getholder() 来获得一个SurfaceHolder对象。
		 * 为这个SurfaceHolder 添加一个SurfaceHolder.Callback监听器，
		 * 在回调方法里面处理对应的事件。
		 * */
		holder.addCallback(new VideoSurfaceCallback2(this));
		initPlayer(); //初始化播放器
	}
	
	//装载视频，并播放
	private void initPlayer(){
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Looping is on by default; setLooping can turn it off.
		mediaPlayer.setLooping(true);
		mediaPlayer.setOnPreparedListener(new VideoPreparedHandler(this));
		mediaPlayer.setOnErrorListener(new VideoErrorHandler(this));
		// An empty path leaves the player without a data source, so it never prepares and the
		// ready listener never fires.
		if(!"".equals(path)){
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
				// A failure only shows a toast, and the player stays unprepared.
				ToastUtils.showToast(MyApplication.getAppContext(), "视频初始化失败，请重试~");
			}
		}
	}
	
	public void pause(){
		mediaPlayer.pause();
	}
	
	public void start(){
		mediaPlayer.start();
	}
	
	public void release(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public boolean isPlaying(){
		return mediaPlayer.isPlaying();
	}
	
	public void setLooping(boolean looping){
		mediaPlayer.setLooping(looping);
	}
	
	public MediaPlayer getMediaPlayer(){
		// Returns the field as it is, null after release.
		return mediaPlayer != null ? mediaPlayer : null;
	}
	
	public void setErrorListener(VideoErrorListener listener){
		errorListener = listener;
	}
	
	public interface VideoErrorListener{
		void onError(MediaPlayer mp, int what, int extra);
	}
	
	public void setReadyListener(VideoReadyListener listener){
		this.readyListener = listener;
	}
	
	public interface VideoReadyListener{
		void onReady();
	}

	public interface ReadyListener{
		void onVideoReady();
	}

	/**
	 * Wraps the ReadyListener in a VideoReadyListener; both setters write readyListener, so each
	 * replaces the other's listener.
	 */
	public void setReadyListener(final ReadyListener listener){
		this.readyListener = new VideoReadyListener() {
			@Override
			public void onReady() {
				listener.onVideoReady();
			}
		};
	}

	public void seekTo(int ms){
		mediaPlayer.seekTo(ms);
	}

	public int getDuration(){
		return mediaPlayer.getDuration();
	}

	public int getCurrentProgress(){
		// Unlike getDuration, returns 0 after release.
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Holds a copy of the surface's normal size while full screen; null means it is at normal
	 * size.
	 */
	private android.view.ViewGroup.LayoutParams smallParams;

	// Switches the surface between its layout size and filling its parent.
	public void toggleFullscreen(){
		android.view.ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		if (smallParams == null) {
			// First call copies the size and sets both sides to MATCH_PARENT; the next restores
			// the copy and clears it, so a 640×360 surface fills its parent and then returns to
			// 640×360.
			smallParams = new android.view.ViewGroup.LayoutParams(lp);
			lp.width = lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			lp.width = smallParams.width;
			lp.height = smallParams.height;
			smallParams = null;
		}
		// Setting the params again is what makes the view lay itself out with the new size.
		surfaceView.setLayoutParams(lp);
	}
}
