/*
 * Shows a user's collected videos in a pull-to-refresh list, 14 rows per page. loadPage sends the
 * request tagged what 1 for the first page and what 2 for later pages. onFirstPageLoaded parses
 * the first reply, builds the adapter and attaches the listeners. onNextPageLoaded appends later
 * pages to videos. When a later page is empty or fails, pageNo is stepped back by one.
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
import com.melnelix.englishxiu.show.adapter.CollectVideoAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.List;

public class CollectVideoActivity extends BaseActivity {
	PullToRefreshListView listView;
	List videos;
	private CollectVideoAdapter adapter;
	private Handler handler = new CollectVideoHandler(this);
	private String userId;
	/**
	 * This is the current page, starting at 1. loadPage treats any value below 2 as the first
	 * page.
	 */
	int pageNo = 1;// 页码
	int PAGE_ROWS = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_video);
		// The user id has to be read from the intent before the first request uses it.
		readUserId();
		initViews();
		pageNo = 1;
		loadPage(pageNo);
	}

	private void initViews() {
		TextView titleTt = (TextView) findViewById(R.id.titleTt);
		titleTt.setText("");
		listView = (PullToRefreshListView) findViewById(R.id.lsv);
		// Mode BOTH allows pulling from both the top and the bottom. The refresh listener is only
		// attached once the first page has data.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	void loadPage(int pageNo) {
		// 根据pageNo判断是发送第一页请求，还是下一页请求
		try {
			RecordStore rs = new RecordStore();
			rs.setPojoField("userId", userId);
			rs.setPageField("pageno", pageNo);
			rs.setPageField("pagerows", PAGE_ROWS);
			// The paging request is serialized to JSON and URL-encoded so it can travel as the
			// json query parameter.
			String json = URLEncoder.encode(rs.toJson(), "UTF-8");
			if (pageNo < 2) {// 加载第一页
				HttpHelper.getRequestNoCache(
						"http://www.videoshow.example/api/app/vshow/userCollectList?json=" + json, handler, 1);
			} else {// 加载下一页
				HttpHelper.getRequestNoCache(
						"http://www.videoshow.example/api/app/vshow/userCollectList?json=" + json, handler, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void onFirstPageLoaded(String result) {
		RecordStore rs = new RecordStore(result);
		if ("0000".equals(rs.getRtcode())) {
			videos = rs.getOutList();
			// An empty first page shows a no-data toast and leaves the list with no adapter and no
			// listeners.
			if (videos == null || videos.size() == 0) {
				ToastUtils.showToast(this, R.string.no_data);
			} else {
				adapter = new CollectVideoAdapter(this, videos);
				listView.setAdapter(adapter);
				listView.setOnRefreshListener(new CollectVideoRefreshListener(
						this));
				listView.setOnItemClickListener(new CollectVideoItemClickListener(
						this));
			}
		} else {
			ToastUtils.showToast(this, "");
		}
	}

	final void onNextPageLoaded(String result) {
		RecordStore rs = new RecordStore(result);
		if ("0000".equals(rs.getRtcode())) {
			List list = rs.getOutList();
			if (list == null || list.size() == 0) {
				ToastUtils.showToast(this, R.string.no_data);
				// The counter is stepped back by one, so if page 3 returned no rows, pageNo
				// becomes 2 again.
				pageNo--;
			} else {
				// New rows are appended to videos, and the adapter, if one exists, is told to
				// redraw.
				videos.addAll(list);
				if (adapter != null) {
					adapter.notifyDataSetChanged();// 更新列表
				}
			}
		} else {
			ToastUtils.showToast(this, R.string.data_load_error);
			pageNo--;
		}
	}

	/**
	 * Builds the launch intent. Its userId extra is the value readUserId reads back in onCreate.
	 */
	public static Intent createIntent(Context context, String userId) {
		Intent intent = new Intent(context, CollectVideoActivity.class);
		intent.putExtra("userId", userId);
		return intent;
	}

	private void readUserId() {
		this.userId = getIntent().getStringExtra("userId");
	}

}
