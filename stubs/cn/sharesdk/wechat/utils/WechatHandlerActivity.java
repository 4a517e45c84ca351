package cn.sharesdk.wechat.utils;

import android.app.Activity;

/** Stand-in for ShareSDK's WeChat callback activity: the two message hooks, which nothing calls here. */
public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) { }

    public void onShowMessageFromWXReq(WXMediaMessage msg) { }
}
