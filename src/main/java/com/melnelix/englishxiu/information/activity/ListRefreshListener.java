/*
 * Handles both pull gestures on the news list. Pulling down reloads page 1 through loadFirstPage,
 * and pulling up requests the next page with what 2 so that ListHandler appends it.
 */
package com.melnelix.englishxiu.information.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.net.URLEncoder;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final InformationListActivity activity;

	ListRefreshListener(InformationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, on page 3 of 3 nothing is requested. A no-data toast shows instead, and a
		// what 3 message closes the refresh indicator.
		if (activity.currentPage < activity.totalPages) {
			try {
				RecordStore rs = new RecordStore();
				rs.setPageField("pageno", activity.currentPage + 1);
				rs.setPageField("pagerows", "10");
				rs.setPojoField("sortKey", "2");
				// 加载下一页
				HttpHelper.getRequestWithWhat("http://www.newsapp.example/api/app/news/getNewsList?json="
						+ URLEncoder.encode(rs.toJson(), "UTF-8"), activity.handler, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToast(activity, R.string.no_data);
			activity.handler.sendEmptyMessage(3);
			return;
		}
	}
}
