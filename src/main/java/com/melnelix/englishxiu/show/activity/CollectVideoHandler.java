/*
 * Applies the results of collect-list page loads to CollectVideoActivity. Each message ends the
 * pull-to-refresh spinner. A failure then rolls back the page counter, and a success passes the
 * response text to the activity's first-page or next-page method. pageNo is shared with
 * CollectVideoRefreshListener, which raises it before each pull-up load.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

/**
 * Handles list results for the collect screen; what 0 is failure, 1 the first page, 2 the next
 * page. onRefreshComplete() is called in every case before any content is handled.
 */
class CollectVideoHandler extends Handler {

    final CollectVideoActivity activity;

    CollectVideoHandler(CollectVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    Logger.info("tabtab_CollectVideoActivity", "failure=" + msg.obj.toString());
                }
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                // Undoes the increment from a failed pull-up, so the next pull-up asks for the
                // same page again. For example, a failed page 3 sets pageNo back to 2; page 1 is
                // never lowered to 0.
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
                ToastUtils.showToast(activity, "网络异常，请重试~");
                break;
            case 1:
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                activity.onFirstPageLoaded(msg.obj.toString());
                break;
            case 2:
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                activity.onNextPageLoaded(msg.obj.toString());
                break;
        }
    }
}
