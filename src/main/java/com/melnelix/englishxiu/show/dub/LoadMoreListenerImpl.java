/*
 * Forwards the RecyclerView's load-more callback to UserDubListFragment.loadNextPage, which raises
 * the page number and requests the next page.
 */
package com.melnelix.englishxiu.show.dub;

import com.melnelix.englishxiu.show.adapter.LoadMoreRecyclerView;

class LoadMoreListenerImpl implements LoadMoreRecyclerView.OnLoadMoreListener {
    final UserDubListFragment fragment;

    LoadMoreListenerImpl(UserDubListFragment userDubListFragment) {
        this.fragment = userDubListFragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadNextPage();
    }
}
