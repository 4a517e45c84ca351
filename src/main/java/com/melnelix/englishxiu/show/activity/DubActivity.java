/*
 * Plays a dubbing video, records the user's voice for each subtitle segment, and mixes the result
 * into a new video. onCreate reads the video id from the Intent and sends two HTTP requests, and
 * their replies come back through handler, tagged MSG_REQUEST_VIDEO_DATA or
 * MSG_REQUEST_SUBTITLE_DATA. The video reply starts downloading video.mp4 and bgm.mp3 into a
 * folder for that video under DUB_FILE_DIR, and startVideoIfReady starts playback only when both
 * readiness flags are set and the video file exists. Package-private fields such as dubEntities,
 * segmentStart, segmentEnd and countdown stay visible to the listener, task and thread classes
 * built with this activity. The commit button checks that every segment is recorded before it
 * starts DubWorkerThread and shows the progress dialog.
 */
package com.melnelix.englishxiu.show.activity;

import static com.melnelix.englishxiu.utils.PathConstants.DRAFTS_DIR;
import static com.melnelix.englishxiu.utils.PathConstants.DUB_FILE_DIR;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.bluesky.ffmpegapi.FFmpegApiUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.DubAdapter;
import com.melnelix.englishxiu.show.db.DraftsBoxDao;
import com.melnelix.englishxiu.show.model.DubDetialEntity;
import com.melnelix.englishxiu.show.model.DubEntity;
import com.melnelix.englishxiu.utils.AudioController;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CtrListView;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ListDialog;
import com.melnelix.englishxiu.utils.LoadingDialog;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.TimeUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.VideoPlayer;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 配音视频的播放和录音
 */
public class DubActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "tabtab_" + DubActivity.class.getSimpleName();
	/**
	 * These "what" codes go to HttpHelper so that the shared handler can tell the video-info reply
	 * from the subtitle reply.
	 */
	static final int MSG_REQUEST_VIDEO_DATA = 1;
	static final int MSG_REQUEST_SUBTITLE_DATA = 2;
	/**
	 * startPlayback resets countdown to this value each time it is called.
	 */
	private static final int COUNTDOWN_SECONDS = 3;
	ImageView backButton;
	private ImageView pauseButton;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private TextView nameView;
	private TextView watchCountView;
	private SeekBar seekBar;
	private SurfaceView surfaceView;
    CtrListView listView;
    private TextView commitButton;
	ProgressBar videoProgressBar;//视频下载的进度
	ProgressBar bgmProgressBar;//背景音乐下载的进度
	LinearLayout bgmProgressLayout;
	LinearLayout videoProgressLayout;
	LinearLayout widgetLayout;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private Timer timer;
	private TimerTask timerTask;
	private DubAdapter dubAdapter;//获取配音字幕结果 后使用
	MediaPlayer mediaPlayer;
	VideoPlayer videoPlayer;//视频播放器
	AudioController audioController;//音频控制对象
	LoadingDialog progressDialog;//进度条对话
	private LoadingDialog.Builder progressDialogBuilder;//进度条对话
	private Thread playThread;
	/**
	 * Created when the field is initialized, so initViews can give it to listView before any
	 * request is sent.
	 */
	Handler handler = new DubMessageHandler(this);//主线程中使用
	private HttpHandler<File> videoDownloader;
	private HttpHandler<File> bgmDownloader;
	ListDialog exitDialog;
	private ListDialog.Builder exitDialogBuilder;
    List<DubEntity> dubEntities;//获取配音字幕结果 后使用
    /**
     * Starts as the Intent extra and is then replaced by the server's video_id in
     * handleVideoResponse. Every folder under DUB_FILE_DIR and DRAFTS_DIR is keyed by it.
     */
    String videoId;//获取视频信息 后使用  作为文件保存的主文件夹名
    private String videoPath;//获取视频信息 后使用
	private String bgMusicPath;//获取视频信息 后使用
    private String coverPath;//获取视频信息 后使用
    private String videoName;//获取视频信息 后使用
	/**
	 * Length returned by cpMusicFromJNI. convertAudio passes it on to onBgmLoaded only when it is
	 * above -1, and setupAdapter later hands it to DubAdapter.
	 */
	private long bgmLength;
	int selectedIndex;
	/**
	 * Bounds of the current segment, written through setSegment: from the first entry at setup,
	 * and from the first unrecorded entry on commit.
	 */
	int segmentStart;
	int segmentEnd;
	int countdown;
	int lastPosition = 0;
	private boolean initialized = true;
	/**
	 * bgmReady is set in onBgmLoaded and, together with mediaPlayerReady, gates startVideoIfReady.
	 * handleVideoResponse resets both flags to false whenever a new video reply arrives.
	 */
	private boolean bgmReady = false;
	boolean mediaPlayerReady = false;
	boolean destroyed = false;

	/**
	 * 启动Activity
	 * @return Intent
	 */
	public static Intent createIntent(Context context, String videoId){
		// The extra key must match the one readVideoId reads.
		Intent intent = new Intent(context, DubActivity.class);
		intent.putExtra("videoId", videoId);
		return intent;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub);
        MyApplication.getInstance().addActivity(DubActivity.this);
        // Must run before the two requests, because both put videoId into their query.
        readVideoId();
        initViews();
		requestVideoInfo();
		requestSubtitleList();
    }

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);//返回按钮
		pauseButton = (ImageView) findViewById(R.id.iv_pause);//播放按钮
		seekBar = (SeekBar) findViewById(R.id.sb);//进度条
		surfaceView = (SurfaceView) findViewById(R.id.sv);//视频播放的SuerfaceView
		nameView = (TextView) findViewById(R.id.tv_video_name);
		watchCountView = (TextView) findViewById(R.id.tv_video_watch);
		currentTimeView = (TextView) findViewById(R.id.tv_current_time);
		totalTimeView = (TextView) findViewById(R.id.tv_total_time);
		listView = (CtrListView) findViewById(R.id.ctrLsv);
		listView.setHandler(handler);
		videoProgressBar = (ProgressBar) findViewById(R.id.pb_video);
		bgmProgressBar = (ProgressBar) findViewById(R.id.pb_bgm);
		bgmProgressLayout = (LinearLayout) findViewById(R.id.ll_bgm_progress);
		videoProgressLayout = (LinearLayout) findViewById(R.id.ll_video_progress);
		widgetLayout = (LinearLayout) findViewById(R.id.ll_widget);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_animation);
		loadingImage = (ImageView) findViewById(R.id.iv_loading_animation);
	}

	/**
	 * 访问网络请求视频信息
	 */
	private void requestVideoInfo(){
		try {
			RecordStore r = new RecordStore();
			r.setPojoField("videoId",videoId);
			// The RecordStore JSON is URL-encoded as UTF-8 into the json query parameter. An
			// encoding exception is only printed, and then no request is made.
			HttpHelper.getRequestWithWhat("http://www.dubapp.example/api/app/vshow/video?json="+URLEncoder.encode(r.toJson(),"UTF-8"),handler,MSG_REQUEST_VIDEO_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理视频信息GSON
	 */
	void handleVideoResponse(String gson){
		Logger.info(TAG, gson);
		RecordStore store = new RecordStore(gson);
		// Any rtcode other than "0000" leaves the screen as it is and starts no downloads.
		if("0000".equals(store.getRtcode())){
			// The spinner stays visible until hideLoading runs. Both flags are reset so that
			// playback waits for the new downloads.
			showLoading();
			mediaPlayerReady = false;
			bgmReady = false;
			Map<String, Object> map = (Map<String, Object>) store.getOutPojoField("video");
			// video_play_count and video_id are read with toString rather than a cast, so a
			// numeric JSON value also works. If either key is missing, this throws
			// NullPointerException.
			String count = map.get("video_play_count").toString();
			videoName = (String) map.get("video_name");
			videoPath = (String)  map.get("video_path");
			bgMusicPath = (String)  map.get("bgMusic_path");
			coverPath = (String)  map.get("cover_path");
			videoId = map.get("video_id").toString();
			nameView.setText(videoName);
			watchCountView.setText(count+"次观看");
            // One folder per video id holds the downloads and the files that mixAndFinish reads
            // and writes.
            File dubFileDir = new File(DUB_FILE_DIR +videoId);//以视频ID为 索引的文件夹
            if(!dubFileDir.exists()){//如果文件夹不存在
                dubFileDir.mkdirs();//创建
            }
			File videoFile = new File(dubFileDir.getAbsolutePath()+"/video.mp4");
			if(videoFile.exists()){
				videoFile.delete();//执行一次下载,先删除本地原视频文件
			}
			File bgmFile = new File(dubFileDir.getAbsolutePath()+"/bgm.mp3");
			if(bgmFile.exists()){
				bgmFile.delete();//执行一次下载，先删除原背景音乐文件
			}
			// One HttpUtils with a 10 000 ms timeout serves both downloads. The returned handlers
			// are kept so cancelDownloads can stop them, and the boolean argument is xUtils'
			// autoResume flag.
			HttpUtils utils = new HttpUtils(10 * 1000);
			videoDownloader = utils.download("http://media.dubapp.example/"+videoPath, videoFile.getAbsolutePath(),true,new VideoDownloadCallback(this));
			bgmDownloader = utils.download("http://media.dubapp.example/"+bgMusicPath, bgmFile.getAbsolutePath(),true,new AudioDownloadCallback(this));
		}
	}

	/**
	 * Builds the player on audioPath, attaches the subtitle list, selects the first segment and
	 * starts the countdown. dubEntities must be non-empty, because get(0) throws on an empty list.
	 */
	final void setupPlayback(String audioPath){
		videoProgressLayout.setVisibility(View.INVISIBLE);
		prepareMediaPlayer(audioPath);
		setupAdapter();
		setSegment(dubEntities.get(0).getBeginTime(), dubEntities.get(0).getEndTime());
		// The duration is read right after the player is set up so the seek bar's range can be
		// sized.
		if(mediaPlayer != null){
			seekBar.setMax(mediaPlayer.getDuration());//设置进度条
		}
		setupListeners();
		startPlayback();
	}

	/**
	 * Decodes the MP3 into PCM, then copies the PCM to musicCopy. The native result strings are
	 * compared exactly, so any other message ends the chain without calling onBgmLoaded.
	 */
	final void convertAudio(final String sourcePath, final String bgmAAC, final String bgmPCM,final String musicCopy) {
		String s2pcmResult = FFmpegApiUtil.Mp3ToPcmFromJNI(sourcePath, bgmPCM);
		Logger.info(TAG,s2pcmResult);
		if("Mp3toPcm Done".equals(s2pcmResult)){
			bgmLength = FFmpegApiUtil.cpMusicFromJNI(bgmPCM, musicCopy);
			Logger.info(TAG,"fileLen="+bgmLength);
			if(bgmLength>-1){
				onBgmLoaded(bgmLength);
			}
		}
	}

    /**
     * 请求视频歌词GSON
     */
    private void requestSubtitleList(){
        try {
            RecordStore r = new RecordStore();
            r.setPojoField("videoId",videoId);
            HttpHelper.getRequestWithWhat("http://www.dubapp.example/api/app/vshow/ShowVideoSunTitleList?json="+URLEncoder.encode(r.toJson(),"UTF-8"),handler,MSG_REQUEST_SUBTITLE_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理字幕信息GSON
     */
    final void handleSubtitleResponse(String gson){
		RecordStore store = new RecordStore(gson);
		if("0000".equals(store.getRtcode())){
			List<Map<String,Object>> mapList = store.getOutList();
			Gson g = new Gson();
			String json = g.toJson(mapList);
			// The anonymous TypeToken subclass keeps the generic element type that erasure would
			// otherwise drop.
			Type listType=new TypeToken<List<DubEntity>>(){}.getType();
			dubEntities = g.fromJson(json, listType);
			loadLocalRecords();
		}
	}

	/**
	 * 本地草稿箱中有草稿数据
	 */
	private void loadLocalRecords(){
		// A draft row whose folder no longer exists is deleted. When the folder does exist,
		// DubRecordingFilter is shown each file in it, and the array that listFiles returns is not
		// used.
		boolean exist = DraftsBoxDao.getInstance(this).hasDraft(videoId);
		if(exist){//本地有视频ID的草稿箱
			File saveDir = new File(DRAFTS_DIR +videoId);
			if(saveDir.exists()){//如果草稿文件夹存在
				saveDir.listFiles(new DubRecordingFilter(this));
			}else{
				DraftsBoxDao.getInstance(this).deleteDraft(videoId);
			}
		}
	}

	/**
	 * Needs videoPlayer to exist already, so prepareMediaPlayer must run first, as setupPlayback
	 * does. The footer is added before setAdapter because older Android ListViews require that
	 * order.
	 */
	private void setupAdapter(){
		audioController = AudioController.getInstance();
		dubAdapter = new DubAdapter(this, dubEntities, videoId, videoPlayer, audioController,
				selectedIndex, bgmLength, listView, handler);
		View commitView = View.inflate(this, R.layout.item_mix_button, null);//最后一条合成按钮
		commitButton = (TextView) commitView.findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		listView.addFooterView(commitView);
		listView.setAdapter(dubAdapter);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * 音频未录播放之前，配置播放器
	 */
	private void prepareMediaPlayer(String path){
		// DubActionListener receives the player's events. mediaPlayer is kept so the seek bar and
		// the progress timer can read position and duration.
		videoPlayer = new VideoPlayer();
		videoPlayer.setListener(new DubActionListener(this));//注册播放器监听事件
		videoPlayer.setup(handler, path, surfaceView);
		mediaPlayer = videoPlayer.getMediaPlayer();//供SeekBar使用
	}

	private void setupListeners(){
		listView.setOnReboundFinishedListener(new DubListListener(this));
		startProgressTimer();
		surfaceView.setOnTouchListener(new DubTouchToggleListener(this));
		backButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
	}

	/**
	 * Marks the background music as ready and retries the start check against the downloaded
	 * video.mp4.
	 */
	public void onBgmLoaded(long length){
		bgmReady = true;
		bgmLength = length;
		String path = DUB_FILE_DIR +videoId+ "/video.mp4";
		startVideoIfReady(path);
	}

	/**
	 * Playback needs bgmReady, mediaPlayerReady and the video file on disk. The start itself runs
	 * as DubDelayedStartTask through handler rather than directly on the caller's thread.
	 */
	final void startVideoIfReady(String path){
		if(bgmReady && mediaPlayerReady && new File(path).exists()){
			handler.post(new DubDelayedStartTask(this, path));
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				showExitDialog();
				break;
			case R.id.iv_pause:
				if(videoPlayer != null){
					// Toggles based on the player's own state, and does nothing until the player
					// exists.
					if(videoPlayer.isPlayingNow()){
						pausePlayback();
					}else{
						resumePlayback();
					}
				}
				break;
			case R.id.tv_commit://最后一条合成按钮
				// Playback is paused first, because checkAllRecorded may restart it when it jumps
				// to a missing segment.
				pausePlayback();
				boolean allcomplete = checkAllRecorded();
				if(allcomplete){
					showProgressDialog();//按钮 显示 进度动画
					new DubWorkerThread(DubActivity.this).start();//配音结果视频如果未生成，生成配音视频
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Encodes bgm.pcm to bgm.aac, then combines video.mp4 with bgm.aac into result_video.mp4 and
	 * opens DubResultActivity. A failure at either step is reported by a task posted to handler.
	 */
	final void mixAndFinish(){
		DubDetialEntity entity = new DubDetialEntity(DUB_FILE_DIR +videoId+ "/result_video.mp4", videoId,
				videoName, coverPath, videoPath);
		String pcmToAAC = FFmpegApiUtil.PcmToAACFromJNI(DUB_FILE_DIR +videoId+ "/bgm.pcm", DUB_FILE_DIR +videoId+ "/bgm.aac");
		if("PcmToAAC Done".equals(pcmToAAC)){
			String avMix = FFmpegApiUtil.AVmixFromJNI(DUB_FILE_DIR +videoId+ "/video.mp4", DUB_FILE_DIR +videoId+ "/bgm.aac", DUB_FILE_DIR +videoId+ "/result_video.mp4");
			if("AVmix Done".equals(avMix)){
				progressDialog.dismiss();//隐藏进度对话框
				startActivity(DubResultActivity.createIntent(this, entity));
			}else{
				Logger.error(TAG, "AVmix失败");
				handler.post(new SynthesisFailureTask(this));
			}
		}else{
			handler.post(new SynthesisFailureReportTask(this));
			Logger.error(TAG, "PcmToAAC失败");
		}
	}

	/**
	 * Stops at the first entry whose isRecord is false: it scrolls to that entry, makes it the
	 * current segment, resumes playback and shows a toast. Returns true only when every entry is
	 * recorded, which includes an empty list.
	 */
	private boolean checkAllRecorded(){
		boolean allcomplete = true;
		for(int i=0;i<dubEntities.size();i++){
			DubEntity temp = dubEntities.get(i);
			if(!temp.isRecord()){
				allcomplete = false;
				listView.setSelection(i);
				setSegment(dubEntities.get(i).getBeginTime(), dubEntities.get(i).getEndTime());
				if(!videoPlayer.isPlayingNow()){
					videoPlayer.startPlayback();
				}
				ToastUtils.showToast(this,"请完成所有录音");
				break;
			}
		}
		return allcomplete;
	}

	void setSegment(int begin, int end){
		segmentStart = begin;
		segmentEnd = end;
	}

	private void showLoading(){
		// The rotation uses a linear interpolator, so the spinner turns at a constant speed.
		Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.video_loading);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(interpolator);
		if(rotateAnimation != null){
			loadingLayout.setVisibility(View.VISIBLE);
			loadingImage.startAnimation(rotateAnimation);
		}
	}

	/**
	 * Does nothing while loadingImage is null.
	 */
	final void hideLoading(){
		if(loadingImage != null){
			loadingImage.clearAnimation();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Schedules DubPlaybackLoopTask with no delay and a 55 ms period, about 18 ticks per second.
	 * An existing Timer is reused, but each call schedules a new task.
	 */
	private void startProgressTimer(){
		if(timer == null){
			timer = new Timer();
		}
		timerTask = new DubPlaybackLoopTask(this);
		timer.schedule(timerTask, 0, 55);
	}

	/**
	 * Updates views from mediaPlayer's position and duration, so it must run on the main thread.
	 */
	final void updateProgress(){
		seekBar.setProgress(mediaPlayer.getCurrentPosition());//设置进度条
		seekBar.setMax(mediaPlayer.getDuration());
		totalTimeView.setText(TimeUtils.formatDuration(mediaPlayer.getDuration()));
		currentTimeView.setText(TimeUtils.formatDuration(mediaPlayer.getCurrentPosition()));
	}

	/**
	 * Resets countdown to 3 on each call, but starts DubCountdownThread2 only if no thread has
	 * been created yet.
	 */
	final void startPlayback() {
		countdown = COUNTDOWN_SECONDS;
		if(playThread == null){
			playThread = new DubCountdownThread2(this);
			playThread.start();
		}
	}

	/**
	 * Hands the whole per-video folder, with its downloads and mixed output, to
	 * FileUtils.clearDirectory.
	 */
	private void deleteTempFiles(){
		File tempDir = new File(DUB_FILE_DIR +videoId);
		FileUtils.clearDirectory(tempDir);
	}

	private void readVideoId(){
		Intent intent = getIntent();
		videoId = intent.getStringExtra("videoId");
	}

	/**
	 * Both toggles check videoPlayer and its MediaPlayer, so a click or onPause before
	 * setupPlayback does nothing. Each toggle flips the button icon to match.
	 */
	final void resumePlayback(){
		if(videoPlayer != null && videoPlayer.getMediaPlayer() != null){
			videoPlayer.startPlayback();
			pauseButton.setImageResource(R.mipmap.pause_btn);
		}
	}

	final void pausePlayback(){
		if(videoPlayer != null && videoPlayer.getMediaPlayer() != null){
			videoPlayer.pausePlayback();
			pauseButton.setImageResource(R.mipmap.play_btn);
		}
	}

	private void releaseRecorder(){
		if(videoPlayer != null && videoPlayer.getMediaPlayer() != null){
			videoPlayer.release();
		}
	}

	/**
	 * Both handlers stay null until handleVideoResponse runs.
	 */
	private void cancelDownloads(){
		if(videoDownloader != null){
			videoDownloader.cancel();
		}
		if(bgmDownloader != null){
			bgmDownloader.cancel();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		pausePlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// Downloads are cancelled before deleteTempFiles clears the folder they write into.
		cancelDownloads();
		destroyed = true;
		releaseRecorder();//关闭音频
		deleteTempFiles();//删除临时文件
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog(){
		// Built lazily once and then reused; DubActionDialogListener handles the three options.
		if(exitDialog == null){
			ArrayList<String> options = new ArrayList<String>();
			options.add("继续配音");
			options.add("添加到草稿箱");
			options.add("直接返回");
			exitDialogBuilder = new ListDialog.Builder(this);
			exitDialogBuilder.setTitle("你还没有完成配音，你是否？");
			exitDialogBuilder.setItems(options);
			exitDialog = exitDialogBuilder.create();
			exitDialogBuilder.setOnItemClickListener(new DubActionDialogListener(this));
		}
		exitDialog.show();
	}

	/**
	 * Shows each file in the per-video folder to DubFileCopyFilter and stores the number it
	 * accepts as current_dub, with max_dub set to the number of subtitle entries. For example, 3
	 * accepted files out of 8 entries stores 3 and 8.
	 */
	final void saveVideoRecord(final String videoId){
		File fileDir = new File(DUB_FILE_DIR +videoId);
		File coverFile = new File(DRAFTS_DIR +videoId+"/cover.jpg");
		File saveDir = new File(DRAFTS_DIR +videoId);
		if(!saveDir.exists()){
			saveDir.mkdirs();
		}
		File[] inputFiles = fileDir.listFiles(new DubFileCopyFilter(this, videoId));
		final ContentValues values = new ContentValues();
		values.put("video_id", videoId);
		values.put("video_name", videoName);
		values.put("max_dub", dubEntities.size());
		if(inputFiles != null){
			values.put("current_dub", inputFiles.length);
		}else{
			values.put("current_dub", 0);
		}
		// Without a local cover, the row is written by VideoCoverDownloadCallback after the
		// download. With one, cover_path is set, and the row is updated if a draft already exists
		// or inserted if not.
		if(!coverFile.exists()){
			HttpUtils httpUtils = new HttpUtils(10 * 1000);
			httpUtils.download("http://media.dubapp.example/" + coverPath, coverFile.getAbsolutePath(),new VideoCoverDownloadCallback(this, values, videoId));
		}else{
			values.put("cover_path", coverFile.getAbsolutePath());
			if(DraftsBoxDao.getInstance(this).hasDraft(videoId)){//如果草稿箱中有改草稿了
				DraftsBoxDao.getInstance(this).update(values, "video_id=?", new String[]{videoId});
			}else{
				DraftsBoxDao.getInstance(this).insert(values);
			}
		}
	}

	private void showProgressDialog(){
		// Built fresh on each commit and not dismissed by an outside touch. mixAndFinish dismisses
		// it on success.
		progressDialogBuilder = new LoadingDialog.Builder(this);
		progressDialog = progressDialogBuilder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
