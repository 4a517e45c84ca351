/*
 * Turns a swipe-to-refresh gesture into a new rank list request on the owning RankFragment.
 */
package com.melnelix.englishxiu.show.dub;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RankFragment owner;

    RefreshListener(RankFragment rankFragment) {
        this.owner = rankFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.requestRankList();
    }
}
