/*
 * Lists the users that a given user follows, or that follow that user, and loads them page by
 * page. The user id and the type come from the intent, and the title depends on whether that id
 * belongs to the logged-in user. loadPage sends a GET whose handler code tells a first page (1)
 * from a later one (2). showFirstPage builds the list and only then enables pull-to-refresh, and
 * appendPage adds later pages to the same list.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.FansOrFollowAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.List;

/**
 * 粉丝页
 * 
 *
 */
public class FansOrFollowActivity extends BaseActivity{
	Handler handler = new FansOrFollowHandler(this);
	
	PullToRefreshListView listView;
	//列表适配器
	private FansOrFollowAdapter adapter;
	private List items;

	int pageNo = 1;
	/**
	 * Total page count, taken from the first page's pagenoall field.
	 */
	int totalPages;

	private String userId;
	
	//粉丝或者关注0:关注 1:粉丝
	String followType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_or_follow);
		readIntent();
		bindViews();
		
		pageNo = 1;
		loadPage(pageNo, followType);
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		TextView title = (TextView) findViewById(R.id.titleTt);	
		// The id is compared with the stored login's user id: equal ids get the "my" titles and
		// other ids the "TA" ones, and any type other than "0" or "1" leaves the title unchanged.
		if(userId.equals(UserPrefs.loadUserInfo(this).getUserid())){
			if("0".equals(followType)){
				title.setText("我的关注");
			}else if("1".equals(followType)){
				title.setText("我的粉丝");
			}
		}else{
			if("0".equals(followType)){
				title.setText("TA的关注");
			}else if("1".equals(followType)){
				title.setText("TA的粉丝");
			}
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.lsv);
	}
	
	final void loadPage(int page, String what) {
		try {
			RecordStore json = new RecordStore();
			json.setPojoField("userId", userId);
			json.setPojoField("type", what);
			// Each page holds 14 rows, and the JSON is URL-encoded as UTF-8 because it travels in
			// the query string.
			json.setPageField("pageno", page);
			json.setPageField("pagerows", 14);
			Logger.info("tabtab_FansOrFollowActivity", "json=" + json.toJson());
			String codeURL = URLEncoder.encode(json.toJson(), "UTF-8");
			// Pages below 2, including 0 or negative numbers, are treated as first pages and sent
			// with code 1.
			if (page < 2) {
				HttpHelper.getRequestNoCache(
						"http://www.dubbing-app.example/api/app/vshow/attentionList?json="
								+ codeURL,
						handler, 1);
			} else {
				HttpHelper.getRequestNoCache(
						"http://www.dubbing-app.example/api/app/vshow/attentionList?json="
								+ codeURL,
						handler, 2);
			}
		} catch (Exception e) {
			// A failure while building or encoding the request is only printed, and no request is
			// sent.
			e.printStackTrace();
		}

	}
	
	final void showFirstPage(String result) {
		RecordStore json = new RecordStore(result);
		if ("0000".equals(json.getRtcode())) {
			items = json.getOutList();
			totalPages = (Integer) json.getPageField("pagenoall");
			if (items != null) {
				adapter = new FansOrFollowAdapter(this, items, followType);
				listView.setAdapter(adapter);
				// Pulling from both ends and the refresh listener are set only after a successful
				// first page, so no refresh can start before items exists.
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				listView.setOnRefreshListener(new FansOrFollowRefreshListener(this));
			}else{
				ToastUtils.showToast(this, R.string.data_load_error);
			}

		} else {
			ToastUtils.showToast(this, R.string.data_load_error);
		}
	}

	final void appendPage(String result) {
		RecordStore json = new RecordStore(result);
		if ("0000".equals(json.getRtcode())) {
			List newItems = json.getOutList();
			if (newItems == null || newItems.size() == 0) {
				com.melnelix.englishxiu.utils.ToastUtils.showToast(this,
						R.string.no_data);
			} else {
				if (items != null) {
					// New rows join the list the adapter already holds, then the adapter is told
					// to redraw; if no first page was shown, items is null and the rows are
					// dropped.
					items.addAll(newItems);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}

		} else {
			ToastUtils.showToast(this, R.string.data_load_error);
		}

	}	
	
	public static Intent createIntent(Context context, String userId, String followType) {
		Intent intent = new Intent(context, FansOrFollowActivity.class);
		intent.putExtra("userId", userId); 
		intent.putExtra("what", followType); 
		return intent;
	}
	
	private void readIntent() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		followType = intent.getStringExtra("what");
	}
	

}
