/*
 * Shows the invite screen. On creation it reads the stored user id and posts it as JSON to the
 * invite settings endpoint, tagged with code 1 for resultHandler. handleInviteResponse takes the
 * reply text, reads the image path, share status and share URL, shows the image, and enables the
 * share button only when the status is "0". Without a logged-in user it shows a toast and closes.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

public class RecommendActivity extends BaseActivity {
    private ImageView imageView;
    private TextView shareText;
    private String imageUrl;
    private String shareStatus;
    /**
     * Filled from the reply; it is "" when the key is absent.
     */
    String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        // initViews must run first, because bindListeners uses shareText.
        initViews();
        bindListeners();
        requestInviteStatus();
    }

    /** 获取邀请开关状态等信息 */
    private void requestInviteStatus() {
        String userId = UserPrefs.loadUserInfo(this).getUserid();
        // A null or empty id skips the request; the screen shows a login toast and finishes.
        if (userId != null && !"".equals(userId)) {
            try {
                RecordStore rs = new RecordStore();
                rs.setPojoField("userId", userId);
                String jsonParam = rs.toJson();
                RequestParams rp = new RequestParams();
                rp.addBodyParameter("json", jsonParam);
                HttpHelper.postRequestWithWhat(rp, "http://www.app-server.example/api/app/setting/inviteOpen", resultHandler, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ToastUtils.showToast(this,"请先登录~");
            finish();
        }
    }

    void handleInviteResponse(String msg) {
        RecordStore rs = new RecordStore(msg);
        // Each missing key becomes "", not null.
        imageUrl = rs.getOutPojoField("iamgeUrl")==null?"":rs.getOutPojoField("iamgeUrl").toString();
        shareStatus = rs.getOutPojoField("shareStatus")==null?"":rs.getOutPojoField("shareStatus").toString();
        shareUrl = rs.getOutPojoField("shareUrl")==null?"":rs.getOutPojoField("shareUrl").toString();
        // The image path is appended to a fixed media host prefix. With an empty path, only the
        // prefix is requested.
        AppUtils.displayImageRounded(imageView,"http://media.app-server.example/"+imageUrl, true);
        // Only "0" enables sharing. "1" and any other value, including an empty one, disable it.
        if ("0".equals(shareStatus)) {
            shareText.setEnabled(true);
        }else if ("1".equals(shareStatus)) {
            shareText.setEnabled(false);
        }else {
            shareText.setEnabled(false);
        }
    }

    private void bindListeners() {
        shareText.setOnClickListener(new ShareClickListener(this));

    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.iv);
        shareText = (TextView) findViewById(R.id.tv);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, RecommendActivity.class);
    }

    // -------------------------------------------------------------------
    // 私有字段
    private Handler resultHandler = new RecommendHandler(this);
}
