/*
 * Receives network results for TopicTypeActivity. what == 0 logs any failure payload and toasts a
 * network error. what == 1 hands the response text to activity.handleResponse and then schedules
 * TopicDelayRunnable, which calls autoPlayIfLoggedIn. Other codes are ignored.
 */
package com.melnelix.englishxiu.speak.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class TopicTypeHandler extends Handler {
    final TopicTypeActivity activity;

    TopicTypeHandler(TopicTypeActivity topictypeactivity)
    {
        activity = topictypeactivity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                if (message.obj != null)
                    Logger.error("tabtab_TopicTypeActivity", (new StringBuilder("failure=")).append(message.obj.toString()).toString());
                ToastUtils.showToast(activity, R.string.network_error);
                return;

            // obj must be non-null here, because toString is called on it unchecked.
            case 1:
                activity.handleResponse(message.obj.toString());
                // The 3000 ms delay is posted on activity.handler only after handleResponse
                // returns, so auto-play sees the parsed data. The runnable gets back to the
                // activity through this handler's activity field.
                activity.handler.postDelayed(new TopicDelayRunnable(this), 3000L);
                return;

            default:
                return;
        }
    }
}
