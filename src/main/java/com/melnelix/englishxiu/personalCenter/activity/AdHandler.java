/*
 * Receives the reply to WxActivity's advertisement request on the main thread and loads the
 * returned image into the activity's introduceImage view. A what of 0 reports a failed request
 * with a toast. A what of 1 parses msg.obj into a RecordStore and acts only when the return code
 * is "0000", reading AdPath from the first record of the out list.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.List;
import java.util.Map;

class AdHandler extends Handler {
    final WxActivity activity;


    AdHandler(WxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "网络异常，请检查你的网络~", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                RecordStore recordStore = new RecordStore(msg.obj);
                Log.i("tabtab", "dfu=" + recordStore.toJson());
                if ("0000".equals(recordStore.getRtcode())) {
                    List<Map<String, Object>> orders = recordStore.getOutList();
                    // A null or empty out list gives null here, so no image load is attempted.
                    String introdue = orders == null || orders.isEmpty() ? null : (String) orders.get(0).get("AdPath");
                    if (introdue != null && !"".equals(introdue)) {
                        // The AdPath value is relative, so the media host is put in front of it
                        // before loading.
                        AppUtils.displayImage(activity.introduceImage, "http://media.learning-app.example/" + introdue);
                    }
                }
                break;
        }
    }
}
