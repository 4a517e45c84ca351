/*
 * Pull-to-refresh listener for the collection list. Pulling down reloads page 1 and pulling up
 * requests the next page, both through SpeakCollectActivity.requestCollections.
 */
package com.melnelix.englishxiu.speak.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectRefreshListener
        implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final SpeakCollectActivity activity;

    CollectRefreshListener(SpeakCollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        this.activity.page = 1;
        this.activity.requestCollections(this.activity.page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The page is advanced before the request is sent, so handleMoreCollections and the
        // handler's failure branch step it back when nothing is added.
        this.activity.page++;
        this.activity.requestCollections(this.activity.page);
    }
}
