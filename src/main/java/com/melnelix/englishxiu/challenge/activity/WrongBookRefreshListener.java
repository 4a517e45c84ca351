/*
 * Pull-to-refresh handler for the wrong book that requests the page after the current one, in the
 * current category.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WrongBookRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyWrongBookActivity activity;

    WrongBookRefreshListener(MyWrongBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadPage(activity.page + 1, activity.categoryId);
    }
}
