/*
 * Requests the next page for a LoadMoreRecyclerView when the user scrolls down to its last row. It
 * fires only when a listener is set, auto loading is on and no load is running. It sets
 * loadingMore before calling onLoadMore, so further scroll events cannot start a second load until
 * finishLoadMore clears the flag.
 */
package com.melnelix.englishxiu.show.adapter;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final LoadMoreRecyclerView recyclerView;

    LoadMoreScrollListener(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (this.recyclerView.loadMoreListener != null && this.recyclerView.autoLoadMoreEnabled &&
                !this.recyclerView.loadingMore && dy > 0) {
            int lastPosition = this.recyclerView.getLastVisiblePosition();
            // Compared with the wrapper's count, which includes the loading row: with 20 items,
            // auto loading on and no extra footer, the count is 21, so the load starts once
            // position 20 is visible.
            if ((lastPosition + 1) == this.recyclerView.wrapperAdapter.getItemCount()) {
                this.recyclerView.setLoadingMore(true);
                this.recyclerView.lastVisiblePosition = lastPosition;
                this.recyclerView.loadMoreListener.onLoadMore();
            }
        }
    }
}
