/*
 * Plays a short listening video and lets the user pick two words from a grid, then scores and
 * submits that pick. onCreate reads the video id from the intent and sends two requests that reply
 * through one handler. The video-info request (code 2) fills the title, watch count, collect icon
 * and difficulty stars, then starts the video download. The word-list request (code 1) fills the
 * grid. Submitting compares the selected words with the answer ids and posts the score (code 3);
 * on success a result dialog appears whose button can lead to sharing. Collecting posts code 4,
 * and onDestroy cancels the download, releases the player and clears the video's folder.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.show.adapter.ListenWordAdapter;
import com.melnelix.englishxiu.show.model.ListenWordEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.MessageDialog;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.VideoPlayer2;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListenShowActivity extends BaseActivity implements View.OnClickListener{

	private SurfaceView surfaceView;
	ProgressBar progressBar;
	private TextView videoNameView, watchCountView, wordTitle;
	TextView startButton;
	private LinearLayout levelLayout, questionLayout, commitSuccessLayout, collectLayout;
	GridView wordGrid;
	private ImageView backButton, collectImage;
	
	private String videoId, videoName, videoDir, videoPath, coverPath;
	
	/**
	 * Filled by handleWords; each entry's select flag is set by toggleWordSelect and read by
	 * submitListen.
	 */
	private List<ListenWordEntity> words;
	/**
	 * Raw list from the word-list reply; submitListen casts its first two entries to Integer, so
	 * it must hold at least two Integer ids.
	 */
	private List answerWordIds;
	
	private ListenWordAdapter wordAdapter;
	
	private VideoPlayer2 player;
	
	/**
	 * Blocks a second submitListen until resetCountdown sets it back to false.
	 */
	boolean started = false;
	boolean downloadPending = false;
	boolean destroyed = false;
	/**
	 * remainingTime is seconds left and is set to 30 by resetCountdown; duration is the video
	 * length in milliseconds from preparePlayer, left at 0 if the file cannot be opened.
	 */
	int remainingTime, duration;
	private int rightCount, wrongCount;
	/**
	 * Grid positions of the selected words, kept in the order they were tapped, two at most.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	HttpHandler<File> downloadHandler;
	private MessageDialog.Builder resultDialog;
	
	/**
	 * progressHandler stays null until startProgressTimer creates it; handler receives every
	 * network reply, and the reply kind is told apart by the code passed with each request.
	 */
	Handler progressHandler, handler = new ListenShowHandler(this);

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_listen_show);
		
		MyApplication.getInstance().sendFMPlayAction(this);
		
		// Must come before the two loads, because both put videoId into their requests.
		readVideoId();
		initViews();
		setListeners();
		loadVideoInfo();
		loadListenWords();
	}

	private void initViews(){
		backButton = (ImageView) findViewById(R.id.iv_back);
		collectImage = (ImageView) findViewById(R.id.iv_collect);

		videoNameView = (TextView) findViewById(R.id.tv_video_name);
		watchCountView = (TextView) findViewById(R.id.tv_video_watch);
		
		levelLayout = (LinearLayout) findViewById(R.id.ll_level);
		collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
		questionLayout = (LinearLayout) findViewById(R.id.ll_question);
		wordGrid = (GridView) findViewById(R.id.gv_question);
		commitSuccessLayout = (LinearLayout) findViewById(R.id.ll_commit_success);
		
		startButton = (TextView) findViewById(R.id.tv_start);
		
		wordTitle = (TextView) findViewById(R.id.tv_word_title);
		
		surfaceView = (SurfaceView) findViewById(R.id.sv);
		progressBar = (ProgressBar) findViewById(R.id.pb);
	}
	
	private void setListeners(){
		backButton.setOnClickListener(this);
		
		startButton.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_collect:
			toggleCollect();
			break;
		case R.id.tv_start:
			submitListen();
			break;
		}
	}
	
	/**
	 * Toggles a word's selection while keeping at most two selected. Example: with [3, 7]
	 * selected, tapping 5 only shows the toast, and tapping 7 leaves [3]. Tapping 5 then gives [3,
	 * 5].
	 */
	void toggleWordSelect(int position){
		// With two already chosen, a tap on a third word changes nothing, while a tap on either
		// chosen word removes it.
		if(selectedPositions.size() >= 2){
			if(position != selectedPositions.get(0) && position !=selectedPositions.get(1))
				ToastUtils.showToast(this, "只能选择2个");
			else{
				if(position == selectedPositions.get(0)){
					selectedPositions.remove(0);
					words.get(position).setSelect(false);
				}
				else if(position == selectedPositions.get(1)){
					selectedPositions.remove(1);
					words.get(position).setSelect(false);
				}
			}
		}
		else if(selectedPositions.size() == 1 && position == selectedPositions.get(0)){
			selectedPositions.remove(0);
			words.get(position).setSelect(false);
		}
		else if(selectedPositions.size() == 2 && position == selectedPositions.get(1)){
			selectedPositions.remove(1);
			words.get(position).setSelect(false);
		}
		else{
			// Any other tap on an unselected word adds it.
			selectedPositions.add(position);
			words.get(position).setSelect(true);
		}
		// Redraws the grid so the changed select flags show.
		wordAdapter.notifyDataSetChanged();
	}
	
	private void loadVideoInfo(){
		RecordStore record = new RecordStore();
		try{
			record.setPojoField("videoId", videoId);
			record.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
			// The JSON is URL-encoded because it travels as a query parameter.
			String json = URLEncoder.encode(record.toJson(), "UTF-8");
			HttpHelper.getRequestNoCache("http://www.service.example/api/app/vshow/video?json=" + json, handler, 2);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void readVideoId(){
		videoId = getIntent().getStringExtra("videoId");
	}
	
	@SuppressWarnings("unchecked")
	void handleVideoInfo(String jsonStr){
		RecordStore record = new RecordStore(jsonStr);
		// Only rtcode "0000" counts as success; any other code leaves the screen unchanged without
		// a message.
		if("0000".equals(record.getRtcode())){
			Map map = (Map) record.getOutPojoField("video");

			String videoPlayCount = map.get("video_play_count").toString();
			videoName = (String) map.get("video_name");
			String temp = (String) map.get("difficulty_level");
			
			if(map.get("collect_id") != null)
				collectImage.setImageResource(R.mipmap.collect_show_true);
			else
				collectImage.setImageResource(R.mipmap.collect_show_false);
			
			// parseInt throws NumberFormatException when difficulty_level is missing or not
			// numeric, and nothing here catches it.
			int level = Integer.parseInt(temp);
			videoPath = (String) map.get("video_path");
			coverPath = map.get("cover_path").toString();

			videoNameView.setText(videoName);
			watchCountView.setText(videoPlayCount + "次观看");
			
			// There are always five stars. For level 3, stars 1–3 are highlighted and 4–5 are
			// normal. A level of 0 or less highlights none, and above 5 highlights all.
			for(int i = 1; i <=5; i++){
				ImageView iv = new ImageView(this);
				if(i <= level)
					iv.setImageResource(R.mipmap.star_hightlight);
				else
					iv.setImageResource(R.mipmap.star_normal);
				levelLayout.addView(iv);
			}
			
			// The download runs only after videoPath has been set from this reply.
			downloadVideo();
		}
	}
	
	private void downloadVideo(){
		downloadPending = false;
	     //初始化下载目录
        videoDir = AppUtils.DUB_FILE_DIR + videoId;
        File dir = new File(videoDir);
        if(!dir.exists())
        	dir.mkdirs();
        //下载视频文件
        File f = new File(dir.getAbsolutePath() + "/video_listen.mp4");
        if(f.exists())//如果下载过了就删除，重新下载
        	f.delete();
        // The timeout is 10000 ms.
        HttpUtils httpUtils = new HttpUtils(10000);
        // The handle is kept so that cancelDownload can stop the transfer from onDestroy.
        downloadHandler = httpUtils.download("http://media.service.example/" + videoPath, f.getAbsolutePath(), true, true, new ListenShowDownloadCallback(this));
	}
	
	/**
	 * Creates the display player for the downloaded file, reads the length through a throwaway
	 * MediaPlayer that is released at once, and starts the countdown.
	 */
	final void preparePlayer(String path){
		player = new VideoPlayer2(path, surfaceView);
		player.setLooping(false);
		MediaPlayer tempPlayer = MediaPlayer.create(this, Uri.fromFile(new File(path)));
		// MediaPlayer.create returns null when the file cannot be prepared; duration then keeps
		// its earlier value.
		if(tempPlayer != null){
			duration = tempPlayer.getDuration();
			tempPlayer.release();
		}
		startProgressTimer();
	}
	
	private void startProgressTimer(){
		// The null check turns repeated calls into no-ops, so only one countdown task is ever
		// posted.
		if(progressHandler == null){
			progressHandler = new Handler();
			progressHandler.post(new ListenShowCountdownTask(this));
		}
	}
	
	private void loadListenWords(){
		try{
			RecordStore record = new RecordStore();
			record.setPojoField("videoId", videoId);
			HttpHelper.getRequestNoCache("http://www.service.example/api/app/vshow/getListenWord?json=" + URLEncoder.encode(record.toJson(), "UTF-8"), handler, 1);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * On a successful submit reply, swaps the question grid for the success panel and shows the
	 * result dialog; on failure, shows a network error toast.
	 */
	final void showResultDialog(String jsonStr){
		RecordStore record = new RecordStore(jsonStr);
		if("0000".equals(record.getRtcode())){
			questionLayout.setVisibility(View.GONE);
			wordTitle.setVisibility(View.INVISIBLE);
			commitSuccessLayout.setVisibility(View.VISIBLE);
			
			// The null check means a later success reply does not open a second dialog.
			if(resultDialog == null && this != null){
				resultDialog = new MessageDialog.Builder(this);
				// Two right picks give the good icon, one gives the middle icon, and none gives
				// the bad icon.
				if(rightCount == 2)
					resultDialog.setIconRes(R.mipmap.listen_result_good);
				else if(rightCount == 1)
					resultDialog.setIconRes(R.mipmap.listen_result_middle);
				else if(rightCount == 0)
					resultDialog.setIconRes(R.mipmap.listen_result_bad);
				resultDialog.setPositiveButton("分享", new ListenShowResultDialogListener(this));
				resultDialog.create().show();
			}
		}
		else
			ToastUtils.showToast(this, R.string.network_error);
	}
	
	@SuppressWarnings("unchecked")
	final void handleWords(String json){
		RecordStore record = new RecordStore(json);
		if("0000".equals(record.getRtcode())){
			@SuppressWarnings("rawtypes")
			List allWords = record.getOutList();

			Gson gson = new Gson();
			// Gson parses the string form of the reply list into ListenWordEntity objects, using
			// the type from ListenShowWordListToken.
			words = gson.fromJson(allWords.toString(), new ListenShowWordListToken(this).getType());

			wordAdapter = new ListenWordAdapter(this, words);
			
			answerWordIds = (List) record.getOutPojoField("answerWordIdList");
			
			// populateWords closes the screen if the parsed list is empty.
			populateWords();
		}
	}

	private void populateWords(){
		// A null or empty word list shows an error toast and finishes the activity.
		if(words == null || words.size() == 0){
			ToastUtils.showToast(this, R.string.data_load_error);
			finish();
		}
		else{
			questionLayout.setVisibility(View.VISIBLE);
			
			wordGrid.setAdapter(wordAdapter);
			wordGrid.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Scores the current selection and posts it once; later taps do nothing until resetCountdown
	 * clears started.
	 */
	final void submitListen(){
		if(started == false){
			// Stops playback before scoring.
			releasePlayer();
			
			started = true;
			rightCount = 0;
			wrongCount = 0;
			
			int firstAnswerId = (Integer) answerWordIds.get(0);
			int secondAnswerId = (Integer) answerWordIds.get(1);
			
			// Each selected word whose id matches either answer id counts as right; every other
			// selected word counts as wrong. Example: picks 5 and 9 with answers 5 and 7 give
			// right 1, wrong 1.
			for(int i = 0; i < words.size(); i ++){
				if(words.get(i).isSelect()){
					if(words.get(i).getWordId() == firstAnswerId || words.get(i).getWordId() == secondAnswerId)
						rightCount++;
					else
						wrongCount++;
				}
			}
			
			try{
				RecordStore record = new RecordStore();
				record.setPojoField("videoId", videoId);
				// userId is added only when it is non-empty, so a user who is not logged in still
				// submits a score.
				if(UserPrefs.loadUserInfo(this).getUserid() != null && !"".equals(UserPrefs.loadUserInfo(this).getUserid()))
					record.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
				record.setPojoField("selectRight", rightCount);
				record.setPojoField("selectError", wrongCount);
				// The time used is the 30-second budget minus what is left. Example: remainingTime
				// 12 gives usedTime 18.
				record.setPojoField("usedTime", 30 - remainingTime);
				String json = URLEncoder.encode(record.toJson(), "UTF-8");
				HttpHelper.getRequestWithWhat("http://www.service.example/api/app/vshow/ListenResult?json=" + json, handler, 3);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Sends a collect request for a logged-in user; otherwise shows a toast and opens the login
	 * screen.
	 */
	private void toggleCollect(){
		String userId = UserPrefs.loadUserInfo(this).getUserid();
		if(userId != null && !"".equals(userId)){
		try{
				RecordStore record = new RecordStore();
				record.setPojoField("videoId", videoId);
				record.setPojoField("userId", userId);
				HttpHelper.getRequestNoCache("http://www.service.example/api/app/vshow/addShowCollect?json=" + URLEncoder.encode(record.toJson(), "UTF-8"), handler, 4);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}else{
			ToastUtils.showToast(this, "请先注册或登录，以便记录学习结果~");
			startActivity(LoginActivity.createIntent(this, false, true, ""));
		}
			
	}
	
	/**
	 * Updates the collect icon from the server's result text. Only the two exact messages change
	 * anything, and a user who is no longer logged in is sent to login.
	 */
	final void handleCollectResult(String json){
		String userId = UserPrefs.loadUserInfo(this).getUserid();
		if(userId != null && !"".equals(userId)){
		RecordStore record = new RecordStore(json);
		if("0000".equals(record.getRtcode())){
			String result = record.getPojoField("result").toString();
			if("取消收藏成功".equals(result)){			
				collectImage.setImageResource(R.mipmap.collect_show_false);
				ToastUtils.showToast(this, result);
			}else if("收藏成功".equals(result)){
				collectImage.setImageResource(R.mipmap.collect_show_true);
				ToastUtils.showToast(this, result);
			}
		}
		}else{
			startActivity(LoginActivity.createIntent(this, false, true, ""));
		}
	}
	
	/**
	 * Builds the share sheet: the title joins a fixed prefix with the video name, the links point
	 * to the video's page by videoId, and the image is the cover.
	 */
	final void showShareDialog(Context context, String platform, boolean silent, String text){
		String myName = "傻瓜听力-" + videoName;
		cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        oks.a(!silent);
        
        // platform is optional. When it is null, that call is skipped.
        if (platform != null) {
        	oks.setPlatform(platform);
        }
        
        oks.setTheme(cn.sharesdk.onekeyshare.OnekeyShareTheme.CLASSIC);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(myName);
        oks.setTitleUrl ("http://www.service.example/vshow/wvideo/"+videoId);
        oks.setText(text+" http://www.service.example/vshow/wvideo/"+videoId);
        oks.setImageUrl("http://media.service.example/" + coverPath);
        oks.setUrl("http://www.service.example/vshow/wvideo/"+videoId);
        oks.setSite("Example Site");
        oks.setSiteUrl("http://service.example");
  
        oks.show(context);
	}

	/**
	 * Restarts the 30-second budget, re-enables submitting, and posts the timer task to handler
	 * one second later.
	 */
	final void resetCountdown(){
		remainingTime = 30;
		started = false;
		handler.postDelayed(new ListenShowTimerTask(this), 1000);	
	}

	private void cancelDownload(){
		if(downloadHandler != null)
			downloadHandler.cancel();
	}
	
	private void deleteVideoFile(){
		File dir = new File(AppUtils.DUB_FILE_DIR + "/" + videoId);
		FileUtils.clearDirectory(dir);
	}
	
	private void pausePlayer(){
    	if(player != null)
    		player.pause();
    }
	
	private void releasePlayer(){
    	if(player != null){
    		player.release();
    		player = null;
    	}
    }
    	
	@Override
	protected void onPause(){
		super.onPause();
		pausePlayer();
	}
	
	/**
	 * Cancels the download and releases the player before the folder is cleared, since both may
	 * still be using the file in it.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		cancelDownload();
		releasePlayer();
		destroyed = true;
		deleteVideoFile();
	}
	
	/**
	 * The "videoId" extra is the key that readVideoId reads back.
	 */
	public static Intent newIntent(Context context, String videoId){
		Intent intent = new Intent(context, ListenShowActivity.class);
		intent.putExtra("videoId", videoId);
		return intent;
	}
	
}
