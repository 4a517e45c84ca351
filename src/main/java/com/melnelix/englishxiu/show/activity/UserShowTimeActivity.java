/*
 * Lists users' dubbing shows page by page, optionally filtered by a video name or user name passed
 * in the intent. onCreate sends the first page request with action 1, and UserShowTimeHandler gets
 * each reply. onListLoaded replaces the whole list, stores the total page count and attaches the
 * item-click and pull-to-refresh listeners, so refreshing only works after the first successful
 * load. onMoreLoaded appends a further page to the same list and adapter. pageNo, totalPages and
 * dataList are package-visible so the refresh and item listeners can use them.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.DubShowAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.List;

public class UserShowTimeActivity extends BaseActivity implements View.OnClickListener{
	PullToRefreshListView listView;
	private ImageView searchView;
	private RelativeLayout backLayout;

	private String searchType;
	private String searchName;

	List dataList;

	private DubShowAdapter adapter;

	int totalPages;
	Handler handler=new UserShowTimeHandler(this);
	int pageNo=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_show_time);
		readIntentExtras();
		initViews();
		requestPage(pageNo,1);
	}
	private void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.titleTt);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		
		titleTv.setText("配音秀场");
		listView = (PullToRefreshListView) findViewById(R.id.lsv);
		// BOTH allows pull-down to refresh and pull-up to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		searchView = (ImageView) findViewById(R.id.iv_search);
		
		searchView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	/**
	 * The JSON is sent as the POST body field "json", with 14 rows per page. The action number
	 * routes the reply in the handler.
	 */
	final void requestPage(int pageNum, int action) {
		try {
			RecordStore record=new RecordStore();
			record.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
			record.setPageField("pageno",pageNum);
			record.setPageField("pagerows", 14);
			// searchType picks which filter field is sent. A null or other value sends no filter
			// and lists everything.
			if("videoName".equals(searchType)){
				record.setPojoField("videoName",searchName);
			}else if("userName".equals(searchType)){
				record.setPojoField("userName", searchName);
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", record.toJson());
			HttpHelper.postRequestNoCache(params, "http://www.dubapp.example/api/app/vshow/dubShowList",handler, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final void onListLoaded(String resultString) {
		RecordStore record=new RecordStore(resultString);
		if("0000".equals(record.getRtcode())){
			// pagenoall is the server's total page count, kept to limit later page requests.
			totalPages = (int) record.getPageField("pagenoall");
			dataList=record.getOutList();
			adapter=new DubShowAdapter(this, dataList);
			listView.setAdapter(adapter);
			// The listeners are attached again on each successful full load, replacing the
			// previous ones.
			listView.setOnItemClickListener(new UserShowTimeItemClickListener(this));
			listView.setOnRefreshListener(new UserShowTimeRefreshListener(this));
		}else{
			ToastUtils.showToast(this, "获取配音列表失败，请重试~");
		}
	}
	final void onMoreLoaded(String resultString) {

		RecordStore record=new RecordStore(resultString);
		if("0000".equals(record.getRtcode())){
			List list = record.getOutList();
			// An empty or null page shows a "no more data" toast and leaves the list unchanged.
			if(list==null||list.size()==0){
				ToastUtils.showToast(this, "没有数据了~");
			}else{
				// Appends to the list the adapter already holds, so onListLoaded must have
				// succeeded first.
				dataList.addAll(list);
				Logger.info("tabtab", "dublist="+list.toString());
				adapter.notifyDataSetChanged();
			}
		}else{
			ToastUtils.showToast(this, "获取配音列表失败，请重试~");
		}
	}
	private void readIntentExtras() {
		Intent intent = getIntent();
		searchType = intent.getStringExtra("searchIden");
		searchName = intent.getStringExtra("searchName");
	}
	public static Intent createIntent(Context context, String searchType,
			String searchName) {
		Intent intent = new Intent(context, UserShowTimeActivity.class);
		intent.putExtra("searchIden", searchType);
		intent.putExtra("searchName", searchName);
		return intent;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			startActivity(SearchUserOrDubActivity.newIntent(this));
			break;
		case R.id.rl_back:
			finish();
			break;
		}
	}
}
