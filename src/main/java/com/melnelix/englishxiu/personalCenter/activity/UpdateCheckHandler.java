/*
 * Handles the update-check reply for SettingListActivity. It parses the JSON body, compares its
 * integer version with the installed app's versionCode, and hands a newer version's download URL
 * and notes to UpdateManager. Otherwise it toasts that the app is already current. A what of 0
 * shows the network-error toast.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UpdateManager;

import org.json.JSONObject;

class UpdateCheckHandler extends Handler {
    final SettingListActivity activity;


    UpdateCheckHandler(SettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.showToast(activity, R.string.network_error);
                break;
            case 1:
                try {
                    if (msg.obj != null) {
                        // Reads the keys "version", "downloadurl" and "appContent"; optString
                        // gives "" for any missing key.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        //服务器更新信息
                        String newVersion = jsonObject.optString("version") == null ? "0" : jsonObject.optString("version");
                        String downloadUrl = jsonObject.optString("downloadurl") == null ? "" : jsonObject.optString("downloadurl");
                        String updateContent = jsonObject.optString("appContent") == null ? "" : jsonObject.optString("appContent");
                        // The version must be an integer string. A missing or non-numeric one
                        // throws NumberFormatException, which is caught below, so nothing is
                        // shown.
                        int version = Integer.parseInt(newVersion);
                        //当前使用的版本
                        PackageManager pm = activity.getPackageManager();
                        PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
                        int localVersion = info.versionCode;
                        // Only a strictly larger server version counts as new. For example, "12"
                        // against versionCode 11 offers the update, while "12" against 12 reports
                        // the app is up to date.
                        if (version > localVersion) {
                            //有新版本
                            UpdateManager updateManager = UpdateManager.create(activity, downloadUrl, updateContent, 1);
                            updateManager.checkUpdate();
                        } else {
                            ToastUtils.showToast(activity, "已经是最新版");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
