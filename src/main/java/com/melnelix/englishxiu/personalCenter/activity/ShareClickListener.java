/*
 * Shares to WeChat Moments through ShareUtils, using the activity's shareUrl appended to the media
 * host as the link. Most other arguments are empty strings or null.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.melnelix.englishxiu.utils.ShareUtils;

/**
 * 分享方法
 */
class ShareClickListener implements android.view.View.OnClickListener {
    final RecommendActivity activity;


    ShareClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareUtils.share(activity, WechatMoments.NAME, false, "", "", null, "http://media.learning-app.example/" + activity.shareUrl, "");

    }
}
