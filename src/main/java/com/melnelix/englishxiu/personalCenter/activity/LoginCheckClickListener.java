/*
 * Send-button handler for course comments: empty input is ignored, then the saved user is
 * reloaded, and a login screen opens when no username is stored, otherwise the comment is sent.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.UserPrefs;

/**
 * 检查评论功能的登录状态
 */
class LoginCheckClickListener implements View.OnClickListener {

    final MyCourseDetailActivity activity;

    LoginCheckClickListener(MyCourseDetailActivity myCourseDetailActivity) {
        activity = myCourseDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // commentBuilder is dereferenced, so this listener must only fire after the comment dialog
        // exists.
        if (TextUtils.isEmpty(activity.commentBuilder.getContent())) {
            return;
        }
        // User info is reloaded on each click, so a login completed on the opened screen is seen
        // on the next tap; userId is refreshed on the activity too.
        activity.userInfo = UserPrefs.loadUserInfo(activity);
        activity.userId = activity.userInfo.getUserid();
        // 判断是否已经登录
        if (activity.userInfo.getUsername() == null || "".equals(activity.userInfo.getUsername())) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("needFinish", true);
            activity.startActivity(intent);
        } else {
            activity.sendComment();
        }
    }
}
