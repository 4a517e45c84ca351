/*
 * Receives the reply to RecommendActivity's invite request on the main thread. A what of 0 shows
 * the shared network-error toast. A what of 1 logs the body and passes it as a string to
 * handleInviteResponse. A what-1 message whose obj is null is ignored.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class RecommendHandler extends Handler {
    final RecommendActivity activity;


    RecommendHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.showToast(activity, R.string.network_error);
                break;
            case 1:
                if (msg.obj != null) {
                    Logger.info("tabtab", "result=" + msg.obj.toString());
                    activity.handleInviteResponse(msg.obj.toString());
                }
                break;
        }
    }
}
