/*
 * Pull-to-refresh handler that requests the next log page while keeping the current category and
 * sort settings.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LogRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChallengeLogActivity activity;

    LogRefreshListener(ChallengeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo is read but not advanced here, so the request asks for pageNo + 1.
        activity.requestLogs(activity.pageNo + 1, activity.categoryId, activity.sortKeyField, activity.sortOrderField);
    }
}
