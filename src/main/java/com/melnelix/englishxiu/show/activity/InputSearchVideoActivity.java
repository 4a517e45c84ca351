/*
 * Searches videos by a typed keyword and shows the results two to a row. startSearch resets the
 * page to 1, sends a POST whose handler code marks a first page (1) or a later one (2), and hides
 * the keyboard. showFirstPage replaces the list and attaches the refresh listener. appendPage adds
 * later pages and steps pageNo back when a page brings nothing.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.ShowPairAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入关键字搜索视频
 */
public class InputSearchVideoActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText searchInput;
	private ImageView searchButton;
	private ShowPairAdapter adapter;
	private Handler handler = new InputSearchHandler(this);
	private List items;

	PullToRefreshListView listView;

	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_search_video);

		bindViews();
		bindListeners();
	}

	private void bindViews() {
		TextView titleTt = (TextView) findViewById(R.id.titleTt);
		titleTt.setText("搜索视频");
		searchInput = (EditText) findViewById(R.id.et_search);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		listView = (PullToRefreshListView) findViewById(R.id.lsv);

		// Only pulling from the end of the list is enabled.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	private void bindListeners() {
		searchButton.setOnClickListener(this);
		// Sets the keyboard's action key to search; the key listener and the editor listener are
		// both bound to this activity.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnKeyListener(new InputSearchKeyListener(this));
		searchInput
				.setOnEditorActionListener(new InputSearchEditorListener(this));
	}

	void search(int pageno) {
		String inputString = searchInput.getText().toString();
		// Empty input only shows a toast and sends nothing; input made only of whitespace is still
		// sent.
		if (inputString.length() <= 0) {
			com.melnelix.englishxiu.utils.ToastUtils.showToast(this, "不能为空~");
		} else {
			try {
				RecordStore json = new RecordStore();
				json.setPojoField("type", "video");
				// Each request asks for 14 rows of type video, with the input text as the name.
				json.setPojoField("queryData", 1);
				json.setPojoField("name", inputString);
				json.setPageField("pageno", pageno);
				json.setPageField("pagerows", 14);
				RequestParams params = new RequestParams();
				params.addBodyParameter("json", json.toJson());
				if(pageno<2){
					HttpHelper.postRequestNoCache(
							params, "http://www.dubbing-app.example/api/app/vshow/search", handler,
							1);
				}else{
					HttpHelper.postRequestNoCache(
							params, "http://www.dubbing-app.example/api/app/vshow/search", handler,
							2);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty first page clears the previous results; a failed one leaves them untouched.
	 */
	void showFirstPage(String json) {
		RecordStore rs = new RecordStore(json);
		if ("0000".equals(rs.getRtcode())) {
			//原始的都是单数据源，现在需要组成双数据源
			List dataLists = rs.getOutList();
			if (dataLists == null || dataLists.size() == 0) {
				if (items != null) {
					items.clear();
					adapter.notifyDataSetChanged();
				}
				com.melnelix.englishxiu.utils.ToastUtils.showToast(this, "没有此数据~");
			} else {

				// A new adapter replaces the old one on each successful first page, so a new
				// search drops the earlier rows.
				items = pairItems(dataLists);
				adapter = new ShowPairAdapter(this, items,
						"video");
				listView.setAdapter(adapter);
				listView.setOnRefreshListener(new InputSearchRefreshListener(this));
			}

		} else {
			com.melnelix.englishxiu.utils.ToastUtils.showToast(this,
					"获取数据失败，请重试~");
		}
	}

	final void appendPage(String json) {
		// The refresh indicator is stopped first, so it ends even when the page fails or comes
		// back empty.
		listView.onRefreshComplete();
		RecordStore rs = new RecordStore(json);
		if ("0000".equals(rs.getRtcode())) {
			//原始的都是单数据源，现在需要组成双数据源
			List dataLists = rs.getOutList();
			if (dataLists == null || dataLists.size() == 0) {
				com.melnelix.englishxiu.utils.ToastUtils.showToast(this, "没有此数据~");
				// Steps pageNo back by one after an empty page, and likewise after a failure
				// below, so the counter stays on the last page that brought data.
				pageNo--;
			} else {

				List moreItems = pairItems(dataLists);
				Logger.info("tabtab_InputSearchVideoActivity",
						"dataLists=" + moreItems.toString());

				items.addAll(moreItems);
				adapter.notifyDataSetChanged();
			}

		} else {
			com.melnelix.englishxiu.utils.ToastUtils.showToast(this,
					"网络异常,请重试~");
			pageNo--;
		}

	}

	/**
	 * Groups the flat list into maps keyed "1" and "2", and an odd count leaves the last map with
	 * only "1". Five results a to e give {1:a,2:b}, {1:c,2:d}, {1:e}.
	 */
	private List pairItems(List items) {
		List newItems = new ArrayList();
		for (int i = 0; i < items.size(); i = i + 2) {
			Map map = new HashMap();
			map.put("1", items.get(i));
			if (i + 1 < items.size()) {
				map.put("2", items.get(i + 1));
			}
			newItems.add(map);
		}
		return newItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			startSearch();
			break;
		}
	}

	final void startSearch() {
		// 搜索之前，要记得重置pageNo
		pageNo = 1;
		search(pageNo);

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the window token of the view that has focus.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, InputSearchVideoActivity.class);
		return intent;
	}
}
