/*
 * Lists the user's wrongly answered questions through WordAdapter. When the stored user id is
 * empty, the list arrives as the wrongList extra from the quiz screen and is shown once. Otherwise
 * onCreate requests page 1 of every category from the server, and the reply goes to
 * WrongBookHandler, which is built with this activity, as are the refresh, popup and click
 * listeners.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.challenge.adapter.WordAdapter;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class MyWrongBookActivity extends BaseActivity {

	PullToRefreshListView wrongListView;
	PopupWindow categoryPopup;
	Button choiceButton;
	UserInfo userInfo;

	private ImageView backImage;
	private WordAdapter wrongListAdapter;

	ArrayList<String> categories;
	private Handler handler = new WrongBookHandler(this);
	int page = 1;
	int pageCount;
	int categoryIndex = 0;
	ArrayList wrongList;
	TextView wrongCountText;
	String categoryId = "all";
	ArrayList items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wrong_book);
		bindViews();

		userInfo = UserPrefs.loadUserInfo(this);
		// The source is chosen by user id here, but showWrongList and bindListeners test the user
		// name instead.
		if ("".equals(userInfo.getUserid())) {
			Intent intent = getIntent();
			if (intent != null) {
				wrongList = (ArrayList) intent.getSerializableExtra("wrongList");
				if (wrongList != null) {
					// The count label shows the size of the passed list; without the extra nothing
					// is shown and the list stays empty.
					wrongCountText.setText(String.valueOf(wrongList.size()));
					showWrongList(wrongList);
				}
			} else {
				ToastUtils.showToast(this, "数据加载异常，请重试~");
				finish();
			}
		} else {
			loadPage(1, "all");
		}
		bindListeners();
	}

	/**
	 * An empty user name always gets a new adapter. Otherwise only page 1 builds one, and later
	 * pages just notify the existing adapter, so its list must already hold the new rows.
	 */
	void showWrongList(ArrayList list) {
		Logger.info("tabtab", "list" + list.toString());

		if ("".equals(userInfo.getUsername())) {
			wrongListAdapter = new WordAdapter(MyWrongBookActivity.this, R.layout.item_challenge_wrong_list, list, userInfo);
			wrongListView.setAdapter(wrongListAdapter);
		} else {
			if (page == 1) {
				wrongListAdapter = new WordAdapter(MyWrongBookActivity.this, R.layout.item_challenge_wrong_list, list, userInfo);
				wrongListView.setAdapter(wrongListAdapter);
			} else {
				if (wrongListAdapter != null && page != 1) {
					wrongListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Requests one page of 15 rows for the stored user, filtered by categoryId, where "all" means
	 * every category. The JSON is URL-encoded as UTF-8 into the json query parameter, the reply
	 * goes to handler, and any exception is only printed.
	 */
	final void loadPage(int pageNum, String categoryId) {
		RecordStore rs = new RecordStore();
		try {
			rs.setPageField("pageno", pageNum);
			rs.setPageField("pagerows", 15);
			rs.setPojoField("categoryId", categoryId);
			rs.setPojoField("userName", userInfo.getUsername());
			HttpHelper.getRequest("http://www.quizapp.example/"
					+ "api/app/work/errorworklist?json="
					+ URLEncoder.encode(rs.toJson(), "UTF-8"), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		categories = new ArrayList<String>();
		categories.add("全部错题");
		categories.add("英语");
		categories.add("日语");
		wrongListView = (PullToRefreshListView) findViewById(R.id.lsv_wrong_book);
		backImage = (ImageView) findViewById(R.id.iv_back);
		choiceButton = (Button) findViewById(R.id.bt_choice);
		wrongCountText = (TextView) findViewById(R.id.tv_wrong_word);
	}

	private void bindListeners() {
		// Pull-to-refresh in both directions is enabled only for a non-empty user name, which
		// matches the paged server source.
		if (!"".equals(userInfo.getUsername())) {

			wrongListView.setMode(PullToRefreshBase.Mode.BOTH);
			wrongListView
					.setOnRefreshListener(new WrongBookRefreshListener(this));
		}
		choiceButton.setOnClickListener(new LoginCheckClickListener(this));
		backImage.setOnClickListener(new BackClickListener(this));

	}

	/**
	 * Shows the three category names in a focusable popup as wide as the anchor view and dropped
	 * down below it. Item clicks and touches go to listeners built with this activity.
	 */
	void showChoicePopup(View view) {
		View contentView = View.inflate(this,
				R.layout.popupwindow_wrong_book, null);
		categoryPopup = new PopupWindow(contentView,
				view.getMeasuredWidth(), LayoutParams.WRAP_CONTENT, true);

		ListView listView = (ListView) contentView.findViewById(R.id.lsv_popupwin);
		ArrayAdapter categoryAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
				categories);

		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(new WrongBookItemClickListener(this));
		categoryPopup.setTouchable(true);
		categoryPopup.setTouchInterceptor(new WrongBookTouchListener(this));
		categoryPopup
				.setBackgroundDrawable(getResources().getDrawable(R.mipmap.white));
		categoryPopup.showAsDropDown(view, 0, 0);
	}

}
