/*
 * Shows the finished dub, lets the user play, pause and upload it, and keeps a local copy of the
 * result. On creation it reads the dub detail from the intent, schedules a delayed task on the
 * shared handler, wires the buttons, and copies the result video into the result directory with a
 * database row. initPlayer attaches the buffering, seek and touch listeners once player holds a
 * MediaPlayer. saveDraft records startTime, and deleteDraft uses it to find that same copy and
 * row, so saveDraft must run first.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.db.DraftsBoxDao;
import com.melnelix.englishxiu.show.db.DubResultDao;
import com.melnelix.englishxiu.show.model.DubDetialEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.LoadingDialog;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.VideoPlayer2;

import java.io.File;

public class DubResultActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout widgetLayout;

	// video
	SurfaceView videoSurface;
	// player
	VideoPlayer2 player;
	MediaPlayer mediaPlayer;


	private ImageView controlButton;
	SeekBar progressBar;
	TextView currentTimeView;
	TextView durationView;
	private TextView uploadShareButton;
	private TextView backModifyButton;

	private Thread playbackThread;
	/**
	 * One handler carries the delayed start task, the progress updater and result messages, all
	 * bound to this activity.
	 */
	Handler handler = new ResultMessageHandler(this);

	int countdown;
	boolean seeking = false;
	boolean released = false;

	LoadingDialog.Builder taskCallback;
	LoadingDialog taskManager;

	DubDetialEntity dubDetail;

	private HttpHandler<String> uploadHandler;

	/**
	 * Set once in saveDraft and used to name the copied file; for example 12345 gives
	 * DUB_RESULT_DIR + "12345.mp4", and deleteDraft rebuilds that name from it.
	 */
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dub_result);
		MyApplication.getInstance().addActivity(this);

		// readIntent must come before saveDraft, which dereferences dubDetail, and bindViews must
		// come before bindClicks.
		bindViews();
		readIntent();
		postInitialUpdate();
		bindClicks();
		saveDraft();
	}

	private void postInitialUpdate() {
		
		// Runs the merge start task 1000 ms after creation, on the thread that owns handler.
		handler.postDelayed( new MergeStartTask(this),1000);
	}

	private void bindViews() {
		widgetLayout = (LinearLayout) findViewById(R.id.ll_widget);

		videoSurface = (SurfaceView) findViewById(R.id.sv_video);

		controlButton = (ImageView) this.findViewById(R.id.iv_ctr);
		progressBar = (SeekBar) this.findViewById(R.id.sb);
		currentTimeView = (TextView) this.findViewById(R.id.tv_current);
		durationView = (TextView) this.findViewById(R.id.tv_duration);

		uploadShareButton = (TextView) this
				.findViewById(R.id.tv_upload_and_share);
		backModifyButton = (TextView) this
				.findViewById(R.id.tv_back_and_modify);
	}

	/**
	 * Works only after player has been assigned; if player holds no MediaPlayer yet, no listeners
	 * are attached and progress updates are not started.
	 */
	final void initPlayer() {
		mediaPlayer = player.getMediaPlayer();

		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(new ResultBufferingListener(this));
			progressBar
					.setOnSeekBarChangeListener(new DubSeekBarListener(this));
			startSeekUpdates();

			videoSurface.setOnTouchListener(new DubTouchListener(this));
		}
	}

	private void bindClicks() {
		controlButton.setOnClickListener(this);
		backModifyButton.setOnClickListener(this);
		uploadShareButton.setOnClickListener(this);
	}

	private void startSeekUpdates() {
		// Schedules the first progress update one second after the player is set up.
		handler.postDelayed(new DubProgressUpdater(this), 1000);
	}

	final void startPlayback() {
		// countdown is set to 3 on every call, but the thread is created only once. Repeated calls
		// never start a second one.
		countdown = 3;
		if (playbackThread == null) {
			playbackThread = new DubCountdownThread(this);
			playbackThread.start();
		}
	}

	/**
	 * The extra key must match the one readIntent reads.
	 */
	public static Intent createIntent(Context context,
			DubDetialEntity dubDetail) {
		Intent intent = new Intent(context, DubResultActivity.class);

		intent.putExtra("DUB_DETIAL_ENTITY", dubDetail);
		
		return intent;
	}

	private void readIntent() {
		Intent intent = getIntent();
		dubDetail = (DubDetialEntity) intent.getSerializableExtra("DUB_DETIAL_ENTITY"); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ctr:
			// A null or stopped player goes to playVideo, which itself does nothing without a
			// MediaPlayer.
			if (player != null && player.isPlaying()) {
				pauseVideo();
			} else {
				playVideo();
			}
			break;

		case R.id.tv_upload_and_share:
			// Playback is paused before the upload starts so the video does not keep running
			// during it.
			pauseVideo();
			uploadDub();
			break;
		case R.id.tv_back_and_modify:
			finish();
			break;
		default:
			break;
		}
	}



	private void uploadDub() {

		// The uploaded file is the result video path itself, not the copy made by saveDraft.
		File videoFile = new File(dubDetail.getResultVideoPath());
		RecordStore json = new RecordStore();
		// A failure while filling the JSON is only printed; the request is still sent with
		// whatever fields were set.
		try {
			json.setPojoField("userId", UserPrefs.loadUserInfo(this)
					.getUserid());
			json.setPojoField("videoId", dubDetail.getVideoId());
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}


		RequestParams params = new RequestParams();

		// The request is multipart: a JSON text field holding userId and videoId, and the video
		// file under Filedata.
		params.addBodyParameter("json", json.toJson());
		params.addBodyParameter("Filedata", videoFile);
	
		// 10*1000 gives HttpUtils a 10000 ms timeout.
		HttpUtils httpUtils = new HttpUtils(10*1000);
		
		// The handle is kept in uploadHandler, and the response goes to DubUploadCallback.
		uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST , 
				"http://www.dubbing-app.example/api/app/vshow/dubSubmit", 
				params ,new DubUploadCallback(this));
		

	}

	private void saveDraft() {
		startTime = System.currentTimeMillis();
		// Creates the whole result directory path on first use so the copy below has a target.
		File file = new File(AppUtils.DUB_RESULT_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The copy is named after startTime, so each opening of this screen makes a separate file.
		int resultCopyFile = FileUtils.copyFile(dubDetail.getResultVideoPath(), AppUtils.DUB_RESULT_DIR + startTime + ".mp4");
		//复制成功后再入库
		if(resultCopyFile==0){
			// The row stores the copied path, not the original one, so it points at the kept file.
			ContentValues values = new ContentValues();
			values.put("video_id", dubDetail.getVideoId());
			values.put("video_path", AppUtils.DUB_RESULT_DIR + startTime + ".mp4");
			values.put("video_name", dubDetail.getVideoName());
			values.put("creat_time", Long.valueOf(startTime));
			values.put("cover_path", dubDetail.getCoverPath());
			DubResultDao.getInstance(this).insert(values);
		}
	}

	/**
	 * Removes the draft row and the draft folder keyed by video id, then the copy and row made by
	 * saveDraft. Both of those paths are rebuilt from startTime, so this must run after saveDraft
	 * on the same instance.
	 */
	final void deleteDraft() {
		
		DraftsBoxDao.getInstance(this).deleteDraft(dubDetail.getVideoId());

		File file = new File(AppUtils.DRAFTS_DIR + dubDetail.getVideoId());
		if (file.exists()) {
			// The draft folder is deleted with its contents, and only when it exists.
			FileUtils.deleteRecursively(file);
		}
		
		File localFile = new File(AppUtils.DUB_RESULT_DIR + startTime + ".mp4");  
		if(localFile.exists()){
			localFile.delete();
		}
		DubResultDao dubResultDao = DubResultDao.getInstance(this);
		dubResultDao.deleteByPath(AppUtils.DUB_RESULT_DIR + startTime + ".mp4");
	}

	private void playVideo() {
		if (player != null && player.getMediaPlayer() != null) {
			player.start();
			controlButton.setImageResource(R.mipmap.pause_btn);
		}
	}

	private void releasePlayer() {
		if (player != null && player.getMediaPlayer() != null) {
			// Set only when a MediaPlayer is actually released; with no player it stays false.
			released = true;
			player.release();
		}
	}

	private void pauseVideo() {
		if (player != null && player.getMediaPlayer() != null) {
			player.pause();
			controlButton.setImageResource(R.mipmap.play_btn);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses playback and resets the button icon to play.
		pauseVideo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// The player is released after the activity is removed from the application's list.
		releasePlayer();
	}

}
