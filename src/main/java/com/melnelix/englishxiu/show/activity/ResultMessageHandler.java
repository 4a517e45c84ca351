/*
 * Handles the upload response for DubResultActivity. Code 0 only logs the failure object if there
 * is one. Code 1 parses the body into a RecordStore, logs it, and shows an upload-failure toast
 * unless the return code is "0000".
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class ResultMessageHandler extends Handler {
    final DubResultActivity activity;

    ResultMessageHandler(DubResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    Logger.info("tabtab_DubResultActivity", "failure=" + msg.obj.toString());
                }
                break;
            case 1:
                RecordStore result = new RecordStore(msg.obj.toString());
                Logger.info("tabtab_DubResultActivity", "result=" + msg.obj.toString());
                // The literal comes first in equals, so a null rtcode counts as a failure instead
                // of throwing.
                if (!"0000".equals(result.getRtcode())) {
                    ToastUtils.showToast(activity, "视频上传失败，请重试~");
                }
                break;
        }
    }
}
