/*
 * Handles a tap on the follow button in a fan or followed-user row. With no logged-in user it
 * shows a toast and opens the login screen. Otherwise it sends a GET request to the addAttention
 * endpoint, with the current user as createId and the row's user as userId, and hands the reply to
 * FollowRequestCallback. The request JSON is URL-encoded into the query string.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;

class FansFollowClickListener implements View.OnClickListener {
    final FansOrFollowAdapter adapter;
    final String userId;

    /**
     * Row index kept for the reply callback; onClick itself does not read it.
     */
    final int position;

    FansFollowClickListener(FansOrFollowAdapter adapter, String userId, int position) {

        this.adapter = adapter;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String myUserId = UserPrefs.loadUserInfo(adapter.context).getUserid() ;
        //判断是否登录
        if(myUserId == null || "".equals(myUserId)) {
            ToastUtils.showToast(adapter.context,"你还没有登录，请先登录~");
            adapter.context.startActivity(LoginActivity.createIntent(adapter.context,false,true,""));
        }else {
            try {
                RecordStore recordStore = new RecordStore() ;
                recordStore.setPojoField("createId",myUserId);
                recordStore.setPojoField("userId",userId);
                String json = recordStore.toJson() ;
                json = URLEncoder.encode(json,"UTF-8");
                String url = "http://www.dubshow.example/api/app/vshow/addAttention?json="+json ;
                // 10000 is passed as the client timeout, and a cache expiry of 0 keeps the reply
                // from being served out of the HTTP cache.
                HttpUtils httpUtils = new HttpUtils(10000);
                httpUtils.configCurrentHttpCacheExpiry(0);
                httpUtils.send(HttpRequest.HttpMethod.GET, url, new FollowRequestCallback(this));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
