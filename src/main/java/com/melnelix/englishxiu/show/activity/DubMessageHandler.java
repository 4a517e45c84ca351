/*
 * Dispatches network results for DubActivity by message code. Code 0 logs any attached object and
 * shows a network-error toast. The video and subtitle request codes pass the response string to
 * the matching activity method. Other codes are ignored.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class DubMessageHandler extends Handler {
    final DubActivity activity;

    DubMessageHandler(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    Logger.info("tabtab_DubActivity", msg.obj.toString());
                }
                ToastUtils.showToast(activity, "网络异常，请稍候再试~");
                break;
            case DubActivity.MSG_REQUEST_VIDEO_DATA:
                // Unlike code 0, these codes call toString without a null check, so msg.obj must
                // be set.
                activity.handleVideoResponse(msg.obj.toString());
                break;
            case DubActivity.MSG_REQUEST_SUBTITLE_DATA:
                activity.handleSubtitleResponse(msg.obj.toString());
                break;
        }
    }
}
