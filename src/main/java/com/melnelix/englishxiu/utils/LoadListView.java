/*
 * A ListView that asks for more data when the user stops scrolling at the very end. It adds a
 * footer whose loading row is hidden and registers itself as its own scroll listener. onScroll
 * records the position, and onScrollStateChanged fires the load. isLoading blocks repeat requests
 * until onLoadComplete.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melnelix.englishxiu.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    private int totalItemCount;
    private int lastVisibleItem;
    private View footerView;
    OnLoadMoreListener loadMoreListener;
    boolean isLoading;

    public LoadListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_layout, null);
        footerView.findViewById(R.id.load_layout).setVisibility(View.GONE);
        // The footer is counted in totalItemCount, so reaching the end means the footer is in
        // view.
        this.addFooterView(footerView);
        this.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This only fires on the change to idle, so a fling that ends at the bottom triggers it
        // while continued scrolling does not. Example: first 8 plus visible 4 equals total 12.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                footerView.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                // setInterface must be called before the user can reach the end, or
                // loadMoreListener is null here.
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public void setInterface(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The owner must call this after each load. Until then isLoading stays true and no further
     * loads are requested.
     */
    public void onLoadComplete(){
        isLoading = false;
        footerView.findViewById(R.id.load_layout).setVisibility(View.GONE);
    }

    public interface OnLoadMoreListener{
        public void onLoadMore();
    }
}
