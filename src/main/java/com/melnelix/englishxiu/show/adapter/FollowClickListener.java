/*
 * Click handler for the follow button in DubShowAdapter rows. It needs a logged-in user, then
 * sends a GET addAttention request with the current user as createId and the work's creator as
 * userId. It passes itself to FollowCallback, which reads isFollow, dubMap and adapter from it to
 * update the row.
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
import java.util.Map;

class FollowClickListener implements View.OnClickListener {
    final DubShowAdapter adapter;
    final String creatorId;
    /**
     * Captured at bind time. FollowCallback reads it to choose the toggled value and writes the
     * result into dubMap, the same map the adapter draws from.
     */
    final String isFollow;
    final Map dubMap;

    FollowClickListener(DubShowAdapter adapter, String creatorId, String isFollow, Map dubMap) {

        this.adapter = adapter;
        this.creatorId = creatorId;
        this.isFollow = isFollow;
        this.dubMap = dubMap;
    }

    @Override
    public void onClick(final View v) {
        String myUserId = UserPrefs.loadUserInfo(adapter.context).getUserid() ;
        //判断是否登录
        if(myUserId == null || "".equals(myUserId)) {
            ToastUtils.showToast(adapter.context,"你还没有登录，请先登录~");
            adapter.context.startActivity(LoginActivity.createIntent(adapter.context,false,true,""));
        }else {
            try {
                RecordStore recordStore = new RecordStore() ;
                recordStore.setPojoField("createId",myUserId);
                recordStore.setPojoField("userId", creatorId);
                String json = recordStore.toJson() ;
                // The JSON is URL-encoded as UTF-8 because it travels in the query string.
                json = URLEncoder.encode(json,"UTF-8");
                String url = "http://www.dubshow.example/api/app/vshow/addAttention?json="+json ;
                HttpUtils httpUtils = new HttpUtils(10000);
                httpUtils.configCurrentHttpCacheExpiry(0);
                httpUtils.send(HttpRequest.HttpMethod.GET, url, new FollowCallback(this));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
