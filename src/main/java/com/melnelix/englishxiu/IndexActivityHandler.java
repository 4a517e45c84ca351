/*
 * Routes background results to IndexActivity, choosing the action by msg.what and reading msg.obj
 * as the payload. Codes 1 and 3 parse JSON version data. Code 1 launches UpdateManager when both a
 * download URL and release notes are present. Code 3 shows or hides the update dot and sets
 * settingFlag by comparing the server version with the installed versionCode. Code 5 loads the ad
 * list and starts rotation, and code 4 advances it and re-posts itself every 4500 ms, so rotation
 * keeps itself going; codes 0, 2 and 6 show a network error, show a text message, or pass text to
 * applyRecommend.
 */
package com.melnelix.englishxiu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UpdateManager;

import org.json.JSONObject;

/**
 * 消息处理中枢
 */
class IndexActivityHandler extends Handler {

    /**
     * Activity whose views and fields each case updates directly; messages run on the Looper of
     * the thread that constructed this handler.
     */
    final IndexActivity activity;

    IndexActivityHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast runs before the switch, so a sender that puts anything other than a String or
        // null in obj causes a ClassCastException here, even for case 5, which reads obj again.
        String responseString = (String) msg.obj;
        switch (msg.what) {
            case 0:
                //网络错误
                ToastUtils.showToast(activity, R.string.network_error);
                break;
            case 1:
                try {
                    Logger.info("tabtab", "response=" + responseString);
                    if (responseString != null) {
                        JSONObject responseObject = new JSONObject(responseString);
                        if (responseObject != null) {
                            String url="";
                            String contents="";
                            // optString returns the text "null" for a JSON null value, so both
                            // fields map that text to empty, and an update is offered only when
                            // both url and contents end up non-empty.
                            if ("null".equals(responseObject.optString("downloadurl"))){
                                url="";
                            }else{
                                url =responseObject.optString("downloadurl");
                            }
                            if ("null".equals(responseObject.optString("appContent"))){
                                contents="";
                            }else{
                                contents = responseObject.optString("appContent");
                            }
                            if(!"".equals(url) && !"".equals(contents)){
                                UpdateManager manager=UpdateManager.create(activity,url,contents,0);
                                manager.checkUpdate();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any JSON parse or update failure lands here and is reported to the user as
                    // already being the latest version.
                    e.printStackTrace();
                    ToastUtils.showToast(activity, "已经是最新版");
                }
                break;
            case 2:
                if (!"".equals(responseString)) {
                    Toast.makeText(activity.getApplicationContext(), responseString,
                            Toast.LENGTH_SHORT).show();
                }
            // Shows the next ad and re-posts message 4 after 4500 ms, so the rotation repeats
            // until the queued message is removed.
            case 4:
                activity.nextAd();
                activity.messageHandler.sendEmptyMessageDelayed(4, 4500);
                break;
            case 3:
                // 如果版本信息检测到了更新，将显示小红点
                try {
                    JSONObject object = new JSONObject(responseString);
                    String returnCode;

                    returnCode = ((object.optString("version") == null)? "0" : object.optString("version"));

                    // parseInt throws on a non-numeric version, which the catch below swallows,
                    // leaving the dot as it was. Example: server 12 against installed 11 shows the
                    // dot and sets settingFlag; 11 against 11 hides it.
                    if (Integer.parseInt(returnCode) > activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {

                        activity.updatePointImage.setVisibility(View.VISIBLE);
                        activity.settingFlag=true;
                    } else {
                        //返回版本号小于或等于当前版本号的时候，不显示小红点
                        activity.updatePointImage.setVisibility(View.GONE);
                        activity.settingFlag=false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                RecordStore store = new RecordStore(msg.obj);
                // Only rtcode "0000" is handled, and any other code leaves the ad area untouched.
                // An empty or null list hides the notice layout; otherwise the switcher is set up
                // and the first rotation tick is queued 4500 ms later.
                if ("0000".equals(store.getRtcode())) {
                    activity.adList = store.getOutList();
                    if (activity.adList == null || activity.adList.size() == 0) {
                        activity.noticeLayout.setVisibility(View.GONE);
                    } else {
                        activity.noticeLayout.setVisibility(View.VISIBLE);
                        activity.initAdSwitcher();
                        activity.messageHandler.sendEmptyMessageDelayed(4, 4500);
                    }
                }
                break;
            case 6:
                Logger.info("tabtab",String.valueOf(msg.obj));
                // Null payloads are skipped; anything else is passed on as its toString text.
                if(msg.obj!=null){
                    activity.applyRecommend(msg.obj.toString());
                }
                default:
                    break;
        }
    }
}
