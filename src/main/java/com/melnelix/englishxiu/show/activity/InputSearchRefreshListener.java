/*
 * Handles pull gestures on the search result list: pulling down does nothing, and pulling up
 * advances pageNo and searches that page.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InputSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final InputSearchVideoActivity activity;

    InputSearchRefreshListener(InputSearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // The page is raised before the request; InputSearchHandler lowers it again if the request
        // fails.
        activity.pageNo++;
        activity.search(activity.pageNo);
    }
}
