/*
 * Shows one user's dubbed video with its player, author header and paged comment list. onCreate
 * reads the dub id, then requests the dub detail. The reply to that request fills the header,
 * attaches the click listeners, builds the player and asks for the first comment page. Each
 * request passes mHandler and an action number (1 detail, 2 first comments, 3 follow, 4 like, or a
 * caller-chosen action for later pages) so replies can be told apart. Package-visible fields such
 * as pageNo, seeking, countdown and destroyed are shared with the handler, listener and thread
 * classes built here with this activity.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.IndexActivity;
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
import com.melnelix.englishxiu.utils.TimeAgoUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.VideoPlayer2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class UserDubVideoDetailActivity extends BaseActivity implements View.OnClickListener{

	private SurfaceView mSufaceView;
	/**
	 * Receives every HTTP reply sent from this screen. The action number given with each request
	 * tells the replies apart.
	 */
	Handler mHandler = new UserDubVideoDetailHandler(this);
	private ImageView mPlayBtn;
	SeekBar progressBar;
	TextView mCurrentTimeTv;
	TextView mDurationTv;
	TextView mFollowTv;
	private View mHeaderView;
	CircularImageView mUserAvartar;
	private TextView mUserNameTv;
	private TextView mTimeTv;
	TextView mFollowCountTv;
	private TextView mCommentTv;
	TextView mWatchTv;
	private TextView mShareToTv;
	ImageView mLikeIcon;
	private LinearLayout mLikeLayout;
	private LinearLayout mLoadingLayout;
	private ImageView mLoadingImage;
	PullToRefreshListView mListView;
	CommentAdapter listAdapter;
	LinearLayout controlLayout;

	MediaPlayer mMediaPlayer;

	/**
	 * Comment page to request next. It is reset to 1 by requestFirstPageComments and otherwise
	 * read as-is by requestComments.
	 */
	int pageNo=1;
	private String pushSource;
	String dubId;
	private String creatorId;
	private String coverPath;
	private String videoPath;
	String praiseCount;
	private String videoId;
	private String videoName;
	String praiseState;
	CommentShowDialog.CommentShowDialogBuilder commentDialogBuilder;
	CommentShowDialog commentDialog;
	/**
	 * Shared with the seek-bar and progress helpers, which are given this activity.
	 */
	boolean seeking=false;
	/**
	 * Set in onDestroy so helper objects that still hold this activity can see it has gone.
	 */
	boolean destroyed=false;
	/**
	 * Reset to 3 each time startProgressTimer runs; read by the countdown thread.
	 */
	int countdown;
	/**
	 * Stays non-null after the first start, so at most one countdown thread is created per
	 * activity.
	 */
	private Thread timerThread;
	private TextView mCommentTitleTv;
	private VideoPlayer2 player;

	/**
	 * Raw list from the server reply; the CommentAdapter is built over it.
	 */
	List dubList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_dub_video_detail);
		MyApplication.getInstance().sendFMPlayAction(this);
		initViews();
		// Must run before requestDubDetail, which sends dubId in its query.
		readIntentExtras();
		requestDubDetail();
	}

	private void initViews() {
		controlLayout=(LinearLayout) findViewById(R.id.ll_widget);
		mSufaceView = (SurfaceView) findViewById(R.id.sv_video);
		mPlayBtn = (ImageView) findViewById(R.id.iv_ctr);
		progressBar=(SeekBar) findViewById(R.id.sb);
		mCurrentTimeTv = (TextView) findViewById(R.id.tv_current);
		mDurationTv = (TextView) findViewById(R.id.tv_duration);
		mCommentTv = (TextView) findViewById(R.id.tv_comment);
		mWatchTv = (TextView) findViewById(R.id.tv_dub);
		mListView = (PullToRefreshListView) findViewById(R.id.lsv);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading_animation);
		mLoadingImage = (ImageView) findViewById(R.id.iv_loading_animation);
		mShareToTv = (TextView) findViewById(R.id.tv_share_to);
		mHeaderView=View.inflate(this, R.layout.head_view_user_dub_video_detail, null);
		mUserAvartar = (CircularImageView) mHeaderView.findViewById(R.id.iv);
		mLikeIcon = (ImageView) mHeaderView.findViewById(R.id.iv_like);
		mFollowTv = (TextView) mHeaderView.findViewById(R.id.tv_follow);
		mUserNameTv = (TextView) mHeaderView.findViewById(R.id.tv_user_name);
		mTimeTv = (TextView) mHeaderView.findViewById(R.id.tv_time);
		mLikeLayout = (LinearLayout) mHeaderView.findViewById(R.id.ll_add_like);
		mFollowCountTv = (TextView) mHeaderView.findViewById(R.id.tv_follow_count);
		mCommentTitleTv = (TextView) mHeaderView.findViewById(R.id.tv_comment_title);
	}

	private void requestDubDetail() {
		try {
			RecordStore record=new RecordStore();
			// The query is a JSON object built by RecordStore, URL-encoded as UTF-8 into the json
			// parameter. Any failure, including encoding, is only printed.
			record.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
			record.setPojoField("dubId", dubId);
			HttpHelper.getRequestNoCache("http://www.dubapp.example/api/app/vshow/searchUserDub?json="
					+URLEncoder.encode(record.toJson(), "UTF-8"), mHandler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestFirstPageComments() {
		try {
			RecordStore record=new RecordStore();
			// Resetting here means later requestComments calls start from page 1 after each detail
			// load.
			pageNo=1;
			record.setPageField("pageno",pageNo);
			// Comment pages are 14 rows each, sorted with sort value 2.
			record.setPageField("pagerows", 14);
			record.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
			record.setPojoField("dubId", dubId);
			record.setPojoField("sort", 2);
			HttpHelper.getRequestNoCache("http://www.dubapp.example/api/app/vshow/ShowDubCommentList?json="
					+URLEncoder.encode(record.toJson(), "UTF-8"), mHandler, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the current pageNo unchanged, so a caller wanting another page must change pageNo
	 * first. The action lets the caller choose which handler branch gets the reply.
	 */
	void requestComments(int action) {
		try {
			RecordStore record=new RecordStore();
			record.setPageField("pageno",pageNo);
			record.setPageField("pagerows", 14);
			record.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
			record.setPojoField("dubId", dubId);
			record.setPojoField("sort", 2);
			HttpHelper.getRequestNoCache("http://www.dubapp.example/api/app/vshow/ShowDubCommentList?json="
					+URLEncoder.encode(record.toJson(), "UTF-8"),mHandler,action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onDetailLoaded(String resultString) {
		RecordStore record=new RecordStore(resultString);
		// Only the return code "0000" is treated as success; anything else only shows a retry
		// toast.
		if("0000".equals(record.getRtcode())){
			// Comments are requested before the fields are parsed, so both requests run at once.
			requestFirstPageComments();

			// createTime must arrive as a Long. It is unboxed and used as epoch milliseconds for
			// the "time ago" text.
			long createTime = (long) record.getOutPojoField("createTime");
			praiseCount = record.getOutPojoField("praiseCount").toString();
			String userAvartar = record.getOutPojoField("headPicture").toString();
			videoPath = record.getOutPojoField("videoPath").toString();
			coverPath = record.getOutPojoField("coverPath").toString();
			String userName = record.getOutPojoField("userName").toString();
			videoName = record.getOutPojoField("videoName").toString();
			praiseState = record.getOutPojoField("praiseIden").toString();
			videoId = record.getOutPojoField("videoId").toString();

			AppUtils.displayImage(mUserAvartar, "http://media.dubapp.example/"+userAvartar);

			mFollowCountTv.setText(praiseCount);
			mUserNameTv.setText(userName);
			mTimeTv.setText(TimeAgoUtils.format(new Date(createTime)));
			Logger.info("tabtab_UserDubVideoDetailActivity", "praiseIden="+praiseState);

			// praiseIden "0" shows the highlighted like icon and "1" the plain one. Any other
			// value leaves the layout's icon as it is.
			if("0".equals(praiseState)){
				mLikeIcon.setImageResource(R.mipmap.comment_like_highlight);
			}else if("1".equals(praiseState)){
				mLikeIcon.setImageResource(R.mipmap.comment_like);
			}

			creatorId=record.getOutPojoField("createId").toString();
			// The follow button is hidden when the viewer is the dub's creator.
			if(creatorId.equals(UserPrefs.loadUserInfo(this).getUserid()))
				mFollowTv.setVisibility(View.GONE);
			else {
				mFollowTv.setVisibility(View.VISIBLE);

				Object isFollow = record.getOutPojoField("isFollow");
				if(isFollow!=null){
					String follow = String.valueOf(isFollow);
					// isFollow "0" means already followed: the button is selected and labelled as
					// followed. "1" shows the add-follow label. A missing value leaves the button
					// untouched.
					if("0".equals(follow)){
						mFollowTv.setSelected(true);
						mFollowTv.setText("已关注");
					}else if("1".equals(follow)){
						mFollowTv.setSelected(false);
						mFollowTv.setText("+关注");
					}
				}
			}

			// Listeners are attached only after a successful detail load, so taps before that do
			// nothing.
			mFollowTv.setOnClickListener(this);
			mLikeLayout.setOnClickListener(this);
			mPlayBtn.setOnClickListener(this);
			mShareToTv.setOnClickListener(this);
			mCommentTv.setOnClickListener(this);

			// Must come after videoPath is set above, since the player URL is built from it.
			initPlayer();

		}else{
			ToastUtils.showToast(this,"数据获取失败，请重试~");
		}
	}

	final void showCommentsWithHeader(String resultString) {
		Logger.info("tabtab_UserDubVideoDetailActivity", "result="+resultString);

		RecordStore record=new RecordStore(resultString);
		if("0000".equals(record.getRtcode())){
			/**评论列表 comment lists**/
			dubList=record.getOutList();
			// A null list is replaced by an empty one so the adapter always has a list to show.
			if (dubList==null) {
				dubList=new ArrayList();
			}
			listAdapter=new CommentAdapter(this, dubList);
			mListView.setAdapter(listAdapter);
			// The header with author, like and follow views is added only when this first-page
			// reply succeeds.
			mListView.getRefreshableView().addHeaderView(mHeaderView);
		}
	}

	final void showComments(String resultString) {
		Logger.info("tabtab_UserDubVideoDetailActivity", "result="+resultString);

		RecordStore record=new RecordStore(resultString);
		if("0000".equals(record.getRtcode())){
			/*评论列表 comment lists*/
			dubList=record.getOutList();
			listAdapter=new CommentAdapter(this, dubList);
			mListView.setAdapter(listAdapter);
		}
	}

	void initPlayer() {
		
		// videoPath is relative; the media host prefix is added here.
		String path = "http://media.dubapp.example/"+videoPath;
		player = new VideoPlayer2(path, mSufaceView);

		// The underlying MediaPlayer is kept so the buffering listener can be attached and so
		// play, pause and release can check it is non-null.
		mMediaPlayer = player.getMediaPlayer();
		Logger.info("tabtab_UserDubVideoDetailActivity", "mediaPlayer=" + mMediaPlayer.toString());
		setPlayerListeners();
		// Starts the countdown and shows the loading animation. hideLoading is package-visible so
		// the player helpers can end it.
		startProgressTimer();
		showLoading();
	}

	private void setPlayerListeners() {
		mMediaPlayer.setOnBufferingUpdateListener(new UserDubVideoDetailBufferingListener(this));
		progressBar.setOnSeekBarChangeListener(new UserDubVideoDetailSeekBarListener(this));
		player.setReadyListener(new UserDubVideoDetailPlayerReadyCallback(this));
		player.setErrorListener(new UserDubVideoDetailPlayerInfoCallback(this));
		mSufaceView.setOnTouchListener(new UserDubVideoDetailTouchListener(this));
	}

	private void showLoading() {
		Animation loadingAnim=AnimationUtils.loadAnimation(this,R.anim.video_loading);
		//匀速插值器
		loadingAnim.setInterpolator(new LinearInterpolator());
		if (loadingAnim!=null) {
			mLoadingLayout.setVisibility(View.VISIBLE);
			mLoadingImage.startAnimation(loadingAnim);
		}
	}

	/**
	 * Safe to call more than once, and it is also called from onDestroy.
	 */
	final void hideLoading() {
		if(mLoadingImage!=null){
			mLoadingImage.clearAnimation();
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_ctr:
				// The same button toggles between pause and play depending on the player's current
				// state.
				if(player!=null){
					if(player.isPlaying()){
						pausePlayer();
					}else{
						play();
					}
				}
				break;
				
			case R.id.iv:
				startActivity(UserDubListActivity.createIntent(this, creatorId, UserPrefs.loadUserInfo(this).getUserid()));
				break;
			case R.id.tv_follow:
				String userid0 = UserPrefs.loadUserInfo(this).getUserid();
				// Following needs a non-null, non-empty user id; otherwise the login screen opens
				// instead.
				if(userid0!=null&&!"".equals(userid0)){
					followUser();
				}else{
					startActivity(LoginActivity.createIntent(this, false, true,""));
				}
				break;
			case R.id.tv_comment:
				String userid1 = UserPrefs.loadUserInfo(this).getUserid();
				// Commenting needs a login too. Without one, a toast is shown and the login screen
				// opens.
				if(userid1!=null&&!"".equals(userid1)){
					showCommentDialog();
				}else{
					ToastUtils.showToast(this, "请先注册或登录，以便记录学习结果~");
					startActivity(LoginActivity.createIntent(this, false, true,""));
				}
				break;

			case R.id.tv_dub:
				startActivity(VideoDetailActivity.createIntent(this,videoId));
				break;

			case R.id.tv_share_to:
				shareDub(this,null,false);
				break;

			case R.id.ll_add_like:
				likeDub();
				break;
		}

	}

	private void showCommentDialog() {
		commentDialogBuilder = new CommentShowDialog.CommentShowDialogBuilder(this);
		commentDialogBuilder.setSendClickListener(new UserDubVideoDetailCommentClickListener(this));
		commentDialog = commentDialogBuilder.create();
		// The dialog is pinned to the bottom edge and stretched to the full display width.
		Window dialogWindow = commentDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(lp);
		commentDialog.show();
		// A one-shot task runs 200 ms after the dialog shows. It receives the timer as well as the
		// activity.
		Timer timer = new Timer();
		timer.schedule(new UserDubVideoDetailControllerTask(this, timer), 200);
	}

	private void followUser() {
		try {
			RecordStore record=new RecordStore();
			// The creator goes in userId and the viewer in createId, so the server receives the
			// follow as viewer-follows-creator.
			record.setPojoField("userId", creatorId);
			record.setPojoField("createId", UserPrefs.loadUserInfo(this).getUserid());
			HttpHelper.getRequestNoCache("http://www.dubapp.example/api/app/vshow/addAttention?json="
					+URLEncoder.encode(record.toJson(), "UTF-8"),mHandler,3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses videoName, dubId and coverPath, which are only filled once the detail has loaded.
	 * platform is set only when non-null.
	 */
	private void shareDub(Context context, String platform,boolean silent) {

		final String text="疯狂配音-"+videoName;
		final String url = "http://www.dubapp.example/vshow/wdub/"+dubId;
		final String imgUrl = coverPath;
		String userName="示例站点";
		String siteUrl="http://dubapp.example";

		cn.sharesdk.onekeyshare.OnekeyShare oksp=new cn.sharesdk.onekeyshare.OnekeyShare();
		oksp.a(!silent);
		if(platform!=null){
			oksp.setPlatform(platform);
		}



		oksp.setTheme(cn.sharesdk.onekeyshare.OnekeyShareTheme.CLASSIC);
		oksp.disableSSOWhenAuthorize();
		oksp.setTitle(text);// 分享标题
		oksp.setTitleUrl(url);// 标题链接
		oksp.setText("我在这里配了一段对白，感觉蛮有意思的，你也来试试吧~ "+url);// 内容
		// coverPath is relative; it is prefixed with the site host to form the share thumbnail.
		oksp.setImageUrl("http://www.dubapp.example/"+imgUrl);// 图片地址(缩略图等)
		oksp.setUrl(url);// 默认使用标题链接
		oksp.setSite(userName);// 站点名称
		oksp.setSiteUrl(siteUrl);// 站点地址

		oksp.show(context);
	}

	private void likeDub() {
		String userid = UserPrefs.loadUserInfo(this).getUserid();
		if(userid==null||"".equals(userid)){
			ToastUtils.showToast(this, "你还没有登录，请先登录~");
			startActivity(LoginActivity.createIntent(this, false, true, ""));
		}else{
			try {
				Logger.info("tabtab_UserDubVideoDetailActivity", "sendDubLike");
				RecordStore record=new RecordStore();
				record.setPojoField("userId", userid);
				record.setPojoField("dubId", dubId);
				// The like request sends the viewer and the dub. The reply comes back as action 4.
				HttpHelper.getRequestNoCache("http://www.dubapp.example/api/app/vshow/userDubPraise?json="
						+URLEncoder.encode(record.toJson(), "UTF-8"),mHandler,4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	final void scheduleRefresh() {
		// Runs the progress runnable once, one second from now, on the UI handler.
		mHandler.postDelayed(new UserDubVideoDetailProgressRunnable(this), 1000);
	}
	final void startProgressTimer() {//开启一个倒计时
		countdown=3;
		if (timerThread==null) {
			timerThread=new UserDubVideoDetailCountdownThread(this);
			timerThread.start();
		}
	}
	private void readIntentExtras() {
		Intent intent = getIntent();
		// dubId is null if the caller did not put DUB_ID in the intent.
		dubId = intent.getStringExtra("DUB_ID");
		pushSource = intent.getStringExtra("isPush");
	}

	public static Intent createIntent(Context context, String dubId){
		Intent intent =  new Intent(context,UserDubVideoDetailActivity.class);
		intent.putExtra("DUB_ID", dubId);
		return intent;
	}
	/**
	 * Pass "isPush" as isPush to make closing this screen open IndexActivity.
	 */
	public static Intent createIntentWithPush(Context context, String dubId,
	                                          String isPush) {
		Intent intent =  new Intent(context,UserDubVideoDetailActivity.class);
		intent.putExtra("DUB_ID", dubId);
		intent.putExtra("isPush", isPush);
		return intent;
	}
	private void play() {
		// Play, pause and release all do nothing until initPlayer has created the player.
		if (player==null||mMediaPlayer==null) {
			return;
		}
		player.start();
		mPlayBtn.setImageResource(R.mipmap.pause_btn);

	}

	private void releasePlayer() {
		if (player==null||mMediaPlayer==null) {
			return;
		}
		player.release();
	}

	private void pausePlayer() {
		if (player==null||mMediaPlayer==null) {
			return;
		}
		player.pause();
		mPlayBtn.setImageResource(R.mipmap.play_btn);

	}

	@Override
	protected void onPause() {
		super.onPause();
		pausePlayer();
	}
	private void exitPage() {
		// When opened from a push, the index screen is started before this one finishes, so the
		// user does not land on an empty task.
		if("isPush".equals(pushSource)){
			startActivity(new Intent(this,IndexActivity.class));
			finish();
		}else{
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set first, then the animation is stopped and the player released.
		destroyed=true;
		hideLoading();
		releasePlayer();
		exitPage();
	}
}
