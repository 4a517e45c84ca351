/*
 * Applies fan/follow list load results to FansOrFollowActivity. what 0 is a failed load, 1 is the
 * first page, 2 is a further page, and 3 is the end of the list, which FansOrFollowRefreshListener
 * sends itself. The failure path ends the spinner first. Both page cases hand the response to the
 * activity before ending the spinner.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;

class FansOrFollowHandler extends Handler {

    final FansOrFollowActivity activity;

    FansOrFollowHandler(FansOrFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: //网络异常
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                // Rolls back the page the listener advanced to before the failed request, keeping
                // pageNo at least 1.
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
                if (msg.obj != null) {
                    Logger.error("tabtab_FansOrFollowActivity", "failure=" + msg.obj.toString());
                }
                break;
            case 1: //加载第一页
                activity.showFirstPage(msg.obj.toString());
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                break;
            case 2: //加载下一页
                activity.appendPage(msg.obj.toString());
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                break;
            case 3: //没有更多内容
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                break;
        }
    }
}
