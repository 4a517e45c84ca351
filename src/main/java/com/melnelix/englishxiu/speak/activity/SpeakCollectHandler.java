/*
 * Routes SpeakCollectActivity's network replies on the main thread: code 1 goes to
 * handleCollections, code 2 to handleMoreCollections, and code 0 to an error path. Each case first
 * ends the pull-to-refresh animation, so the refresh indicator is cleared before the reply is
 * handled.
 */
package com.melnelix.englishxiu.speak.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class SpeakCollectHandler
        extends Handler
{
    final SpeakCollectActivity activity;

    SpeakCollectHandler(SpeakCollectActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
                if (this.activity.listView != null) {
                    this.activity.listView.onRefreshComplete();
                }
                this.activity.handleCollections(msg.obj.toString());
                break;
            case 2:
                if (this.activity.listView != null) {
                    this.activity.listView.onRefreshComplete();
                }
                this.activity.handleMoreCollections(msg.obj.toString());
                break;
            case 0:
                if (this.activity.listView != null) {
                    this.activity.listView.onRefreshComplete();
                }
                // A failed load undoes the page advance made for it. The check keeps page from
                // dropping below 1 when a first load fails.
                if (this.activity.page > 1) {
                    this.activity.page--;
                }
                // The failure object may be null; the toast is shown either way.
                if (msg.obj != null) {
                    Logger.error("tabtab_SpeakCollectActivity","failure=" + msg.obj.toString());
                }
                ToastUtils.showToast(this.activity, R.string.network_error);
                break;
        }
    }
}
