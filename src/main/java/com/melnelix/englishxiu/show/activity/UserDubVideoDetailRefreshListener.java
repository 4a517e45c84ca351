/*
 * Pull-up loads the next comment page, which the handler receives as code 7; pull-down does
 * nothing.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉加载更多评论
 *
 */
class UserDubVideoDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final UserDubVideoDetailHandler userDubVideoDetailHandler;

    UserDubVideoDetailRefreshListener(UserDubVideoDetailHandler userDubVideoDetailHandler) {
        this.userDubVideoDetailHandler = userDubVideoDetailHandler;
    }

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo holds the next page only while requestComments(7) runs and is restored right
        // after. For example, 2 becomes 3 for the call and goes back to 2, and handler code 7 then
        // sets it to 3.
        userDubVideoDetailHandler.activity.pageNo++;
        userDubVideoDetailHandler.activity.requestComments(7);
        userDubVideoDetailHandler.activity.pageNo--;
	}
}
