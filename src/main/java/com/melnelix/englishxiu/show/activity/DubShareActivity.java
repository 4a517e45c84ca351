/*
 * Final screen after a dub is submitted. It reads the dub detail and the server-side dub id,
 * clears the per-video working directory for that dub, and offers three actions: sharing, opening
 * the dub's detail page, or going home. The dub id builds the shared page link. The back key is
 * disabled, so the screen is left only through the check or home buttons.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.model.DubDetialEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.MyApplication;

import java.io.File;

public class DubShareActivity extends BaseActivity implements View.OnClickListener{
	private TextView shareButton;
	private TextView checkButton;
	private TextView homeButton;
	
	private DubDetialEntity dubDetail;
	private String dubId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dub_share);
		MyApplication.getInstance().addActivity(this);
		
		readIntent();
		// Needs dubDetail, so it must follow readIntent, and it runs before any view is bound; for
		// a video id of 42 it clears DUB_FILE_DIR + "42".
		deleteDraft();
		bindViews();

		bindListeners();
	}

	private void bindListeners() {

		shareButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

	}

	private void bindViews() {
		shareButton = (TextView) findViewById(R.id.tv_share);
		homeButton = (TextView) findViewById(R.id.tv_back_home);
		checkButton = (TextView) findViewById(R.id.tv_check);
	}

	/**
	 * 配音的分享
	 */
	private void shareDub(Context context, String platform, boolean silent) {
		
		// The title is the fixed prefix, a dash and the video name, and the image address is the
		// site root plus the stored cover path.
		String title = "疯狂配音" + "-" + dubDetail.getVideoName();
		String url = "http://www.dubbing-app.example/vshow/wdub/" + dubId;
		String coverPath = dubDetail.getCoverPath();
		
		OnekeyShare oks = new OnekeyShare();
		oks.a(!silent);
		// A null platform leaves the platform unset; the click handler always passes null.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);

		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);

		oks.setText("我在这里配了一段对白，感觉蛮有意思的，你也来试试吧~ " + url);
		oks.setImageUrl("http://www.dubbing-app.example/" + coverPath);

		oks.setUrl(url);

		oks.setSite("示例应用");
		oks.setSiteUrl("http://dubbing-app.example");

		oks.show(context);
	}

	public static Intent createIntent(Context context, DubDetialEntity dubDetail, String dubId) {
		Intent intent = new Intent(context, DubShareActivity.class);
		intent.putExtra("DUB_DETIAL_ENTITY", dubDetail); 
		intent.putExtra("DUB_ID", dubId);
		return intent;
	}

	private void readIntent() {
		Intent intent = getIntent();
		dubDetail = (DubDetialEntity)intent.getSerializableExtra("DUB_DETIAL_ENTITY");
		dubId = intent.getStringExtra("DUB_ID");
	}
	
	private void deleteDraft() {
		String videoId = dubDetail.getVideoId();
		File file = new File(AppUtils.DUB_FILE_DIR
				+ videoId);
		FileUtils.clearDirectory(file);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_share://分享
			shareDub(this, null, false);
			break;
		case R.id.tv_check://查看分享详情
			// The detail screen is started before the video activities are closed.
			startActivity(UserDubVideoDetailActivity.createIntent(this, dubId));
			MyApplication.getInstance().finishVideoActivities();
			break;
		case R.id.tv_back_home://返回主页
			MyApplication.getInstance().finishVideoActivities();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	/**
	 * An empty body that does not call super keeps the back key from closing this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
