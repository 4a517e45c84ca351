/*
 * Main-thread callback for SceneTypeActivity's scene request. Message code 1 carries the reply
 * text to handleResponse, and code 0 logs the failure object if present and shows the
 * network_error toast.
 */
package com.melnelix.englishxiu.speak.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class SceneTypeHandler
        extends Handler
{
    final SceneTypeActivity activity;

    SceneTypeHandler(SceneTypeActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
                this.activity.handleResponse(msg.obj.toString());
                break;
            // Other codes are ignored, and case 0 comes last, so it needs no break.
            case 0:
                if (msg.obj != null) {
                    Logger.error("tabtab_SceneTypeActivity","failure=" + msg.obj.toString());
                }
                ToastUtils.showToast(this.activity, R.string.network_error);
        }
    }
}
