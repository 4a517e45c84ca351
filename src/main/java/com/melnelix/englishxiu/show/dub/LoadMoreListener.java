/*
 * Forwards LoadMoreRecyclerView's load-more event to the fragment's loadNextPage, which requests
 * the next page of the user's dub list.
 */
package com.melnelix.englishxiu.show.dub;

import com.melnelix.englishxiu.show.adapter.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.OnLoadMoreListener {
    final UserDubVideoListFragment fragment;

    LoadMoreListener(UserDubVideoListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
