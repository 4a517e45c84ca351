/*
 * Applies user-or-dub search results to SearchUserOrDubActivity. what 0 is a failed request, 1 is
 * a first page, 2 is a further page, and 3 is the end of results, which
 * SearchUserOrDubRefreshListener sends when no page is left. The page field is shared with that
 * listener and with SearchUserOrDubKeyListener, which set it before each request.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class SearchUserOrDubHandler extends Handler {

    final SearchUserOrDubActivity activity;

    SearchUserOrDubHandler(SearchUserOrDubActivity activity) {
        this.activity = activity;
    }

    /**
     * Routes search messages. onRefreshComplete() is called in every case before anything else.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                // Undoes the pull-up increment after a failure. For example, a failed page 4 sets
                // page back to 3; page 1 is left as it is.
                if (activity.page > 1) {
                    activity.page--;
                }
                if (msg.obj != null) {
                    Logger.info("tabtab_SearchUserOrDubActivity", "failure=" + msg.obj.toString());
                }
                ToastUtils.showToast(activity, R.string.network_error);
                break;
            case 1: //第一页
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                // Cases 1 and 2 read msg.obj without a check, so they need a non-null response.
                activity.handleSearchResult(msg.obj.toString());
                break;
            case 2: //下一页
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                activity.appendResults(msg.obj.toString());
                break;
            case 3: //没有更多内容
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                ToastUtils.showToast(activity, R.string.no_data);
                break;
        }
    }
}
