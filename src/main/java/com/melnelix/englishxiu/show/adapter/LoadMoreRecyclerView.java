package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

/**
 * A LoadMoreRecyclerView intance wrap the origin {@link RecyclerView.Adapter} to {@link LoadMoreAdapter}<br>
 * if the origin adapter is null, the previous LoadMoreAdapter is kept
 * <p/>
 * It provides add the 'HeaderView' and 'FooterView' to recyclerView when enable
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * State shared with LoadMoreScrollListener. loadingMore stays true from the moment onLoadMore
     * fires until finishLoadMore clears it, so only one load request is started at a time.
     */
    boolean autoLoadMoreEnabled = false;
    OnLoadMoreListener loadMoreListener;
    boolean loadingMore;
    int lastVisiblePosition;
    LoadMoreAdapter wrapperAdapter;
    /**
     * Only changes how the loading footer row is drawn on its next bind: the text is shown and the
     * progress bar is hidden.
     */
    private boolean noData = false;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        // Every constructor attaches the scroll listener, so loading more works whether the view
        // is built in code or inflated from XML.
        addScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScrollListener();
    }

    private void addScrollListener() {
        super.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setIsNoData(boolean isNoData) {
        noData = isNoData;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter keeps the previous wrapper, so passing null re-attaches the last wrapped
        // adapter instead of clearing the list. Before any non-null adapter has been set, this
        // passes null.
        if (adapter != null) {
            wrapperAdapter = new LoadMoreAdapter(adapter);
        }
        // Passing true removes and recycles the views already on screen, so rows from the old
        // adapter are not reused with the new one.
        super.swapAdapter(wrapperAdapter, true);
    }

    // the minimum visible position of recyclerView
    private int getFirstVisiblePosition() {
        // Stays 0 for any layout manager other than the ones checked below.
        int position = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // A staggered grid reports one first-visible position per span. The smallest is taken,
            // e.g. spans {8, 6} give 6.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            position = findMinPosition(lastPositions);
        }
        return position;
    }

    private int findMinPosition(int[] visibleItemPositions) {
        // An empty array returns Integer.MAX_VALUE unchanged.
        int min = Integer.MAX_VALUE;
        for (int value : visibleItemPositions) {
            min = Math.min(min, value);
        }
        return min;
    }

    // the maximum visible position of recyclerView
    final int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            // One last-visible position per span. The largest is taken, e.g. spans {11, 12} give
            // 12.
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            position = findMaxPosition(lastPositions);
        } else {
            // For any other layout manager, the last item is treated as visible.
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    private int findMaxPosition(int[] visibleItemPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : visibleItemPositions) {
            max = Math.max(max, value);
        }
        return max;
    }

    public void setHeaderEnable(boolean headerEnable) {
        wrapperAdapter.setFooterShown(headerEnable);
    }

    // set auto load more data to recyclerview
    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnabled) {
        this.autoLoadMoreEnabled = autoLoadMoreEnabled;
    }

    /* set "autoLoadMoreEnabled" ,then notify the inner adapter 've remove the some visible item,please call this method at last
    * this method must be called, or no more data is loaded, because current loadingMore is true
    * @param autoLoadMoreEnabled
    */
    public void finishLoadMore(boolean autoLoadMoreEnabled) {
        // The flag is set before the notify call, so the row count seen during the update already
        // reflects it. The whole list is refreshed, since new rows may have been added and the
        // loading row may have gone. loadingMore is cleared last, so the scroll listener
        // cannot trigger again before this point.
        setAutoLoadMoreEnable(autoLoadMoreEnabled);
        getAdapter().notifyDataSetChanged();
        loadingMore = false;
    }

    public interface OnLoadMoreListener {
        /* If the last visible item of the recyclerview is the last item of the adapter ,it will invoke this method */
        void onLoadMore();
    }

    /*
     * create the inner adapter for recyclerview ,it is contains header view ,footer view and some views , your can customize some view
     */
    public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int footerLayoutRes;
        private boolean footerShown;
        private RecyclerView.Adapter innerAdapter;

        public LoadMoreAdapter(RecyclerView.Adapter innerAdapter) {
            this.innerAdapter = innerAdapter;
            footerShown = false;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            // Position 0 becomes the extra row (type 1) only when it is shown and has a layout
            // resource. The last row is the loading footer (type 2) while auto loading is on.
            // Every other row gets 3, 4 or 0 from the layout manager type. The inner adapter's own
            // getItemViewType is not consulted.
            int lastPosition = getItemCount() - 1;
            if (0 == position && this.footerShown && this.footerLayoutRes > 0) {
                viewType = 1;
            } else if (lastPosition == position && autoLoadMoreEnabled) {
                viewType = 2;
            } else if (getLayoutManager() instanceof LinearLayoutManager) {
                viewType = 3;
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                viewType = 4;
            }
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 1 and 2 are built here. Any other type goes to the inner adapter with the
            // value computed above.
            return viewType == 1 ? new FooterViewHolder(View.inflate(parent.getContext(), this.footerLayoutRes, null)) :
                    viewType == 2 ? new LoadingFooterViewHolder(View.inflate(parent.getContext(), R.layout.footer_layout, null)) :
                            this.innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != 2 && viewType != 1) {
                // The position is passed to the inner adapter unchanged.
                this.innerAdapter.onBindViewHolder(holder, position);
            }
            if (viewType == 2) {
                LoadingFooterViewHolder footer = (LoadingFooterViewHolder) holder;
                if (noData) {
                    footer.textView.setVisibility(View.VISIBLE);
                    footer.progressBar.setVisibility(View.GONE);
                } else {
                    footer.textView.setVisibility(View.GONE);
                    footer.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The inner count, plus one while auto loading is enabled, plus one while the extra
            // row is shown. For example, 20 items with both on give 22.
            int count = innerAdapter.getItemCount();
            if (autoLoadMoreEnabled) {
                count++;
            }
            if (this.footerShown) {
                count++;
            }
            return count;
        }

        public void setFooterShown(boolean showFooter) {
            this.footerShown = showFooter;
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class LoadingFooterViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public TextView textView;

            public LoadingFooterViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv);
                progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
            }
        }
    }
}
