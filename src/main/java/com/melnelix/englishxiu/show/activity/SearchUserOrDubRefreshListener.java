/*
 * Maps pull gestures on the search list to page requests, keeping page between 1 and pageCount.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchUserOrDubRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SearchUserOrDubActivity activity;

    SearchUserOrDubRefreshListener(SearchUserOrDubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) { //刷新
        activity.page = 1;
        activity.searchPage(activity.page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) { //加载更多
        // Loads more only while pages remain. For example, pageCount 5 with page 5 sends message 3
        // instead, which ends the spinner and shows the no-data toast.
        if (activity.pageCount > activity.page) {
            activity.page++;
            activity.searchPage(activity.page);
        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
