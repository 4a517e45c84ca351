/*
 * Connects the list's pull gestures to OnLineFragment paging. A pull down resets the shared page
 * counter to 1 and loads it as a first page, and a pull up advances the counter and loads an
 * appended page.
 */
package com.melnelix.englishxiu.FM.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 在线收听、下载电台的列表的下拉刷新
 *
 */
class OnLineRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OnLineFragment fragment;

    OnLineRefreshListener(OnLineFragment f) {
        fragment = f;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新，重新加载数据
        fragment.pageNo = 1;
        // loadList receives 1, so the reply arrives on code 1 and replaces the list.
        fragment.loadList(fragment.pageNo);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before loading, so loadList sends the new page on code 2. The handler or
        // parseNextPage decrement it again if that page fails or comes back empty.
        fragment.pageNo++;
        fragment.loadList(fragment.pageNo);
    }
}
