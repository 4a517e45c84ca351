/*
 * Pull-to-refresh listener for VideoDetailActivity's list. Pulling up loads more comments through
 * requestMoreComments, while the pull-down handler is empty.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VideoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoDetailActivity activity;

    VideoRefreshListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestMoreComments();
    }
}
