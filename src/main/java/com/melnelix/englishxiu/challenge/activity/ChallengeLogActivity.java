/*
 * Shows the user's own challenge records as a paged list that can be sorted and filtered, loaded
 * from a server endpoint. requestLogs packs the page number, a page size of 10, the category, the
 * user name and the sort fields into a RecordStore. It sends that as a URL-encoded "json" query
 * parameter through HttpHelper, and the reply goes to handler. processResult parses a reply and
 * updates pageNo, totalPages and records; setData then refreshes the list view from them. The sort
 * headers, the filter popup and pull-to-refresh share categoryId, pageNo, sortKeyField and
 * sortOrderField, and each re-requests data with them.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.challenge.adapter.LogAdapter;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：挑战成绩记录
 */
public class ChallengeLogActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout timeLayout;
	private RelativeLayout percentLayout;
	private RelativeLayout currentTimeLayout;
	PullToRefreshListView logListView;
	private LogAdapter logAdapter;
	ArrayList<String> sortOptions;
	private ImageView backButton;
	/**
	 * Rows read as HashMaps by LogAdapter. A page-1 reply replaces the list; later pages are
	 * appended to it.
	 */
	List records = new ArrayList();
	private Handler handler = new LogHandler(this);
	private UserInfo userInfo;
	/**
	 * Category filter sent with each request; "all" is the starting value before any popup choice.
	 */
	String categoryId = "all";
	int pageNo = 1;
	private RelativeLayout[] sortLayouts;
	/**
	 * sortKeyField is sent under the "sort" key, and sortOrderField, which flips between "0" and
	 * "1", under "sortKey".
	 */
	String sortKeyField = "createTime";
	String sortOrderField = "0";
	PopupWindow popupWindow;
	Button chooseButton;
	private String userName;
	private int totalPages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_log);
		userInfo = UserPrefs.loadUserInfo(this);
		userName = userInfo.getUsername();
		initSortOptions();
		bindViews();
		bindListeners();
		// The first load uses the field defaults: page 1, category "all", sorted by "createTime",
		// order "0".
		requestLogs(pageNo, categoryId, sortKeyField, sortOrderField);
	}

	/**
	 * The parameters shadow the fields of the same names, so callers pass the current values in
	 * explicitly.
	 */
	final void requestLogs(int pageNo, String categoryId, String sortKeyField,
			String sortOrderField) {
		RecordStore request = new RecordStore();
		try {
			request.setPageField("pageno", pageNo);
			request.setPageField("pagerows", 10);
			request.setPojoField("categoryId", categoryId);
			request.setPojoField("userName", userName);
			request.setPojoField("sort", sortKeyField);
			request.setPojoField("sortKey", sortOrderField);
			// Any exception while building or sending the request is only printed, and the list
			// stays as it was.
			HttpHelper.getRequest("http://www.learning-site.example/api/app/work/examslist?json="
					+ URLEncoder.encode(request.toJson(), "UTF-8"), handler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void processResult(String jsonString) {
		RecordStore recordStore = new RecordStore(jsonString);
		String recode = recordStore.getRtcode();
		Logger.info("tabtab", "recode" + recode);
		// Only "0000" counts as success; any other code shows the network toast and leaves
		// records, pageNo and the adapter unchanged.
		if (!"0000".equals(recode)) {
			Toast.makeText(this, "网络异常，请检查你的网络状态~", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// pageNo and totalPages are taken from the reply, not from the request, so the fields
			// follow what the server returned.
			pageNo = (int) recordStore.getPageField("pageno");
			totalPages = (int) recordStore.getPageField("pagenoall");
			// On page 1 a fresh empty list and adapter are installed first, so a new sort or
			// filter never shows rows left over from the last query.
			if (pageNo == 1) {
				records = new ArrayList();
				logAdapter = new LogAdapter(this, records);
				logListView.setAdapter(logAdapter);
			}
			// For example, a reply with pageno 3 and pagenoall 2 shows the "all loaded" toast and
			// adds no rows.
			if (pageNo > totalPages) {
				Toast.makeText(this, "数据已经加载完成~", Toast.LENGTH_SHORT).show();
			} else {
				List outList = recordStore.getOutList();
				// Later pages are appended in place to the list the adapter already holds, so
				// notifyDataSetChanged in setData is enough to show them.
				if (pageNo != 1 && outList != null) {
					records.addAll(outList);
				} else if(pageNo == 1 && outList != null && outList.size() != 0){
					// On page 1, records is replaced by the reply list, which the adapter made
					// above does not hold. setData with pageNo 1 builds a new adapter around it,
					// and an empty first page keeps the empty adapter.
					records = outList;
				}
			}
		}
	}

	/**
	 * A null or empty list changes nothing. Page 1 gets a new adapter; any other page only tells
	 * the existing adapter to redraw.
	 */
	void setData(List records) {
		if (records != null && records.size() != 0) {
			if (pageNo == 1) {
				logAdapter = new LogAdapter(this, records);
				logListView.setAdapter(logAdapter);

			} else if (logAdapter != null && pageNo != 1) {
				logAdapter.notifyDataSetChanged();
			}
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		percentLayout.setOnClickListener(this);
		currentTimeLayout.setOnClickListener(this);
		chooseButton.setOnClickListener(new LogClickListener(this));
		// BOTH turns on pull-down and pull-up refresh, both handled by LogRefreshListener.
		logListView.setMode(PullToRefreshBase.Mode.BOTH);
		logListView.setOnRefreshListener(new LogRefreshListener(this));
	}

	private void initSortOptions() {
		sortOptions = new ArrayList<String>();
		sortOptions.add("所有记录");
		sortOptions.add("英语");
		sortOptions.add("日语");
	}

	private void bindViews() {
		chooseButton = (Button) findViewById(R.id.bt_choice);
		timeLayout = (RelativeLayout) findViewById(R.id.ll_time);
		percentLayout = (RelativeLayout) findViewById(R.id.ll_percent);
		currentTimeLayout = (RelativeLayout) findViewById(R.id.ll_current_time);
		sortLayouts = new RelativeLayout[] { timeLayout, percentLayout,
				currentTimeLayout };
		logListView = (PullToRefreshListView) findViewById(R.id.lsv_log);
		backButton = (ImageView) findViewById(R.id.iv_back);
	}

	/**
	 * The popup is as wide as the button that opened it and lists sortOptions. The final true
	 * makes it focusable, so a touch outside can dismiss it, and a choice goes to
	 * LogFilterItemClickListener.
	 */
	void showChoicePopup(View button) {
		View popView = View.inflate(this,
				R.layout.popupwindow_wrong_book, null);
		popupWindow = new PopupWindow(popView, button.getMeasuredWidth(),
				LayoutParams.WRAP_CONTENT, true);
		ListView popupList = (ListView) popView.findViewById(R.id.lsv_popupwin);
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, sortOptions);
		popupList.setAdapter(adapter);
		popupList.setOnItemClickListener(new LogFilterItemClickListener(this));
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new LogTouchListener(this));
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.mipmap.white));
		popupWindow.showAsDropDown(button, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch for any clicked view, the back arrow included. Two taps on the
		// same header alternate the order between "0" and "1".
		toggleSortOrder();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_time:
			sortKeyField = "createTime";
			// Resetting to page 1 makes processResult replace the list instead of appending to it.
			pageNo = 1;
			requestLogs(pageNo, categoryId, sortKeyField, sortOrderField);
			highlightSortLayout(timeLayout);
			break;
		case R.id.ll_percent:
			sortKeyField = "accuracy";
			pageNo = 1;
			requestLogs(pageNo, categoryId, sortKeyField, sortOrderField);
			highlightSortLayout(percentLayout);
			break;
		case R.id.ll_current_time:
			sortKeyField = "time";
			pageNo = 1;
			requestLogs(pageNo, categoryId, sortKeyField, sortOrderField);
			highlightSortLayout(currentTimeLayout);
			break;
		default:
			break;
		}

	}

	private void toggleSortOrder() {
		if (sortOrderField.equals("0")) {
			sortOrderField = "1";

		} else {
			sortOrderField = "0";
		}
	}

	/**
	 * Resets all three headers to orange, then marks the clicked one in light yellow, so only one
	 * header looks selected.
	 */
	private void highlightSortLayout(RelativeLayout clickedButton) {
		for (int i = 0; i < sortLayouts.length; i++) {
			sortLayouts[i]
					.setBackgroundColor(Color.parseColor("#ff7f00"));
		}
		clickedButton.setBackgroundColor(Color.parseColor("#fdc031"));

	}
}
