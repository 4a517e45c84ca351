/*
 * Reports the result of the flight screen's sync request on the main thread, telling the user
 * through a toast whether it worked.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;

class FlightSyncHandler extends Handler {
    final FilghtActivity activity;

    FlightSyncHandler(FilghtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String result = (String) msg.obj;
        // what 0 means the request failed and obj holds its error text. what 1 means a reply
        // arrived and obj holds its body.
        switch (msg.what) {
            case 0:
                Logger.info("tabtab", "FilghtActivity=failure=" + result);
                Toast.makeText(activity, "同步失败，请检查你的网络连接", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Logger.info("tabtab", "FilghtActivity=success=" + result);
                RecordStore ret2 = new RecordStore(result);
                // Only return code "0000" counts as success. Any other code is reported as the
                // user not being logged in.
                if ("0000".equals(ret2.getRtcode())) {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "你没有登录，无法进行同步~", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

}
