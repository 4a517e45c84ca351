/*
 * Maps each message code to a PkCountActivity update: code 0 logs and shows a network warning
 * dialog, code 1 logs and passes the reply string to showKingListResult, and other codes are
 * ignored.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;

class PkCountMessageHandler extends Handler {
    final PkCountActivity activity;

    PkCountMessageHandler(PkCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch for every code, so any message posted here must carry a
        // String or null in obj, even for ignored codes.
        String result = (String) msg.obj;
        switch (msg.what) {
            case 0:
                Logger.info("tabtab", "failure:result=" + result);
                this.activity.showDialog("温馨提示", "你当前网络异常可能会影响你成为擂主！", "知道了");
                break;
            case 1:
                Logger.info("tabtab", "success:result=" + result);
                this.activity.showKingListResult(result);
                break;
            default:
                break;
        }
    }
}
