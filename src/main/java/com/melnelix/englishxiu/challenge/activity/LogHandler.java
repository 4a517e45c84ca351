/*
 * Delivers the log screen's network results on the main thread. Failures show a network toast,
 * replies are parsed and shown, and both paths end the pull-to-refresh spinner.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.utils.Logger;

class LogHandler extends Handler {
    final ChallengeLogActivity activity;

    LogHandler(ChallengeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String result = (String) msg.obj;
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "网络异常，请检查你的网络~", Toast.LENGTH_SHORT).show();
                Logger.info("tabtab", "fail=result=" + result);
                activity.logListView.onRefreshComplete();
                break;
            case 1:
                Logger.info("tabtab", "sucess=result=" + result);
                // processResult runs on the reply first, then setData renders activity.records.
                activity.processResult(result);
                activity.setData(activity.records);
                activity.logListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
