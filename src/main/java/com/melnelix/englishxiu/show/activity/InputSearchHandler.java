/*
 * Applies video search results to InputSearchVideoActivity: what 1 shows a first page, 2 appends
 * the next page, and 0 reports a failed request. pageNo is shared with InputSearchRefreshListener,
 * which raises it before each pull-up search.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class InputSearchHandler extends Handler {

    final InputSearchVideoActivity activity;

    InputSearchHandler(InputSearchVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Both result cases log the full response before showing it. onRefreshComplete() is called only on failure.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: //展示搜索的内容
                Logger.info("tabtab_InputSearchVideoActivity", "SHOW_SEARCH:result=" + msg.obj.toString());
                activity.showFirstPage(msg.obj.toString());
                break;
            case 2: //处理下一页
                Logger.info("tabtab_InputSearchVideoActivity", "NEXT_PAGE:result=" + msg.obj.toString());
                activity.appendPage(msg.obj.toString());
                break;
            case 0:
                if (msg.obj != null) {
                    Logger.info("tabtab_InputSearchVideoActivity", msg.obj.toString());
                }
                ToastUtils.showToast(activity, R.string.network_error);
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                // A failed pull-up leaves pageNo one past the last page shown, so it is lowered
                // back, for example from 3 to 2, and the next pull-up retries that page. Page 1
                // stays as it is.
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
                break;
        }
    }
}
