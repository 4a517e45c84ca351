/*
 * Landscape video player that reads videoUrl and title from the launching intent. It hands the
 * surface, seek bar and a VideoPlayHandler to VideoPlayerHelper, whose player field does the
 * playback and seeking. Button taps, surface touches and seek-bar moves all call resetIdleTimer,
 * which restores idleCounter to 3 and starts ControlsHideThread on first use. The playing flag
 * follows the pause button and is forced to false in onPause; onDestroy sets destroyed and
 * releases the helper.
 */
package com.melnelix.englishxiu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.VideoPlayerHelper;

public class MediaPlayerActivity1 extends Activity {
    private Handler progressHandler;
    private SurfaceView surfaceView;
    private Thread progressThread;
    VideoPlayerHelper player;

    ImageView backButton;
    ImageView pauseButton;
    SeekBar progressBar;
    private boolean playing = true;
    /**
     * Set once in onDestroy and stays false while the activity is alive.
     */
    boolean destroyed = false;
    String videoUrl;
    String title;
    /**
     * Restored to 3 on every user interaction through resetIdleTimer.
     */
    int idleCounter = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_player_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Bundle bundle = getIntent().getExtras();
        // getString with a default yields "" when the key is missing.
        videoUrl = bundle.getString("videoUrl", "");
        title = bundle.getString("title", "");
        progressHandler = new VideoPlayHandler(this);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setOnTouchListener(new PlayerTouchListener(this));
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new Player1ClickListener());
        pauseButton = (ImageView) findViewById(R.id.image_pause);
        pauseButton.setOnClickListener(new Player1ClickListener());
        progressBar = (SeekBar) findViewById(R.id.skbProgress);
        progressBar.setOnSeekBarChangeListener(new Player1SeekListener());
        player = new VideoPlayerHelper(surfaceView, progressBar, progressHandler);
        // Starts the control timer thread as soon as setup is done.
        resetIdleTimer();
    }

    /*
     * 重置计时，并启动控制栏计时线程
     */
    final void resetIdleTimer() {
        this.idleCounter = 3;
        // The thread is started once and kept in progressThread, so later calls only refill the
        // counter.
        if (progressThread == null) {
            progressThread = new ControlsHideThread(this);
            progressThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("tabtab", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("tabtab", "onPause");
        // Pauses when the screen is left and shows the play icon, so the user resumes playback by
        // tapping it.
        player.pause();
        this.playing = false;
        pauseButton.setImageResource(R.mipmap.play_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        // Release failures are logged and ignored so teardown still completes.
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放暂停监听
    class Player1ClickListener implements View.OnClickListener {
        public void onClick(View v) {
            resetIdleTimer();
            switch (v.getId()) {
                case R.id.image_pause:
                    try {
                        // playing decides the action, and the icon then flips to match: pausing
                        // shows the play icon, and starting shows the pause icon.
                        if (playing) {
                            player.pause();
                            playing = false;
                            pauseButton.setImageResource(R.mipmap.play_btn);
                        } else {
                            player.start();
                            playing = true;
                            pauseButton.setImageResource(R.mipmap.pause_btn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    // 进度条监听
    class Player1SeekListener implements SeekBar.OnSeekBarChangeListener {
        int seekPosition;

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Converts bar progress to a millisecond position in the video. For example, a 200000
            // ms video at progress 25 of 100 gives 50000. The value is only stored here and is
            // applied when the drag ends.
            seekPosition = player.player.getDuration() * progress / seekBar.getMax();
            resetIdleTimer();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once when the finger lifts instead of on every progress step.
            player.player.seekTo(seekPosition);
            resetIdleTimer();
        }
    }
}
