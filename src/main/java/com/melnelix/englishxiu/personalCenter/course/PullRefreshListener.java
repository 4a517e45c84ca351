/*
 * Pull-to-refresh callbacks for the in-progress course list, where both directions behave the
 * same. Each either fetches the next page of status-1 courses for the fragment's user, or reports
 * that there is no more data. Fetched results reach the fragment's handler as message 1. When no
 * request is made, or the request fails, message 10 is posted instead.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnelix.englishxiu.utils.HttpHelper;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final InProgressCoursesFragment fragment;

	PullRefreshListener(InProgressCoursesFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stops when the last loaded page equals the total page count, for example page 3 of 3.
		// Otherwise it asks for currentPage + 1.
		if (fragment.totalPage == fragment.currentPage) {
			Message.obtain(fragment.handler, 10)
					.sendToTarget();
			Toast.makeText(fragment.getContext(), "已经没有数据了", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				// Requests page currentPage + 1, for example page 2 after page 1; currentPage
				// itself is not advanced here.
				HttpHelper.getRequestNoCache("http://www.learnhost.example/"
						+ "api/app/course/my"
						+ "?param['userid']=" + fragment.userId
						+ "&pagination.currentPage=" + (fragment.currentPage + 1)
						+ "&param['status']=1", fragment.handler,
						1);
			} catch (Exception e) {
				e.printStackTrace();
				// A request error also posts message 10, the same signal as the no-more-data
				// branch.
				Message.obtain(fragment.handler,
						10).sendToTarget();
			}
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Same check and request as the pull-down path, only with the toast shown before the
		// message is posted.
		if (fragment.totalPage == fragment.currentPage) {
			Toast.makeText(fragment.getContext(), "已经没有数据了", Toast.LENGTH_SHORT)
					.show();
			Message.obtain(fragment.handler, 10)
					.sendToTarget();
		} else {
			try {
				HttpHelper.getRequestNoCache("http://www.learnhost.example/"
						+ "api/app/course/my"
						+ "?param['userid']=" + fragment.userId
						+ "&pagination.currentPage=" + (fragment.currentPage + 1)
						+ "&param['status']=1", fragment.handler,
						1);
			} catch (Exception e) {
				e.printStackTrace();
				Message.obtain(fragment.handler,
						10).sendToTarget();
			}
		}
	}
}
