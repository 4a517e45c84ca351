/*
 * Routes PKActivity results by msg.what, with msg.obj always read as the raw reply string. Code 0
 * shows a network-failure toast, and code 1 passes the reply to showKingInfo. Code 2 parses the
 * reply and toasts its note, code 3 only logs it, and other codes are ignored.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;

class PkMessageHandler extends Handler {
    final PKActivity activity;

    PkMessageHandler(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast happens before the switch, so a message whose obj is not a String throws here
        // whatever its code.
        String result = (String) msg.obj;
        switch (msg.what) {
            case 0:
                Logger.info("tabtab", "failure=" + result);
                Toast.makeText(this.activity, "网络异常，请检查你的网络~", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Logger.info("tabtab", "得到擂主信息success=" + result);
                this.activity.showKingInfo(result);
                break;
            case 2:
                Logger.info("tabtab", "提交新擂主success=" + result);
                // Only code 2 parses the reply; the toast text is whatever getRtnote returns from
                // that RecordStore.
                RecordStore store = new RecordStore(result);
                String note = store.getRtnote();
                Toast.makeText(this.activity, note, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Logger.info("tabtab", "提交错题success=" + result);
                break;
            default:
                break;
        }
    }
}
