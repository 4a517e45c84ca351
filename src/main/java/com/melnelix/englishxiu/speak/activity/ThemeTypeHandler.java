/*
 * Receives network results for ThemeTypeActivity on the handler's thread. what == 0 means a
 * failure: it logs the payload and toasts a network error. what == 1 passes the response text to
 * activity.handleResponse. Other codes are ignored.
 */
package com.melnelix.englishxiu.speak.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class ThemeTypeHandler extends Handler {
    final ThemeTypeActivity activity;

    ThemeTypeHandler(ThemeTypeActivity themetypeactivity)
    {
        activity = themetypeactivity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            // On failure obj may be null; the log line is skipped then, but the toast is always
            // shown.
            case 0:
                if (message.obj != null)
                    Logger.error("tabtab_ThemeTypeActivity", (new StringBuilder("failure=")).append(message.obj.toString()).toString());
                ToastUtils.showToast(activity, R.string.network_error);
                return;

            // On success obj must be non-null, since toString is called on it unchecked.
            case 1:
                activity.handleResponse(message.obj.toString());
                return;

            default:
                return;
        }
    }
}
