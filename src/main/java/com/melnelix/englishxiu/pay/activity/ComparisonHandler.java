/*
 * Handles both server replies for ComparisonActivity. For what 1 it reads the advertisement list
 * and loads the first entry's image into the activity's image view. For what 2 it parses the
 * branch-app reply and passes its download link and text to an UpdateManager, which checks for an
 * update.
 */
package com.melnelix.englishxiu.pay.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UpdateManager;

import java.util.Map;

import org.json.JSONObject;

class ComparisonHandler extends Handler {
    final ComparisonActivity activity;

    ComparisonHandler(ComparisonActivity comparisonActivity) {
        this.activity = comparisonActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                RecordStore store = new RecordStore(msg.obj);
                // Two conditions must hold: the reply code must be "0000" and the out list must be
                // non-empty. Only the first entry of the list is used.
                if ("0000".equals(store.getRtcode()) && !store.getOutList().isEmpty()) {
                    Map<String,String> map = (Map<String, String>) store.getOutList().get(0); // 广告图片地址
                    String adPath = map.get("AdPath");
                    // AdPath is relative, so it is appended to the fixed media host before the
                    // image is loaded.
                    AppUtils.displayImage(activity.comparisonImage, "http://media.language-app.example/" + adPath);
                }
                break;
            case 2:
                try {
                    String result = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives an empty string for a missing key, so the null checks never
                    // change the result.
                    String installurl = jsonObject.optString("downloadurl") == null ? "" : jsonObject.optString("downloadurl");
                    String tipWord = jsonObject.optString("appContent") == null ? "" : jsonObject.optString("appContent");

                    UpdateManager updateManager = UpdateManager.create(activity, installurl, tipWord, 0);
                    updateManager.checkUpdate();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity, "已经是最新版");
                }
                break;
        }
    }
}
