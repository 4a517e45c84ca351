/*
 * Plays a video URL on a SurfaceView and keeps a SeekBar in step. The MediaPlayer exists only
 * after the surface is created; at that point a message with what 1 goes to the caller's handler,
 * so play, start and pause must wait for it. A Timer started in the constructor ticks each second
 * and signals PlaybackProgressHandler to move the bar. Buffering updates set the bar's secondary
 * progress.
 */
package com.melnelix.englishxiu.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerHelper implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    SeekBar seekBar;
    private Handler messageHandler;
    public MediaPlayer player;
    private int videoWidth, videoHeight;
    private Timer timer = new Timer();
    TimerTask progressTask = new PlaybackProgressTask(this);
    /**
     * Bound to the looper of the thread that constructs this helper, so seek bar updates run on
     * that thread.
     */
    Handler progressHandler = new PlaybackProgressHandler(this);

    public VideoPlayerHelper(SurfaceView surfaceView, SeekBar seekBar,
                             Handler messageHandler) {
        super();
        this.seekBar = seekBar;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.messageHandler = messageHandler;

        // Ticks from now every 1000 ms. Once release cancels the timer it cannot be scheduled
        // again, so the helper cannot be reused after release.
        timer.schedule(progressTask, 0, 1000);
    }

    public void start() {
        player.start();
    }

    public void play(String videoUrl) {
        try {
            // reset returns the player to idle so a new source can follow an earlier one.
            // prepareAsync returns at once, and onPrepared starts playback later.
            player.reset();
            player.setDataSource(videoUrl);
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        timer.cancel();
        if (player != null) {
            player.stop();
            try {
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.e("mediaPlayer", "surface changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        try {
            // A recreated surface releases the earlier player and builds a new one, so any loaded
            // source must be played again.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDisplay(surfaceHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        Message.obtain(messageHandler, 1).sendToTarget();
        Log.e("mediaPlayer", "surface created");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.e("mediaPlayer", "surface destroyed");
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        // A source with no video size, such as audio only, is prepared but not started
        // automatically.
        if (videoHeight != 0 && videoWidth != 0) {
            mediaplayer.start();
        }
        Log.e("mediaPlayer", "onPrepared");

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        seekBar.setSecondaryProgress(percent);
        int duration = player.getDuration();
        // Computed only for the log line: with max 100, 15000 of 60000 ms gives 25.
        int currentProgress = duration > 0 ? seekBar.getMax()
                * player.getCurrentPosition() / duration : 0;

        Log.e(currentProgress + "% play", percent + "% buffer");
    }
}
