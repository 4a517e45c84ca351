package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserShowTimeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final UserShowTimeActivity activity;

	UserShowTimeRefreshListener(UserShowTimeActivity userShowTimeActivity) {
		activity = userShowTimeActivity;
	}

	/**
	 * Pulling down reloads from page 1 with code 1.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNo = 1;
		activity.requestPage(activity.pageNo, 1);
	}

	/**
	 * Pulling up loads the next page only while it does not pass totalPages. For example, totalPages 3 and
	 * pageNo 3 sends message 3 instead.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.totalPages >= activity.pageNo + 1) {
			activity.pageNo++;
			activity.requestPage(activity.pageNo, 2);
		} else {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
