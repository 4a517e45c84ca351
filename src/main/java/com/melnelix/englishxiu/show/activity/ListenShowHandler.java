/*
 * Routes ListenShowActivity's request results by what: 0 is a network failure, and 1 to 4 pass the
 * response text to the word-list, video-info, result-dialog and collect-result methods.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class ListenShowHandler extends Handler {

    final ListenShowActivity activity;

    ListenShowHandler(ListenShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj is read here without a null check, so every what 0 message must carry an
                // object; every other case also reads it.
                Logger.error("tabtab_ListenShowActivity", msg.obj.toString());
                ToastUtils.showToast(activity, R.string.network_error);
                break;
            case 1: //展示单词列表
                activity.handleWords(msg.obj.toString());
                break;
            case 2: //展示视频信息
                activity.handleVideoInfo(msg.obj.toString());
                break;
            case 3: //展示结果信息
                activity.showResultDialog(msg.obj.toString());
                break;
            case 4: //收藏回调
                activity.handleCollectResult(msg.obj.toString());
                break;
        }
    }
}
