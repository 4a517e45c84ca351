/*
 * Turns pull gestures on the collect list into page loads: pulling down restarts at page 1 and
 * pulling up asks for the next page.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectVideoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final CollectVideoActivity activity;

    CollectVideoRefreshListener(CollectVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.pageNo = 1;
        activity.loadPage(activity.pageNo);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // The counter moves before the request so that loadPage receives the new page number;
        // CollectVideoHandler lowers it again if that load fails.
        activity.pageNo++;
        activity.loadPage(activity.pageNo);
    }
}
