/*
 * Plays streamed audio through one lazily created MediaPlayer held by a process-wide singleton.
 * play prepares asynchronously; AudioPreparedListener starts playback, and the completion handler
 * it installs releases a finished non-looping player, so the next play builds a new one. The
 * listener classes write mediaPlayer, prepared and bufferPercent directly. While no player exists,
 * controls do nothing and position and duration read 0.
 */
package com.melnelix.englishxiu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

    private AudioPlayer(){

    }
    MediaPlayer mediaPlayer;
    private static AudioPlayer instance=null;
    boolean prepared;       // 是否已经prepared
    /**
     * Not cleared when a new track starts; it keeps the last reported value.
     */
    int bufferPercent;      // 缓冲进度
    CompletionListener completionListener;      // 播放结束监听
    public static AudioPlayer getInstance(){
        if(instance==null){
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * 播放网络音频文件
     * @param path  音频文件路径
     */
    public void play(String path){
        // A null or empty path is ignored and leaves the current track as it is.
        if(path==null || "".equals(path)){
            return;
        }
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
            // Stream type and listeners are set once per new player; prepareAsync returns at once,
            // and an IOException is only printed, leaving the player unprepared.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new AudioBufferingListener(this));
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            // reset returns the player to idle, the only state that accepts setDataSource, and
            // drops the previous track.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前音频播放的位置
     * @return  返回当前音频播放的位置
     */
    public int getCurrentPosition(){
        return mediaPlayer!=null?mediaPlayer.getCurrentPosition():0;
    }

    /**
     * 获取当前音频的时长
     * @return  返回当前音频的时长
     */
    public int getDuration(){
        return mediaPlayer!=null?mediaPlayer.getDuration():0;
    }

    /**
     * 获取当前音频的缓冲进度
     * @return  返回当前音频的缓冲进度
     */
    public int getBufferPercent(){
        return bufferPercent;
    }

    /**
     * 跳转播放。
     * @param msec  跳转播放的位置。
     */
    public void seekTo(int msec){
        if(mediaPlayer!=null){
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * 开始播放器
     */
    public void start(){
        try {
            // Exceptions from calling in the wrong player state are printed instead of
            // propagating.
            if(mediaPlayer!=null && !mediaPlayer.isPlaying()){
                mediaPlayer.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放器
     */
    public void pause(){
        try {
            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 停止播放，并回收播放器占用资源
     */
    public void stop(){
        if(mediaPlayer!=null){
            if(mediaPlayer!=null){
                // After release the player is unusable, so it is nulled and the next play builds a
                // new one.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer=null;
            }
        }
    }

    /**
     * 设置是否循环播放
     * @param looping   循环播放或者不循环播放
     */
    public void setLooping(boolean looping){
        if(mediaPlayer!=null){
            // Affects only the current player; one built later by play starts without looping.
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * 设置播放结束监听接口
     * @param l     播放结束监听接口
     */
    public void setCompletionListener(CompletionListener l){
        // Stays set on the singleton across tracks until replaced; null stops notifications.
        completionListener =l;
    }
    PreparedListener preparedListener;      // 准备完毕监听
    /**
     * 设置准备完毕监听接口
     * @param l     准备完毕监听接口
     */
    public void setPreparedListener(PreparedListener l){
        preparedListener =l;
    }

    /**
     * 播放结束监听
     */
    public interface CompletionListener {
        void onComplete();
    }

    /**
     * 准备完毕监听
     */
    public interface PreparedListener {
        void onPrepared();
    }
}
