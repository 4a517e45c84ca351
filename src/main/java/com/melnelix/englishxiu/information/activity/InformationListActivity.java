/*
 * Shows a paged, pull-to-refresh list of news items. onCreate shows a loading dialog and requests
 * page 1. ListHandler fills the adapter from the reply and only then binds the refresh and click
 * listeners. Pulling down reloads page 1 through loadFirstPage, pulling up lets
 * ListRefreshListener fetch the next page, and tapping an item opens InformationDetailsActivity.
 * The helper classes read and write currentPage, totalPages, newsList, adapter and handler
 * directly.
 */
package com.melnelix.englishxiu.information.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.information.adapter.InformationAdapter;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;

import java.net.URLEncoder;
import java.util.List;

/**
 * 	新闻列表
 */
public class InformationListActivity extends AppCompatActivity {
	/**
	 * Shown in onCreate, and dismissed by ListHandler after a first-page reply or a network error.
	 */
	LoadingDialog2 loadingDialog;
	Handler handler = new ListHandler(this);
	PullToRefreshListView listView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_fragment_layout);
		initViews();
		loadingDialog = new LoadingDialog2(this);
		loadingDialog.show();
		loadFirstPage();
		initData();
	}
	private void initViews(){
		listView = (PullToRefreshListView) findViewById(R.id.lsv);
		titleView = (TextView) findViewById(R.id.titleTt);
		titleView.setText("花边新闻");
	}
	/**
	 * Set from the server's page fields; pulling up stops requesting once currentPage reaches
	 * totalPages.
	 */
	int currentPage, totalPages;
	/**
	 * 载入第一页
	 */
	final void loadFirstPage() {
		try {
			// newsList stays null until the first successful reply, so the clear is skipped on the
			// first load.
			if (null != newsList)
				newsList.clear();
			currentPage = 1;
			RecordStore rs = new RecordStore();
			rs.setPojoField("pageno", currentPage);
			rs.setPojoField("pagerows", "10");
			rs.setPojoField("sortKey", "2");
			// The reply comes back to ListHandler with what 1, which replaces the whole list.
			HttpHelper.getRequestWithWhat("http://www.newsapp.example/api/app/news/getNewsList?json="
					+ URLEncoder.encode(rs.toJson(), "UTF-8"), handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	List newsList;
	InformationAdapter adapter;
	private void initData() {
	}
	/**
	 * 绑定监听器
	 */
	final void bindListeners() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new ListRefreshListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));

	}
	public static Intent createIntent(Context context) {
		return new Intent(context, InformationListActivity.class);
	}
}
