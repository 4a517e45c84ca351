/*
 * Drives paging of the comment dialog's list: pulling down reloads page one, and pulling up
 * requests the next page while more remain.
 */
package com.melnelix.englishxiu.elective.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.ToastUtils;

class CourseIntroduceRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CourseIntroduceActivity activity;

	CourseIntroduceRefreshListener(CourseIntroduceActivity courseIntroduceActivity) {
		activity = courseIntroduceActivity;
	}

	@Override
	public void onPullDownToRefresh(
	PullToRefreshBase<ListView> refreshView) {
		activity.pageNo = 1;
		activity.loadComments();
	}

	@Override
	public void onPullUpToRefresh(
	PullToRefreshBase<ListView> refreshView) {
		if (activity.totalPages > activity.pageNo) {
			// pageNo is raised only for the request and restored at once; the reply sets pageNo
			// from the server, so a failed load leaves it unchanged. E.g. on page 2 of 3, this
			// requests page 3.
			activity.pageNo = activity.pageNo + 1;
			activity.loadComments();
			activity.pageNo = activity.pageNo - 1;
		} else {
			// What 4 stops the pull indicator here, since no request will do it.
			ToastUtils.showToast(activity, R.string.no_data);
			activity.handler.sendEmptyMessage(4);
		}
	}
}
