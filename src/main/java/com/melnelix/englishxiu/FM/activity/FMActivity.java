/*
 * Drives the FM player screen. It reads a language from its launch intent, builds a two-page pager
 * with matching indicator dots, and turns button taps into intents started on FMPlayService. State
 * comes back two ways: restoreState reads FMPlayService's static getters once at creation, and
 * PlayReceiver then applies the service's broadcast actions to the buttons, seek bar, time labels
 * and both fragments. The destroyed and seeking flags gate progress broadcasts, and the receiver
 * registered in onCreate is unregistered in onDestroy. Download and the download-list link first
 * check for a logged-in user, share first checks for a current listen id, and the share request's
 * reply is posted to handler.
 */
package com.melnelix.englishxiu.FM.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.FM.adapter.FragmentAdapter;
import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.FM.fragment.CdFragment;
import com.melnelix.englishxiu.FM.fragment.LyricFragment;
import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.FM.service.FMDownloadService;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.information.activity.InformationListActivity;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ShareUtils;
import com.melnelix.englishxiu.utils.StatusBarUtils;
import com.melnelix.englishxiu.utils.TimeUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.ArrayList;

public class FMActivity extends BaseActivity implements View.OnClickListener {
	ViewPager viewPager;
	FrameLayout bgLayout;
	private ImageView backButton, shareButton, lastButton, playButton, nextButton, modeButton, downloadButton, pauseButton;
	private TextView informationText, lineListText, myDownloadText, currentText, totalText;
	private LinearLayout pointLayout;
	private SeekBar seekBar;
	private ArrayList<Fragment> fragments;
	private FragmentAdapter pagerAdapter;
	private PlayReceiver receiver;
	private CdFragment playFragment;
	private LyricFragment contentFragment;
	/**
	 * One indicator per pager page, indexed like fragments, so dots[i] stands for page i.
	 */
	private ImageView[] dots;
	/**
	 * Read from the LANGUAGE extra, with -1 when the extra is absent. It is sent to the service at
	 * start and passed on to the online list screen.
	 */
	private int language;
	Handler handler = new FMActivityHandler(this);
	/**
	 * Set in onDestroy so that progress broadcasts handled after that point return early.
	 */
	private boolean destroyed = false;
	/**
	 * While true, UPDATA_PROGRESS broadcasts are dropped, so the thumb the user is dragging is not
	 * pulled back to the playing position. It is package-visible.
	 */
	boolean seeking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm);
		// The order matters. findViews must run before setupFragments, setListeners and
		// restoreState, which all use the views. If initFromIntent calls finish(), onCreate still
		// runs to the end, because finish only schedules the close.
		initFromIntent();
		findViews();
		StatusBarUtils.applyTranslucentStatus(this);
		setupFragments();
		setListeners();
		// The receiver is registered before restoreState reads the service snapshot, so changes
		// broadcast after registration are still applied.
		registerPlayReceiver();
		restoreState();
	}

	/**
	 * Page 0 is the CdFragment and page 1 is the LyricFragment. The dots are built after the list
	 * so their count matches it (two here).
	 */
	private void setupFragments() {
		fragments = new ArrayList<>();
		playFragment = new CdFragment();
		contentFragment = new LyricFragment();
		fragments.add(playFragment);
		fragments.add(contentFragment);
		pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		initDots();
		playFragment.setClickListener(new TabSwitchListener(this));
	}

	private void initDots() {
		dots = new ImageView[fragments.size()];
		for (int i = 0; i < fragments.size(); i++) {
			ImageView imageView = new ImageView(FMActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dots[i] = imageView;
			// The first dot starts lit because the pager opens on page 0.
			if (i == 0) {
				dots[i].setBackgroundResource(R.mipmap.dot_foused);
			} else {
				dots[i].setBackgroundResource(R.mipmap.dot_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			pointLayout.addView(imageView, layoutParams);
		}
	}

	/**
	 * Lights only the dot at pos. For pos 1 with two dots, dot 0 becomes normal and dot 1 focused.
	 * A pos outside the array lights none of them.
	 */
	void selectDot(int pos) {
		for (int i = 0; i < dots.length; i++) {
			if (i == pos) {
				dots[i].setBackgroundResource(R.mipmap.dot_foused);
			} else {
				dots[i].setBackgroundResource(R.mipmap.dot_normal);
			}
		}
	}

	/**
	 * Hands the language to FMPlayService under the GET_LANGUAGE action, with the extra keyed by
	 * the same string as the action.
	 */
	private void requestLanguage() {
		Intent intent = new Intent(this, FMPlayService.class);
		intent.setAction("FMPlayService.GET_LANGUAGE");
		intent.putExtra("FMPlayService.GET_LANGUAGE", language);
		this.startService(intent);
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp);
		bgLayout = (FrameLayout) findViewById(R.id.fl_bg);
		informationText = (TextView) findViewById(R.id.tv_information);
		lineListText = (TextView) findViewById(R.id.tv_line_list);
		myDownloadText = (TextView) findViewById(R.id.tv_my_download);
		currentText = (TextView) findViewById(R.id.tv_current);
		totalText = (TextView) findViewById(R.id.tv_total);
		pointLayout = (LinearLayout) findViewById(R.id.ll_point);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		lastButton = (ImageView) findViewById(R.id.iv_last);
		playButton = (ImageView) findViewById(R.id.iv_play);
		pauseButton = (ImageView) findViewById(R.id.iv_pause);
		nextButton = (ImageView) findViewById(R.id.iv_next);
		modeButton = (ImageView) findViewById(R.id.iv_mode);
		downloadButton = (ImageView) findViewById(R.id.iv_download);
		backButton = (ImageView) findViewById(R.id.iv_back);
		shareButton = (ImageView) findViewById(R.id.iv_share);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		informationText.setOnClickListener(this);
		lineListText.setOnClickListener(this);
		myDownloadText.setOnClickListener(this);
		currentText.setOnClickListener(this);
		totalText.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	@Override
	public void onClick(View view) {
		// tv_current and tv_total also have this listener but fall through to default, so tapping
		// them does nothing.
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_last:
				previous();
				break;
			case R.id.iv_play:
				play();
				break;
			case R.id.iv_pause:
				pause();
				break;
			case R.id.iv_next:
				next();
				break;
			case R.id.iv_download:
				download();
				break;
			case R.id.iv_mode:
				switchMode();
				break;
			case R.id.tv_information:
				this.startActivity(InformationListActivity.createIntent(FMActivity.this));
				break;
			case R.id.tv_line_list:
				// The online list screen gets the service's current listen id and this screen's
				// language.
				this.startActivity(FMOnLineActivity.createIntent(FMActivity.this, FMPlayService.getCurrentId(), language));
				break;
			case R.id.tv_my_download:
				// The same login gate as download(). A null or empty user id shows a login prompt
				// and opens LoginActivity instead of the download list.
				String userid = UserPrefs.loadUserInfo(this).getUserid();
				if (userid == null || "".equals(userid)) {
					ToastUtils.showToast(this, "请先登录或注册");
					startActivity(LoginActivity.createIntent(this, false, true, ""));
				} else {
					startActivity(new Intent(this, FMDownloadActivity.class));
				}

				break;
			case R.id.iv_share:
				share();
				break;
			default:
				break;
		}
	}

	/**
	 * If the service reports a paused state, PLAY resumes playback. Any other state sends
	 * INIT_PLAY and swaps the buttons at once. In the resume branch, the button swap is left to
	 * PlayReceiver's PLAY handling.
	 */
	private void play() {
		Intent intent = new Intent(this, FMPlayService.class);
		if ("states_pause".equals(FMPlayService.getPlayState())) {
			intent.setAction("FMPlayService.PLAY");
		} else {
			intent.setAction("FMPlayService.INIT_PLAY");
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
		}
		this.startService(intent);
	}

	/**
	 * Pause, next and previous only send an action. PlayReceiver swaps the buttons on a PAUSE
	 * broadcast but does nothing for NEXT or PREVIOUS.
	 */
	private void pause() {
		Intent intent = new Intent(this, FMPlayService.class);
		intent.setAction("FMPlayService.PAUSE");
		this.startService(intent);

	}

	private void next() {
		Intent intent = new Intent(this, FMPlayService.class);
		intent.setAction("FMPlayService.NEXT");
		this.startService(intent);
	}

	private void previous() {
		Intent intent = new Intent(this, FMPlayService.class);
		intent.setAction("FMPlayService.PREVIOUS");
		this.startService(intent);
	}

	private void switchMode() {
		// Cycles 0 → 1 → 2 → 0 starting from the service's current mode; for example, 2 becomes (2
		// + 1) % 3 = 0. The icon and toast change here, before the service receives the new mode.
		int mode = (FMPlayService.getPlayMode() + 1) % 3;
		if (mode == 0) {
			modeButton.setImageResource(R.mipmap.iv_fm_order);
			ToastUtils.showToast(this, "顺序播放");
		} else if (mode == 1) {
			modeButton.setImageResource(R.mipmap.iv_fm_loop);
			ToastUtils.showToast(this, "单曲循环");
		} else if (mode == 2) {
			modeButton.setImageResource(R.mipmap.iv_fm_random);
			ToastUtils.showToast(this, "随机播放");
		}
		Intent intent = new Intent(this, FMPlayService.class);
		intent.setAction("FMPlayService.MODE");
		intent.putExtra("FMPlayService.MODE", mode);
		this.startService(intent);
	}

	/**
	 * Anyone not logged in is sent to LoginActivity. An id already stored in FMInfoDao opens the
	 * download list. Source 0 hands the current FMEntity to FMDownloadService with INIT, or shows
	 * a load error if there is no entity. Source 1 opens the download list, and any other source
	 * does nothing.
	 */
	private void download() {
		String userid = UserPrefs.loadUserInfo(this).getUserid();
		if (userid == null || "".equals(userid)) {
			ToastUtils.showToast(this, "请先登录或注册");
			startActivity(LoginActivity.createIntent(this, false, true, ""));
			return;
		}
		int fm_id = FMPlayService.getCurrentId();
		if (FMInfoDao.getInstance(this).exists(fm_id)) {
			startActivity(new Intent(this, FMDownloadActivity.class));
		} else {
			if (FMPlayService.getPlaySource() == 0) {
				FMEntity entity = FMPlayService.getCurrentEntity();
				if (entity != null) {
					Intent intent = new Intent(this, FMDownloadService.class);
					intent.setAction("FMDownloadService.INIT");
					intent.putExtra("FMDownloadService.FM_ENTITY", entity);
					this.startService(intent);
					ToastUtils.showToast(this, "已添加到我的下载");
				} else {
					ToastUtils.showToast(this, R.string.data_load_error);
				}

			} else if (FMPlayService.getPlaySource() == 1) {
				startActivity(new Intent(this, FMDownloadActivity.class));
			}
		}
	}

	private void share() {
		try {
			RequestParams params = new RequestParams();
			RecordStore recordStore = new RecordStore();
			int fm_listen_id = FMPlayService.getCurrentId();
			// An id of -1 means nothing is selected, so only a toast is shown.
			if (fm_listen_id == -1) {
				ToastUtils.showToast(this, "请收听你喜欢的节目");
			} else {
				recordStore.setPojoField("listenId", fm_listen_id);
				// The listen id is wrapped in a RecordStore and sent as the "json" form field. The
				// reply is posted to handler with what code 1. Any exception is printed and
				// swallowed.
				params.addBodyParameter("json", recordStore.toJson());
				HttpHelper.postRequestWithWhat(params, "http://www.learn-app.example/api/app/fm/listenShare", handler, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each response field defaults to an empty string when missing, so ShareUtils.share receives
	 * non-null text, title, share path, cover path and voice path.
	 */
	void showShare(String json) {
		Logger.info("tabtab", "callShareSdk=" + json);
		RecordStore recordStore = new RecordStore(json);
		String text = "";
		if (recordStore.getOutPojoField("listen_content") != null) {
			text = recordStore.getOutPojoField("listen_content").toString();
		}
		String sharePath = "";
		if (recordStore.getOutPojoField("share_path") != null) {
			sharePath = recordStore.getOutPojoField("share_path").toString();
		}
		String voicePath = "";
		if (recordStore.getOutPojoField("voice_path") != null) {
			voicePath = recordStore.getOutPojoField("voice_path").toString();
		}
		String title = "";
		if (recordStore.getOutPojoField("listen_title") != null) {
			title = recordStore.getOutPojoField("listen_title").toString();
		}
		String coverPath = "";
		if (recordStore.getOutPojoField("cover_path") != null) {
			coverPath = recordStore.getOutPojoField("cover_path").toString();
		}
		ShareUtils.share(this, null, false, text, title, sharePath, coverPath, voicePath);
	}

	/**
	 * 初始化
	 */
	private void initFromIntent() {
		// A notification launch returns before the language check. In that case the screen neither
		// closes nor asks the service for a language, even when language is -1. Otherwise -1
		// closes the screen with a toast, and any other value is sent through requestLanguage.
		Intent data = getIntent();
		language = data.getIntExtra("LANGUAGE", -1);
		boolean notification = data.getBooleanExtra("NOTIFICATION_OPEN", false);
		if (notification) {
			return;
		}

		if (language == -1) {
			finish();
			ToastUtils.showToast(FMActivity.this, "数据加载失败，请用户重试~");
			return;
		}

		requestLanguage();
	}

	/**
	 * Writes the two extras that initFromIntent reads back.
	 */
	public static Intent createIntent(Context context, int language, boolean isNotificationOpen) {
		Intent intent = new Intent(context, FMActivity.class);
		intent.putExtra("LANGUAGE", language);
		intent.putExtra("NOTIFICATION_OPEN", isNotificationOpen);
		return intent;
	}

	/**
	 * 注册广播
	 */
	private void registerPlayReceiver() {
		// Subscribes to the eight actions PlayReceiver handles. The matching unregisterReceiver
		// call is in onDestroy.
		receiver = new PlayReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("FMPlayService.PLAY");
		filter.addAction("FMPlayService.PAUSE");
		filter.addAction("FMPlayService.STOP");
		filter.addAction("FMPlayService.NEXT");
		filter.addAction("FMPlayService.PREVIOUS");
		filter.addAction("FMPlayService.UPDATA_PROGRESS");
		filter.addAction("FMPlayService.UPDATA_CONTENT");
		filter.addAction("FMPlayService.ACTIVITY_FINISH");
		registerReceiver(receiver, filter);
	}

	/**
	 * 恢复activity状态
	 */
	private void restoreState() {
		// A state other than play or pause leaves the buttons as the layout sets them, and a mode
		// outside 0 to 2 keeps the layout's icon.
		String playState = FMPlayService.getPlayState();
		if ("states_play".equals(playState)) {
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			playFragment.setPlaying(true);
		} else if ("states_pause".equals(playState)) {
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			playFragment.setPlaying(false);
		}

		int mode = FMPlayService.getPlayMode();
		if (mode == 0) {
			modeButton.setImageResource(R.mipmap.iv_fm_order);
		} else if (mode == 2) {
			modeButton.setImageResource(R.mipmap.iv_fm_random);
		} else if (mode == 1) {
			modeButton.setImageResource(R.mipmap.iv_fm_loop);
		}

		int current = FMPlayService.getProgress();
		int total = FMPlayService.getDuration();
		currentText.setText(TimeUtils.formatDuration(current));
		totalText.setText(TimeUtils.formatDuration(total));
		// The seek bar's max is the duration and its progress the position, in the same units that
		// TimeUtils formats for the labels.
		seekBar.setMax(total);
		seekBar.setProgress(current);

		// Cover, title and content are applied only when they are non-null and non-empty.
		if (FMPlayService.getCoverPath() != null && !"".equals(FMPlayService.getCoverPath())) {
			playFragment.setCoverPath(FMPlayService.getCoverPath());
			loadCover(FMPlayService.getCoverPath());
		}

		if (FMPlayService.getTitle() != null && !"".equals(FMPlayService.getTitle())) {
			playFragment.setTitle(FMPlayService.getTitle());
		}

		if (FMPlayService.getContent() != null && !"".equals(FMPlayService.getContent())) {
			contentFragment.setContent(FMPlayService.getContent());
		}
	}

	private void loadCover(String cover) {
		int source = FMPlayService.getPlaySource();
		String finalPath = cover;
		// source 1 plays a downloaded file from local storage
		if (1 == source) {
			finalPath = "file://" + finalPath;
		}
		ImageLoader.getInstance().loadImage(finalPath, new ImageLoadListener(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Pairs with registerPlayReceiver; a registered receiver left behind after destroy would
		// leak this activity.
		unregisterReceiver(receiver);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch views
	 * directly.
	 */
	private class PlayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if ("FMPlayService.PLAY".equals(action)) {
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				playFragment.setPlaying(true);
			} else if ("FMPlayService.PAUSE".equals(action)) {
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				playFragment.setPlaying(false);
			} else if ("FMPlayService.UPDATA_PROGRESS".equals(action)) {
				if (destroyed || seeking) {
					return;
				}
				// Missing extras default to -1.
				int c = intent.getIntExtra("CURRENT_POSITION", -1);
				int m = intent.getIntExtra("MAX", -1);
				int s = intent.getIntExtra("SECONDARY_PROGRESS", -1);
				currentText.setText(TimeUtils.formatDuration(c));
				totalText.setText(TimeUtils.formatDuration(m));
				seekBar.setProgress(c);
				seekBar.setMax(m);
				// SECONDARY_PROGRESS is treated as a percentage of the max. For example, s = 40
				// with m = 300000 gives 40 * 300000 / 100 = 120000. Multiplying before dividing
				// keeps integer division from truncating the percentage to zero.
				seekBar.setSecondaryProgress(s * m / 100);
			} else if ("FMPlayService.STOP".equals(action)) {
				// Stop resets both labels, the progress and the secondary progress to zero, but
				// leaves the bar's max as it was.
				currentText.setText(TimeUtils.formatDuration(0L));
				totalText.setText(TimeUtils.formatDuration(0L));
				seekBar.setProgress(0);
				seekBar.setSecondaryProgress(0);
				playFragment.setPlaying(false);
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
			} else if ("FMPlayService.NEXT".equals(action) || "FMPlayService.PREVIOUS".equals(action)) {
				// nothing to update here
			} else if ("FMPlayService.UPDATA_CONTENT".equals(action)) {
				String content = intent.getStringExtra("CONTENT");
				String title = intent.getStringExtra("TITLE");
				String cover = intent.getStringExtra("COVER");
				String state = intent.getStringExtra("PLAY_STATES");

				// Each extra is applied only when non-null, so missing fields keep the previous
				// cover, title or text.
				if (cover != null) {
					playFragment.setCoverPath(cover);
				}
				if (title != null) {
					playFragment.setTitle(title);
				}
				// A play state resets the disc rotation. Any other state calls
				// setPlayingSilently(false).
				if ("states_play".equals(state)) {
					playFragment.resetRotation();
				} else {
					playFragment.setPlayingSilently(false);
				}
				if (content != null) {
					contentFragment.setContent(content);
				}
				if (title != null) {
					contentFragment.setTitle(title);
				}
				loadCover(cover);
			} else if ("FMPlayService.ACTIVITY_FINISH".equals(action)) {
				// Shows a network error toast and closes the screen.
				ToastUtils.showToast(FMActivity.this, R.string.network_error);
				finish();
			}
		}
	}
}
