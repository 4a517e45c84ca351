/*
 * Landscape full-screen player that plays either a network video or a local file, chosen by the
 * title extra, optionally limited to a trial of keyFrame seconds. onCreate must read the intent
 * before loadPlayRecord, which checks keyFrame. The MediaPlayer is built only when the surface is
 * created, so playback depends on surfaceCreated calling preparePlayer. AudioPreparedListener is
 * given the activity and is notified when preparation finishes, and startPlayback resumes from
 * savedPosition. Swipes on the surface, seek-bar drags and the pause button all drive the same
 * player; for non-VIP users enforceTrialLimit pauses at the limit, shows a dialog and disables the
 * controls.
 */
package com.melnelix.englishxiu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnelix.englishxiu.elective.history.PlayHistoryStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.PromptDialog;
import com.melnelix.englishxiu.utils.TimeUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.io.IOException;

public class MediaPlayerActivity2 extends BaseActivity implements
        MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback, View.OnTouchListener {

    private SurfaceView surfaceView;
    private Thread progressThread;

    private SurfaceHolder surfaceHolder;
    /**
     * Null before the surface exists and after releasePlayer; the touch, pause, start, release and
     * trial methods check for null first.
     */
    MediaPlayer mediaPlayer;
    String videoUrl;
    private String title;
    /**
     * Created once by schedulePositionUpdate.
     */
    Handler uiHandler;
    ImageView backButton;
    private ImageView pauseButton;
    SeekBar progressBar;
    TextView totalTimeView;
    TextView currentTimeView;
    private TextView moveTimeView;
    /**
     * Bottom control bar, shown and hidden together with the back button.
     */
    LinearLayout controlLayout;

    /**
     * 用来拖动滑动
     */
    private float touchStartX;
    /**
     * 关键帧
     */
    private int keyFrame;
    /**
     * Created by showVipDialog and shown again on later cutoffs.
     */
    private PromptDialog vipDialog;
    private PromptDialog.PromptDialogBuilder dialogBuilder;
    /**
     * 是否正在播放
     */
    private boolean playing = true;
    boolean released = false;
    /**
     * Restored to 3 on every user interaction through resetIdleTimer.
     */
    int idleCounter = 3;
    /**
     * True only while a user drag is being applied in the seek listener.
     */
    boolean seeking = false;
    /**
     * 手指滑动时视频要跳转到的位置
     */
    private int seekTarget;

    /**
     * 上次保存的进度
     */
    private int savedPosition;
    /**
     * 保存播放记录
     */
    PlayHistoryStore playRecordStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_player_layout);
        // 设置屏幕显示为横屏模式
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //设置该activity为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MyApplication.getInstance().sendFMPlayAction(this);
        // readIntent must run first, because loadPlayRecord decides by keyFrame and videoUrl,
        // which are still at their defaults before it.
        readIntent();
        loadPlayRecord();
        // Registers the surface callback; the player itself is built later, in surfaceCreated.
        initSurface();
        initControls();
        resetIdleTimer();
    }

    /**
     * 初始化控件
     */
    private void initControls() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new Player2ClickListener());
        currentTimeView = (TextView) this.findViewById(R.id.tv_current);
        totalTimeView = (TextView) this.findViewById(R.id.tv_total);
        moveTimeView = (TextView) this.findViewById(R.id.tv_move_time);
        pauseButton = (ImageView) findViewById(R.id.image_pause);
        pauseButton.setOnClickListener(new Player2ClickListener());
        controlLayout = (LinearLayout) findViewById(R.id.ll_widget);
        progressBar = (SeekBar) findViewById(R.id.skbProgress);
        progressBar.setOnSeekBarChangeListener(new Player2SeekListener());
    }

    /**
     * 初始化surface视图
     */
    private void initSurface() {
        this.surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
        this.surfaceView.setOnTouchListener(this);
        this.surfaceHolder = surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
    }

    /**
     * Each new surface builds a fresh player. preparePlayer keeps the old player's position first,
     * so playback resumes after the surface is recreated.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 启动一个异步请求预加载视频
        preparePlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void preparePlayer() {
        try {
            if (mediaPlayer != null) {
                // Saves the old player's position before releasing it, so startPlayback can seek
                // back to it.
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // The new player must be bound to the current holder, because the previous one was
            // tied to the old surface.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            String dataSource = null;
            // Only the two known title values set a data source, and both title and videoUrl must
            // be non-empty before prepareAsync is called.
            if (!"".equals(title) && !"".equals(videoUrl)) {
                if ("NETWORK_VIDEO".equals(title)) {
                    // A network video is the server path appended to a fixed media base URL, while
                    // a local video uses videoUrl as a file path.
                    dataSource = "http://media.learning-app.example/Video" + videoUrl;
                    mediaPlayer.setDataSource(dataSource);
                } else if ("LOCAL_VIDEO".equals(title)) {
                    dataSource = videoUrl;
                    mediaPlayer.setDataSource(dataSource);
                }
                // Prepares in the background, so the prepared listener, not this method, decides
                // when playback can start.
                mediaPlayer.prepareAsync();
                // Starts the once-per-second position updates only after a source has been set.
                schedulePositionUpdate();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "播放异常，请重试~");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 按下时显示/隐藏控制栏
            case MotionEvent.ACTION_DOWN:
                // A tap shows or hides the controls and the back button together; showing them
                // also restarts the idle countdown.
                if (controlLayout.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.VISIBLE);
                    controlLayout.setVisibility(View.VISIBLE);
                    resetIdleTimer();
                } else if (controlLayout.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.GONE);
                }
                // Every gesture starts with no pending seek, and seekTarget stays -1 unless a move
                // passes the threshold.
                touchStartX = event.getX();
                seekTarget = -1;
                break;
            case MotionEvent.ACTION_UP:
                if (mediaPlayer != null) {
                    // 在播放试听文件
                    if (keyFrame != -1) {
                        // During a trial, the swipe seek is applied only while the current
                        // position is still within the first keyFrame seconds.
                        if (mediaPlayer.getCurrentPosition() / 1000 <= keyFrame
                                && seekTarget != -1) {
                            mediaPlayer.seekTo(seekTarget);
                            moveTimeView.setVisibility(View.GONE);
                        }
                    } else {
                        // 正常播放 没有关键帧的限制
                        if (seekTarget != -1) {
                            mediaPlayer.seekTo(seekTarget);
                            moveTimeView.setVisibility(View.GONE);
                        }
                    }
                }
                // 快进或快退
                break;
            case MotionEvent.ACTION_MOVE:
                if (mediaPlayer != null) {
                    float moveX = event.getX();
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if (keyFrame != -1) {
                        // 试听阶段
                        if (currentPosition / 1000 <= keyFrame) {
                            // Swipes of 50 px or less count as taps and cancel the seek. Example:
                            // a 100 px swipe right at 30000 ms sets seekTarget to 100 * 500 +
                            // 30000 = 80000 ms, shown as 1:20; a swipe left moves the target back
                            // in the same way.
                            if (Math.abs(moveX - touchStartX) > 50) {
                                moveTimeView.setVisibility(View.VISIBLE);
                                seekTarget = (int) (moveX - touchStartX) * 500 + currentPosition;
                                String seconds = TimeUtils.formatDuration(seekTarget);
                                moveTimeView.setText(seconds);
                            } else {
                                seekTarget = -1;
                            }
                        }
                    } else {
                        // 正常播放 没有关键帧的限制
                        if (Math.abs(moveX - touchStartX) > 50) {
                            moveTimeView.setVisibility(View.VISIBLE);
                            seekTarget = (int) (moveX - touchStartX) * 500 + currentPosition;
                            String seconds = TimeUtils.formatDuration(seekTarget);
                            moveTimeView.setText(seconds);
                        } else {
                            seekTarget = -1;
                        }
                    }

                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes the surface receive the
        // following MOVE and UP events.
        return true;
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            // The flag and icon change even when no player exists, so the button shows play after
            // onPause.
            mediaPlayer.pause();
        }
        playing = false;
        pauseButton.setImageResource(R.mipmap.play_btn);
    }

    final void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // 跳转到保存的播放位置
            if (savedPosition > 0 && savedPosition < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(savedPosition);
                savedPosition = 0;
                mediaPlayer.setVolume(1, 1);
            } else if (savedPosition >= mediaPlayer.getDuration()) {
                // 播放完成，更新进度为从头开始
                if (videoUrl != null && playRecordStore != null) {
                    // A saved point at or past the end means the last viewing finished, so the
                    // stored progress is reset to the start.
                    playRecordStore.updateProgress(videoUrl, 0);
                }
            }
            playing = true;
            pauseButton.setImageResource(R.mipmap.pause_btn);
        } else {
            // Shown when start is requested before a player exists or after it was released.
            ToastUtils.showToast(this, "播放异常，请重试~");
        }
    }

    private void releasePlayer() {
        // The flag is set before teardown, so it is true even if stop throws.
        released = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so that later null checks skip the released player.
            mediaPlayer = null;
        }
    }

    /**
     * 条件为非VIP 播放时间>=关键帧的设定时间
     */
    private void enforceTrialLimit() {
        if (mediaPlayer != null) {
            // Only non-VIP identities are limited, and a keyFrame of 0 or -1 turns the check off.
            // Example: keyFrame 300 stops playback once the position reaches 300 s.
            UserInfo userInfo = UserPrefs.loadUserInfo(this);
            if (!"vip".equals(userInfo.getIdentity())) {
                if (keyFrame > 0 && mediaPlayer.getCurrentPosition() / 1000 >= keyFrame) {
                    pausePlayback();
                    if (vipDialog == null) {
                        showVipDialog();
                    } else {
                        vipDialog.show();
                    }
                    // Disables the pause button and the seek bar at the cutoff; nothing in this
                    // class enables them again.
                    pauseButton.setEnabled(false);
                    progressBar.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Converts the buffered percentage into the millisecond position of the buffered edge. For
        // example, 40 percent of a 600000 ms video marks 240000.
        progressBar.setSecondaryProgress(percent * mp.getDuration() / 100);
    }

    /**
     * 监听进度条的拖动
     */
    class Player2SeekListener implements SeekBar.OnSeekBarChangeListener {
        int seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser separates finger drags from progress set by code.
            if (fromUser) {
                seeking = true;
                // Clearing savedPosition stops a later startPlayback from jumping back to the old
                // resume point over the user's choice.
                savedPosition = 0;
                seekPosition = mediaPlayer.getDuration() * progress / seekBar.getMax();
                // The raw progress value is used directly as the target position in milliseconds.
                mediaPlayer.seekTo(progress);
                // A drag past the trial limit triggers the cutoff at once.
                enforceTrialLimit();
                resetIdleTimer();
                seeking = false;
            } else {
                seeking = false;
                // Progress changes made by code also run the trial check, so the limit is enforced
                // as the bar advances during playback.
                enforceTrialLimit();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * 重置计时，并启动控制栏计时线程
     */
    private void resetIdleTimer() {
        this.idleCounter = 3;
        // Starts ProgressTimerThread only once; later calls just refill idleCounter.
        if (progressThread == null) {
            progressThread = new ProgressTimerThread(this);
            progressThread.start();
        }
    }

    /**
     * 启动时间进度计时显示
     */
    private void schedulePositionUpdate() {
        // The null check keeps a recreated surface from starting a second update chain.
        // ProgressUpdater is given the activity and first runs 1000 ms after scheduling.
        if (uiHandler == null) {
            uiHandler = new Handler();
            uiHandler.postDelayed(new ProgressUpdater(this), 1000);
        }
    }

    /**
     * 载入保存的播放记录
     */
    private void loadPlayRecord() {
        // Only full videos, where keyFrame is negative, resume or record progress. Trial playback
        // skips the store entirely and leaves playRecordStore null.
        if (keyFrame < 0) {
            // 读取保存的播放进度
            playRecordStore = PlayHistoryStore.getInstance(this);
            if (videoUrl != null && !"".equals(videoUrl)) {
                // A first viewing only adds a record; later viewings load the stored position into
                // savedPosition for startPlayback.
                if (playRecordStore.isPlayed(videoUrl)) {
                    savedPosition = playRecordStore.getProgress(videoUrl);
                } else {
                    playRecordStore.addPlayRecord(videoUrl);
                }
            }
        }
    }

    /**
     * 读取Intent中的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");
        title = intent.getStringExtra("title");
        // 试听的课程传入关键帧，否则为-1
        keyFrame = intent.getIntExtra("keyFrame", -1);
        Logger.info("tabtab", "videoUrl=" + videoUrl);
        Logger.info("tabtab", "title=" + title);
        Logger.info("tabtab", "keyFrame=" + keyFrame);
    }

    /**
     * Builds the launch intent with the three extras that readIntent reads; pass -1 as keyFrame
     * for unrestricted playback.
     */
    public static Intent createIntent(Context context, String videoUrl, String title, int keyFrame) {
        Intent intent = new Intent(context, MediaPlayerActivity2.class);
        intent.putExtra("keyFrame", keyFrame);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * 显示dialog
     */
    private void showVipDialog() {
        dialogBuilder = new PromptDialog.PromptDialogBuilder(this);
        if ("normal".equals(UserPrefs.loadUserInfo(this).getIdentity())) {
            dialogBuilder.setTitle("提示");
            // Integer division rounds the trial length down, so a keyFrame of 90 reads as 1
            // minute.
            dialogBuilder.setMessage("非VIP会员试听时间为" + keyFrame / 60 + "分钟，成为VIP任学所有课程！");
            dialogBuilder.setNegativeButton("马上成为VIP", new ComparisonDialogListener(this));
            vipDialog = dialogBuilder.create();
            vipDialog.show();
        } else if ("".equals(UserPrefs.loadUserInfo(this).getUserid()) || UserPrefs.loadUserInfo(this).getUserid() == null) {
            dialogBuilder.setTitle("提示");
            dialogBuilder.setMessage("试听结束，您还没有注册或未登陆？");
            dialogBuilder.setNegativeButton("快速注册登陆", new RegisterDialogListener(this));
            vipDialog = dialogBuilder.create();
            vipDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here also sets the play icon, so returning to the screen needs a tap to resume.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the activity is destroyed.
        releasePlayer();
    }

    /**
     * 播放、暂停控制
     */
    class Player2ClickListener implements View.OnClickListener {
        public void onClick(View v) {
            resetIdleTimer();
            switch (v.getId()) {
                case R.id.image_pause:
                    try {
                        // playing chooses between pause and start, and each of them updates the
                        // icon itself.
                        if (playing) {
                            pausePlayback();
                        } else {
                            startPlayback();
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
}
