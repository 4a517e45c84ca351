/*
 * Maps pull gestures on the fans/follow list to page loads for the activity's current followType,
 * stopping at totalPages.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.ToastUtils;

class FansOrFollowRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final FansOrFollowActivity activity;

    FansOrFollowRefreshListener(FansOrFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) { //刷新
        activity.pageNo = 1;
        activity.loadPage(activity.pageNo, activity.followType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) { //加载更多
        // When the last page is already loaded, no request is sent, and message 3 only makes
        // FansOrFollowHandler end the spinner. For example, totalPages 4 with pageNo 4 stops here,
        // while pageNo 3 loads page 4.
        if (activity.totalPages <= activity.pageNo) {
            ToastUtils.showToast(activity, R.string.no_data);
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.pageNo++;
            activity.loadPage(activity.pageNo, activity.followType);
        }
    }
}
