/*
 * Handles a tap that adds a video to the user's collection, and requires a logged-in user. Without
 * a saved user id it shows a toast and opens the login screen. With an id it puts the video and
 * user ids into a JSON record, URL-encodes it into the query string of a GET request with a 10000
 * ms timeout, and hands the response to CancelFavoriteCallback.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;

class LoginCollectClickListener implements View.OnClickListener {
    final CollectVideoAdapter host;
    final String videoId;
    final int position;

    LoginCollectClickListener(CollectVideoAdapter host, String videoId, int position) {
        this.host = host;
        this.videoId = videoId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String userid = UserPrefs.loadUserInfo(host.context).getUserid();
        // Null and empty user ids are both treated as logged out.
        if (userid == null || "".equals(userid)) {
            ToastUtils.showToast(host.context, "请先注册或登录，以便记录学习结果~");
            Intent intent = LoginActivity.createIntent(host.context, false, true, "");
            host.context.startActivity(intent);
        } else {
            try {
                RecordStore recordStore = new RecordStore();
                recordStore.setPojoField("videoId", videoId);
                recordStore.setPojoField("userId", userid);
                String jsonString = recordStore.toJson();
                // Encoding keeps the JSON's quotes and braces valid inside the query string. Any
                // exception here or while building the record is printed, and no request is sent.
                String jsonEncodeStr = URLEncoder.encode(jsonString, "UTF-8");
                String url = "http://www.dubshow.example/api/app/vshow/addShowCollect?json=" + jsonEncodeStr;
                HttpUtils httpUtils = new HttpUtils(10000);
                httpUtils.send(HttpRequest.HttpMethod.GET, url, new CancelFavoriteCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
