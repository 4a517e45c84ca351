/*
 * Shows one video's detail page and lets the user play it, rate-list its dubs, comment on it,
 * collect it and share it. onCreate reads the video id and fetches the detail record over HTTP.
 * updateVideoDetail fills the header view, stars, buttons and ranking row, then chains
 * requestComments, whose first page feeds the pull-up list that requestMoreComments extends.
 * Clicking the cover builds a VideoPlayer2 on the SurfaceView, shows a loading spinner and starts
 * a polling thread that copies playback position into the SeekBar. onPause pauses playback, and
 * onDestroy interrupts that thread and releases the player.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.show.adapter.CommentAdapter;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CircularImageView;
import com.melnelix.englishxiu.utils.CommentShowDialog;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.VideoPlayer2;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频详情界面
 */

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener{

	ImageView backView;
	/**
	 * Read once from the launching intent and reused by every request, the share links and the
	 * listen and dub screens.
	 */
	String videoId;//视频id
	/**
	 * Relative path from the detail reply, appended to the media host only when the cover is
	 * clicked and the player is built.
	 */
	private String videoPath;//存储视频路径

	private SurfaceView surfaceView; //显示视频SurfaceView
	private FrameLayout coverFrame;
	private ImageView playButton;
	private ImageView coverImage;
	TextView durationView;
	TextView currentTimeView;
	private TextView nameView;
	private ImageView ownerShowIcon;
	private TextView watchCountView;
	private TextView descView;
	private TextView ownerView;
	/**
	 * Relative path used both for the cover image and for the image attached to a share.
	 */
	private String coverPath;
	private String videoName;
	private String videoDesc;
	private String videoOwner;
	private TextView commentView;
	private LinearLayout shareLayout;
	private LinearLayout collectLayout;
	private ImageView collectIcon;
	private LinearLayout levelLayout;
	private LinearLayout buttonLayout;
	LinearLayout widgetLayout;
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;

	/**
	 * Server flags: "1" hides the matching button, "0" shows it and wires its click, and any other
	 * value leaves the layout's own visibility.
	 */
	private String openListen;
	private String openDub;
	private TextView listenerView;
	private TextView dubView;
	//下属评论控件
	private TextView hotCommentView;
	private TextView newCommentView;
	private TextView rankMoreView;
	private LinearLayout hotCommentContainer;
	private LinearLayout rankContainer;
	private LinearLayout newVideoContainer;
	private LinearLayout rankLayout;
	private LinearLayout hotCommentLayout;
	private LinearLayout newVideoLayout;

	/**
	 * The detail header is attached to this list as a header view, so the whole page scrolls as
	 * one list.
	 */
	PullToRefreshListView listView;
	private View headView;
	/**
	 * Holds the first comment page from showComments; later pages are appended to this same list
	 * in showMoreComments.
	 */
	private List comments;
	/**
	 * Ranking entries from the detail reply, each a map with headPicture, count, userName and
	 * dub_id.
	 */
	private List sales;
	private CommentAdapter adapter;
	Handler handler = new VideoDetailHandler(this);

	//-----播放器相关控件---------------------------------------------------------------------------
	private VideoPlayer2 player;
	/**
	 * Its max is set to the player's duration once the video is ready, so progress values are in
	 * the same units as player.getCurrentProgress().
	 */
	SeekBar seekBar;
	MediaPlayer mediaPlayer;
	/**
	 * Becomes true in the ready callback.
	 */
	boolean isReady;
	boolean released = false;
	/**
	 * Set to 3 when the cover is clicked and raised back to 3 if it is lower when the video
	 * becomes ready.
	 */
	int countdown;
	/**
	 * Shared by both places that can start the polling thread; whichever runs first creates it and
	 * the other sees it non-null and skips, and onDestroy interrupts it.
	 */
	private Thread progressThread;
//-----播放器相关控件---------------------------------------------------------------------------

	/**
	 * 组装intent
	 * @param context 上下文
	 * @param videoId 视频id
	 */
	public static Intent createIntent(Context context, String videoId) {
		// The "video_id" key must match the one initIntentData reads back.
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("video_id", videoId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initIntentData must run
		// before requestVideoDetail because the request reads videoId.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		MyApplication.getInstance().sendFMPlayAction(this);
		initIntentData();
		initView();
		requestVideoDetail();
	}

	//获取Intent传输的参数
	private void initIntentData() {
		videoId = getIntent().getStringExtra("video_id");
	}

	//初始化控件
	private void initView() {
		backView = (ImageView)findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		surfaceView = (SurfaceView) findViewById(R.id.sv_video_detail);
		seekBar = (SeekBar) findViewById(R.id.sb);
		playButton = (ImageView) findViewById(R.id.iv_ctr);
		nameView = (TextView) findViewById(R.id.tv_video_name);
		watchCountView = (TextView) findViewById(R.id.tv_video_watch);
		durationView = (TextView) findViewById(R.id.tv_duration);
		currentTimeView = (TextView) findViewById(R.id.tv_current);
		coverFrame = (FrameLayout) findViewById(R.id.fl_video_cover);
		widgetLayout = (LinearLayout) findViewById(R.id.ll_widget);
		levelLayout=(LinearLayout)findViewById(R.id.ll_level);

		shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
		collectIcon = (ImageView) findViewById(R.id.iv_collect);

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_animation);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading_animation);

		coverImage = (ImageView) findViewById(R.id.iv_video_cover);

		listView = (PullToRefreshListView) findViewById(R.id.lsv);
		// Only pull-up from the bottom is enabled; it drives paging through onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		commentView = (TextView) findViewById(R.id.tv_comment);

		//初始化listView的headView
		headView = View.inflate(this, R.layout.item_head_video_detail, null);
		// The header is inflated without a parent and is only added to the list in
		// updateVideoDetail, after the detail reply arrives.
		hotCommentView = (TextView) headView.findViewById(R.id.tv_hot_comment);
		newCommentView = (TextView) headView.findViewById(R.id.tv_new_comment);
		rankMoreView = (TextView) headView.findViewById(R.id.tv_rank_more);
		hotCommentContainer = (LinearLayout) headView.findViewById(R.id.ll_hot_comment);
		rankContainer = (LinearLayout) headView.findViewById(R.id.ll_rank);
		newVideoContainer = (LinearLayout) headView.findViewById(R.id.ll_new_video);
		rankLayout = (LinearLayout) headView.findViewById(R.id.ll_layout_rank);
		hotCommentLayout = (LinearLayout) headView.findViewById(R.id.ll_layout_hot_comment);
		newVideoLayout = (LinearLayout) headView.findViewById(R.id.ll_layout_new_video);
		descView = (TextView) headView.findViewById(R.id.tv_desc);
		ownerView = (TextView) headView.findViewById(R.id.tv_owner);
		ownerShowIcon = (ImageView)headView.findViewById(R.id.iv_owner_show);
	}

	//请求网络数据
	private void requestVideoDetail() {
		try {
			RecordStore rs = new RecordStore();
			// The record is serialised to JSON and sent as a single json parameter.
			rs.setPojoField("videoId", videoId);

			//已登录时添加入参userId
			String userId = UserPrefs.loadUserInfo(this).getUserid();
			// userId is added only for a logged-in user; an empty or null id sends the request
			// anonymously.
			if (userId != null && !"".equals(userId)) {
				rs.setPojoField("userId", userId);
			}

			// The JSON is URL-encoded because it travels in the query string of a GET.
			String json = URLEncoder.encode(rs.toJson(), "UTF-8");
			Logger.info("tabtab_VideoDetailActivity", "json=" + rs.toJson());
			String url = "http://www.videoapp.example/api/app/vshow/video?json=" + json ;
			// The trailing 1 tags this request on the shared handler, apart from comments (2),
			// collect (3) and more comments (5).
			HttpHelper.getRequestNoCache(url, handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//更新UI1
	final void updateVideoDetail(String rootStr) {
		// Runs only on the "0000" return code with a non-null video map; missing text fields fall
		// back to "", and at the end it attaches the header, wires clicks and starts the comment
		// request.
		RecordStore rs = new RecordStore(rootStr);
		if ("0000".equals(rs.getRtcode())) {
			Map map = (Map) rs.getOutPojoField("video");
			if (map != null) {
				String videoCount = map.get("video_play_count") == null ? ""
						: map.get("video_play_count").toString();
				coverPath = map.get("cover_path") == null ? "" : map.get("cover_path")
						.toString();
				videoName = map.get("video_name") == null ? "" : map.get("video_name")
						.toString();
				String videoLevel = map.get("difficulty_level") == null ? "" : map
						.get("difficulty_level").toString();
				videoDesc = map.get("video_desc") == null ? "" : map.get("video_desc").toString();
				sales = (List) map.get("sales");

				//判断是否收藏，决定收藏按钮的图标
				if(map.get("collect_id") !=null){
					// A non-null collect_id in the reply is taken as already collected, so the
					// icon starts filled; otherwise it starts empty.
					collectIcon.setImageResource(R.mipmap.collect_show_true);
				}else{
					collectIcon.setImageResource(R.mipmap.collect_show_false);
				}

				//String类型转成int类型
				int videoLevelInt = Integer.parseInt(videoLevel);
				videoOwner = map.get("video_owner") == null ? "" : map.get("video_owner").toString();
				videoPath = map.get("video_path") == null ? "" : map.get("video_path").toString();

				openListen = map.get("open_listen") == null ? "" : map.get("open_listen").toString();
				openDub = map.get("open_dub") == null ? "" : map.get("open_dub").toString();

				//显示视频封面图片
				AppUtils.displayImage(coverImage, "http://media.videoapp.example/" + coverPath);
				// Both views get the same text; the owner-show icon toggles which of the two is
				// visible.
				descView.setText("视频简介：" + videoDesc + "\n" + videoOwner);
				ownerView.setText("视频简介：" + videoDesc + "\n" + videoOwner);
				ownerShowIcon.setOnClickListener(this);

				nameView.setText(videoName);
				watchCountView.setText(videoCount + "次观看");

				//按难度等级显示星星
				for (int i = 1; i <= 5; i++) {
					// The level is parsed with Integer.parseInt, and five stars are added in
					// order: a level of "3" lights stars 1 to 3 and leaves 4 and 5 plain.
					ImageView smallView = new ImageView(this);
					if (i <= videoLevelInt) {
						smallView.setImageResource(R.mipmap.star_hightlight);
					} else {
						smallView.setImageResource(R.mipmap.star_normal);
					}
					levelLayout.addView(smallView);
				}
				// These buttons live in the activity layout, not the list header, so they are
				// looked up on the activity.
				buttonLayout = (LinearLayout) findViewById(R.id.ll_button);

				listenerView = (TextView) findViewById(R.id.tv_listener);
				if ("1".equals(openListen)) {
					listenerView.setVisibility(View.GONE);
				} else if ("0".equals(openListen)) {
					listenerView.setVisibility(View.VISIBLE);
					listenerView.setOnClickListener(this);
				}
				dubView = (TextView) findViewById(R.id.tv_dub_show);
				if ("1".equals(openDub)) {
					dubView.setVisibility(View.GONE);
				} else if ("0".equals(openDub)) {
					dubView.setVisibility(View.VISIBLE);
					dubView.setOnClickListener(this);
				}
 				// An empty adapter is set here so the list has one before comments load;
 				// showComments later fills this same instance.
 				adapter = new CommentAdapter(this, null);
				listView.setAdapter(adapter);
				// The whole button row is hidden only when both the listen and dub flags are "1".
				if ("1".equals(openListen) && "1".equals(openDub)) {
					buttonLayout.setVisibility(View.GONE);
				} else {
					buttonLayout.setVisibility(View.VISIBLE);
				}

				// An empty or missing sales list hides the whole ranking section instead of
				// showing an empty row.
				if (sales != null && sales.size() != 0) {
					for (int i = 0; i < sales.size(); i++) {
						//在listView的头部显示头像
						View rankItemView = View.inflate(this, R.layout.item_video_rank_headphoto, null);
						CircularImageView imgView = (CircularImageView) rankItemView.findViewById(R.id.iv);
						TextView nameView = (TextView) rankItemView.findViewById(R.id.tv);
						TextView rankcountView = (TextView) rankItemView.findViewById(R.id.tv_like_count);

						Map saleMap = (Map) sales.get(i);
						// A null entry stops the loop, so entries after it are not shown.
						if (saleMap == null) {
							break;
						}
						String headPicture = saleMap.get("headPicture") == null ? "" : saleMap.get("headPicture").toString();
						String count = saleMap.get("count") == null ? "" : saleMap.get("count").toString();
						String userName = saleMap.get("userName") == null ? "" : saleMap.get("userName").toString();
						// Captured as final so each row's click listener opens the dub detail for
						// its own entry.
						final String dubId = saleMap.get("dub_id") == null ? "" : saleMap.get("dub_id").toString();

						//显示头像
						AppUtils.displayImage(imgView, "http://media.videoapp.example/" + headPicture);
						nameView.setText(userName);
						rankcountView.setText(count);
						rankItemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								startActivity(UserDubVideoDetailActivity.createIntent(VideoDetailActivity.this, dubId));
							}

						});
						// Rows are added to the header's ranking container in the order the server
						// lists them.
						rankContainer.addView(rankItemView);
					}
				} else {
					rankLayout.setVisibility(View.GONE);
				}

				// The header goes on the inner ListView that PullToRefreshListView wraps, not on
				// the wrapper.
				ListView actualListView = listView.getRefreshableView();
				actualListView.addHeaderView(headView);
				// Cover, share, collect, play, comment and rank-more clicks are wired only after
				// the detail has loaded.
				setClickListeners();
				requestComments();
			}
		}
	}

	//请求网络数据2
	final void requestComments() {
		try {
			RecordStore rs = new RecordStore();
			// Resetting pageNo keeps later pull-ups counting from the first page.
			pageNo = 1;
			rs.setPageField("pageno", pageNo);
			rs.setPageField("pagerows", 14);
			rs.setPojoField("videoId", videoId);
			rs.setPojoField("sort", "1");

			RequestParams params = new RequestParams();
			params.addBodyParameter("json", rs.toJson());
			String url = "http://www.videoapp.example/api/app/vshow/ShowCommentList";
			// Tagged 2 so the reply is told apart from the other requests on the same handler.
			HttpHelper.postRequestNoCache(params, url, handler, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//更新UI2
	final void showComments(String rootStr) {
		// On success with a non-empty list it shows the "new comments" label, fills the adapter
		// and only then attaches the pull-up listener, so with no comments paging is never
		// reachable.
		RecordStore rs = new RecordStore(rootStr);
		if ("0000".equals(rs.getRtcode())) {
			comments = rs.getOutList();
			if (comments != null && comments.size() != 0) {
				newCommentView.setVisibility(View.VISIBLE);
				// After updateVideoDetail the adapter already exists, so normally the
				// updateComments branch runs.
				if (adapter == null) {
					adapter = new CommentAdapter(VideoDetailActivity.this, comments);
				} else {
					adapter.updateComments(comments);
				}
				listView.setAdapter(adapter);
				listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Each pull-up asks for the page after the last one loaded.
						requestMoreComments();
					}
				});
			}
		} else {
			newCommentView.setVisibility(View.GONE);
			ToastUtils.showToast(this, "评论加载失败，请重试~");
		}
	}

	//分页请求网络数据
	private int pageNo = 1;
	/**
	 * pageNo counts pages already shown; this requests pageNo + 1 and leaves pageNo alone until
	 * the reply succeeds.
	 */
	final void requestMoreComments() {
		try {
			RecordStore rs = new RecordStore();
			rs.setPageField("pageno", pageNo + 1);
			rs.setPageField("pagerows", 14);
			rs.setPojoField("videoId", videoId);
			rs.setPojoField("sort", "1");

			RequestParams params = new RequestParams();
			params.addBodyParameter("json", rs.toJson());
			String url = "http://www.videoapp.example/api/app/vshow/ShowCommentList";
			// Tagged 5 so its reply is handled as an extra page rather than a first page.
			HttpHelper.postRequestNoCache(params, url, handler, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//更新UI3
	final void showMoreComments(String rootStr) {
		if (listView != null) {
			// Ends the pull-up spinner first, whatever the reply, so the list never stays in its
			// loading state.
			listView.onRefreshComplete();
		}
		RecordStore rs = new RecordStore(rootStr);
		if ("0000".equals(rs.getRtcode())) {
			List resultNewCommentList = rs.getOutList();
			// An empty page, or no adapter, only shows a toast; pageNo stays put, so the next
			// pull-up asks for the same page again.
			if (resultNewCommentList == null || resultNewCommentList.size() == 0
					|| adapter == null) {
				ToastUtils.showToast(this, "暂时没有数据");
			} else {
				// New rows are appended after the existing ones: with 14 shown and 14 more
				// arriving, the adapter gets all 28.
				comments.addAll(resultNewCommentList);
				adapter.updateComments(comments);
				// pageNo moves up only after a page is appended: page 1 loaded, pull asks page 2,
				// success makes pageNo 2, next pull asks page 3.
				pageNo++;
			}
		} else {
			ToastUtils.showToast(this, "评论加载失败，请重试~");
		}
	}

	private void setClickListeners() {
		// All of these route to the activity's onClick, which tells them apart by view id.
		coverImage.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		playButton.setOnClickListener(this);
		commentView.setOnClickListener(this);
		rankMoreView.setOnClickListener(this);
	}

	private void initPlayer() {
		// Must run after player is created in the cover click, since it takes its MediaPlayer and
		// registers the ready and touch listeners on it.
		mediaPlayer = player.getMediaPlayer();

		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int percent) {
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, final int percent, boolean fromUser) {
				// Progress set by the polling thread also fires this callback, so only user drags
				// seek.
				if(!fromUser)
					return;

				// The seek is posted to a Handler on the thread that delivered the callback rather
				// than run inline.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						player.seekTo(percent);
					}
				});
			}
		});
		//视频准备完成
		player.setReadyListener(new VideoPlayer2.ReadyListener() {
			@Override
			public void onVideoReady() {
				// Once the player reports ready, the spinner is hidden and the seek bar and play
				// button are shown.
				isReady = true;
				playButton.setImageResource(R.mipmap.play_btn);

				if (countdown < 3) {
					countdown = 3;
				}
				hideLoading();

				// Setting max to the duration lets the polling thread write raw positions straight
				// into the bar.
				seekBar.setMax(player.getDuration());
				seekBar.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);

				// Skipped when the cover click has already started a polling thread through
				// startProgressThread.
				if (progressThread == null) {
					progressThread = new Thread(new Runnable() {
						@Override
						public void run() {
							do {
								// Polls every 500 ms and updates the bar only while the media
								// player is actually playing.
								if(mediaPlayer != null && mediaPlayer.isPlaying())
									seekBar.setProgress(player.getCurrentProgress());

								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} while (true);
						}
					});
					progressThread.start();
				}


				if (mediaPlayer != null) {
					// When playback ends the button returns to the play icon so the next tap
					// restarts playback.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							playButton.setImageResource(R.mipmap.play_btn);
						}
					});
				}
			}
		});

		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			// Counts presses across calls; no time limit is checked, so any two presses make a
			// double tap.
			int touchCount = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every press reveals the control bar.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					widgetLayout.setVisibility(View.VISIBLE);

					touchCount++;
					// Every second press toggles fullscreen and resets the count: press 1 gives
					// count 1, press 2 toggles and returns to 0.
					if(touchCount == 2) {
						touchCount = 0;
						player.toggleFullscreen();
					}
				}

				return true;
			}
		});
	}

//-----监听点击事件的方法---------------------------------------------------------------------------
@Override
public void onClick(View v) {
	// Dispatches every click wired to this activity by view id.
	switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_ctr:
			// The play button toggles between pause and play based on the player's current state.
			if (player.isPlaying()) {
				pause();
			} else {
				play();
			}
			break;
		case R.id.ll_collect:
			toggleCollect();
			break;
		case R.id.tv_comment:
			// Commenting, listening, dubbing and collecting all check for a non-empty user id and
			// send an anonymous user to login instead.
			String userId = UserPrefs.loadUserInfo(this).getUserid();
			if (userId == null || "".equals(userId)) {
				ToastUtils.showToast(this, "请先注册或登录，以便记录学习结果~");
				startActivity(LoginActivity.createIntent(this, false, true, ""));
			} else {
				showCommentDialog();
			}
			break;
		case R.id.iv_video_cover:
			// A new player is built on each cover click from the media host plus videoPath, then
			// initPlayer wires its listeners.
			player = new VideoPlayer2("http://media.videoapp.example/" + videoPath, surfaceView);
			initPlayer();
			//隐藏封面
			coverFrame.setVisibility(View.GONE);
			// The spinner stays until the player's ready callback calls hideLoading.
			showLoading();
			// Starts polling before the video is ready; the ready callback then finds
			// progressThread set and does not start a second one.
			startProgressThread();
			break;
		case R.id.ll_share:
			share(this, null, false);
			break;
		case R.id.tv_listener:
			String userId1 = UserPrefs.loadUserInfo(this).getUserid();
			if (userId1 == null || "".equals(userId1)) {
				ToastUtils.showToast(this, "请先注册或登录，以便记录学习结果~");
				startActivity(LoginActivity.createIntent(this, false, true, ""));
			} else {
				startActivity(ListenShowActivity.newIntent(this, videoId));
			}
			break;
		case R.id.tv_dub_show:
			String userId2 = UserPrefs.loadUserInfo(this).getUserid();
			if (userId2 == null || "".equals(userId2)) {
				ToastUtils.showToast(this, "请先注册或登录，以便记录学习结果~");
				startActivity(LoginActivity.createIntent(this, false, true, ""));
			} else {
				startActivity(DubActivity.createIntent(this, videoId));
			}
			break;
		case R.id.iv_owner_show:
			// Swaps the owner and description views and flips the arrow icon; a view that is
			// INVISIBLE matches neither branch and nothing changes.
			if(ownerView.getVisibility() == View.GONE){
				ownerView.setVisibility(View.VISIBLE);
				descView.setVisibility(View.GONE);
				Animation animLoading = AnimationUtils.loadAnimation(this, R.anim.anim_down_btn);
				animLoading.setInterpolator(new LinearInterpolator());
				ownerShowIcon.startAnimation(animLoading);
				ownerShowIcon.setImageResource(R.mipmap.iv_down);
			}else if(ownerView.getVisibility() == View.VISIBLE){
				ownerView.setVisibility(View.GONE);
				descView.setVisibility(View.VISIBLE);
				Animation animLoading = AnimationUtils.loadAnimation(this, R.anim.anim_down_btn);
				animLoading.setInterpolator(new LinearInterpolator());
				ownerShowIcon.startAnimation(animLoading);
				ownerShowIcon.setImageResource(R.mipmap.iv_up);
			}
			break;
		case R.id.tv_rank_more:
			// Opens the full ranking screen, passing the video name under the key "videoName".
			startActivity(UserShowTimeActivity.createIntent(this, "videoName", videoName));
			break;
	}
}
//-----监听点击事件的方法---------------------------------------------------------------------------

//显示加载动画
	private void showLoading() {
		// Loads the looping spinner animation with a linear interpolator so it turns at constant
		// speed.
		Animation animLoading = AnimationUtils.loadAnimation(this, R.anim.video_loading);
		animLoading.setInterpolator(new LinearInterpolator());
		if (animLoading != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(animLoading);
		}
	}

	final void updateProgressDelayed() {
		// Posts a VideoDetailProgressRunnable on the shared handler after one second.
		handler.postDelayed(new VideoDetailProgressRunnable(this), 1000);
	}

	//加载框消失
	final void hideLoading() {
		// Guarded so it can be called from onDestroy as well as from the ready callback.
		if (loadingIcon != null) {
			loadingIcon.clearAnimation();
			loadingLayout.setVisibility(View.GONE);
		}
	}

//创建评论窗口
	CommentShowDialog.CommentShowDialogBuilder dialogBuilder;
	CommentShowDialog dialog;

	private void showCommentDialog() {
		// A new builder and dialog are made on each open; the fields keep the latest pair for the
		// send listener.
		dialogBuilder = new CommentShowDialog.CommentShowDialogBuilder(this);
		dialogBuilder.setSendClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = dialogBuilder.getContent();
				// An empty text is refused with a toast; anything else is passed to
				// VideoCommentSubmitListener.
				if ("".equals(text)) {
					ToastUtils.showToast(VideoDetailActivity.this, "评论不能为空~");
				} else {
					new VideoCommentSubmitListener(VideoDetailActivity.this).onClick(view);
				}
			}
		});
		dialog = dialogBuilder.create();
		// The dialog window is pinned to the bottom and stretched to the full display width.
		Window window = dialog.getWindow();
		//设置对话框位置
		WindowManager.LayoutParams lps = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);//设置对话框底部显示
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();//获取屏幕宽度
		lps.width = display.getWidth();//设置宽度
		window.setAttributes(lps);

		dialog.show();

		//延时弹出软键盘
		final Timer timer = new Timer();
		// Shows the keyboard 200 ms after the dialog opens, once the input field is on screen;
		// cancelling the timer inside run ends its thread after this single run.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) dialogBuilder.inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(dialogBuilder.inputEdit, 0);
			}
		}, 200L);
	}

	//收藏和取消收藏
	private void toggleCollect() {
		// Sends the same add request both to collect and to uncollect; the reply text says which
		// happened.
		String userId = UserPrefs.loadUserInfo(this).getUserid();
		if (userId == null || "".equals(userId)) {
			ToastUtils.showToast(this, "请先注册或登录，以便记录学习结果~");
			startActivity(LoginActivity.createIntent(this, false, true, ""));
		} else {
			try {
				RecordStore rs = new RecordStore();
				rs.setPojoField("videoId", videoId);
				rs.setPojoField("userId", userId);
				String json = URLEncoder.encode(rs.toJson(), "UTF-8");
				String url = "http://www.videoapp.example/api/app/vshow/addShowCollect?json=" + json;
				// Tagged 3 so its reply is handled by updateCollectState.
				HttpHelper.getRequestNoCache(url, handler, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//处理收藏结果
	final void updateCollectState(String rootStr) {
		// Re-checks login when the reply arrives and sends an anonymous user to login instead of
		// reading it.
		String userId = UserPrefs.loadUserInfo(this).getUserid();
		if (userId == null || "".equals(userId)) {
			startActivity(LoginActivity.createIntent(this, false, true, ""));
		} else {
			RecordStore rs = new RecordStore(rootStr);
			if ("0000".equals(rs.getRtcode())) {
				String result = rs.getPojoField("result") == null ? "" : rs.getPojoField("result")
						.toString();
				// Only the two exact result strings change the icon and show a toast; any other
				// text leaves the icon as it was.
				if ("取消收藏成功".equals(result)) {
					collectIcon.setImageResource(R.mipmap.collect_show_false);
					ToastUtils.showToast(this, result);
				} else if ("收藏成功".equals(result)) {
					collectIcon.setImageResource(R.mipmap.collect_show_true);
					ToastUtils.showToast(this, result);
				}
			}
		}
	}

	/**
	 * 分享功能
	 *
	 * @param context 上下文
	 * @param platform 分享平台，为null时不指定
	 */
	private void share(final Context context, final String platform, final boolean enableFreshCircle) {
		// The share text is the video description followed by the video's web link; the title is
		// the app name plus the video name.
		final String text = videoDesc;
		final String imagePath = coverPath;
		final String name = "疯狂配音-" + videoName;

		OnekeyShare oks = new OnekeyShare();
		oks.a(!enableFreshCircle);
		// A null platform leaves the choice of target to the share sheet.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.disableSSOWhenAuthorize();
		//设置分享标题、链接、文本和图片
		oks.setTitle(name);
		// Title, text and page links are all built from videoId, so each share points at this
		// video's web page.
		oks.setTitleUrl("http://www.videoapp.example/vshow/wvideo/" + videoId);
		oks.setText(text + " http://www.videoapp.example/vshow/wvideo/" + videoId);
		oks.setImageUrl("http://media.videoapp.example/" + imagePath);
		oks.setUrl("http://www.videoapp.example/vshow/wvideo/" + videoId);
		oks.setSite("示例学堂");
		oks.setSiteUrl("http://videoapp.example");

		oks.show(context);
	}

//  ------------播放器控制代码--------------------------------------------------------------------------

	/**
	 * 开始播放
	 */
	private void play(){
		// Both play and pause do nothing until a player with a media player exists, that is,
		// before the cover is clicked.
		if(player != null && player.getMediaPlayer() != null){
			player.start();
			playButton.setImageResource(R.mipmap.pause_btn);
		}
	}

	/**
	 * 释放播放器
	 */
	private void releasePlayer(){
		if(player != null && player.getMediaPlayer() != null) {
			// released is set before release so it is already true while the player tears down.
			released = true;
			player.release();
		}

	}

	/**
	 * 暂停
	 */
	private void pause(){
		// Switches the button back to the play icon so it matches the paused state.
		if(player != null && player.getMediaPlayer() != null){
			player.pause();
			playButton.setImageResource(R.mipmap.play_btn);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses playback so audio stops while the activity is hidden.
		pause();
	}

	/**
	 * 延时隐藏控制栏
	 */
	final void scheduleHideWidget() {

		// Hides the control bar one second after the call, but only if it is still visible then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if(widgetLayout.getVisibility() == View.VISIBLE) {
					widgetLayout.setVisibility(View.GONE);
				}
			}
		}, 1000L);
	}

	/**
	 * 播放进度线程
	 */
	final void startProgressThread() {

		// Each call resets the countdown to 3 even when the thread already exists.
		countdown = 3;
		// Only one polling thread is created; later calls keep the existing one.
		if(progressThread == null) {
			progressThread = new Thread(new Runnable() {
				@Override
				public void run() {
					do {
						try {
							// IllegalStateException from a media player in the wrong state is
							// caught so polling continues on the next round.
							if(mediaPlayer != null && mediaPlayer.isPlaying())
								seekBar.setProgress(player.getCurrentProgress());
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}

						// An interrupt during sleep breaks the loop, and the loop also checks the
						// interrupt flag, so onDestroy's interrupt ends this thread.
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					} while (!Thread.currentThread().isInterrupted());
				}
			});
			progressThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the spinner, interrupts polling and then releases the player, so polling is
		// stopped before the player goes away.
		super.onDestroy();
		hideLoading();
		if (progressThread != null) {
			progressThread.interrupt();
		}
		releasePlayer();
	}

	//---------播放器控制代码---------------------------------------------------------------------------------
}
