/*
 * Receives the results of the online list requests on the main thread and drives OnLineFragment.
 * Every code first stops the refresh indicator. Code 0 rolls back the page counter and shows a
 * network error, code 1 parses a first page and code 2 parses an appended page.
 */
package com.melnelix.englishxiu.FM.fragment;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.ToastUtils;

/**
 * 在线收听、下载电台的列表的Handler
 *
 */
class OnLineHandler extends Handler {
    /**
     * Held as a strong reference, and read through package-private fields of the fragment.
     */
    final OnLineFragment fragment;

    OnLineHandler(OnLineFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 1 and 2 match the values that loadList passes to HttpHelper.
        switch (msg.what) {
            case 0:
                // 数据请求失败，停止刷新，显示toast
                fragment.listView.onRefreshComplete();
                // Rolls back a page that was added by pull-up, but never below page 1.
                if (fragment.pageNo > 1) {
                    fragment.pageNo--;
                }
                ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
                break;
            case 1:
                // 加载第一页数据
                fragment.listView.onRefreshComplete();
                // A null body shows a load error without touching the current list.
                if (msg.obj != null) {
                    // 数据请求成功，解析数据
                    fragment.parseFirstPage(msg.obj.toString());
                } else {
                    ToastUtils.showToast(fragment.getActivity(),
                            R.string.data_load_error);
                }
                break;
            case 2:
                // 加载下一页数据
                fragment.listView.onRefreshComplete();
                if (msg.obj != null) {
                    fragment.parseNextPage(msg.obj.toString());
                } else {
                    ToastUtils.showToast(fragment.getActivity(),
                            R.string.data_load_error);
                }
                break;
        }
    }

}
