package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final SearchVideoActivity activity;

	SearchRefreshListener(SearchVideoActivity searchVideoActivity) {
		activity = searchVideoActivity;
	}

	/**
	 * Pulling down does nothing here.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

	/**
	 * Pulling up advances pageNo and requests that page with the current filters. It passes 4 as the last
	 * argument, where the filter clicks pass 3.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNo++;
		activity.requestVideos(activity.pageNo, 14, activity.type, activity.typeId, activity.labelId, activity.searchName, activity.searchKeyword, null, false, 4);
	}
}
