/*
 * Handles taps on ThemeTypeActivity's topic list. It reads the tapped row's topic id from
 * activity.topics. A logged-in user is sent to TopicTypeActivity for that topic; anyone else gets
 * a toast and is sent to LoginActivity.
 */
package com.melnelix.englishxiu.speak.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.Map;

class ThemeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {
    final ThemeTypeActivity activity;

    ThemeItemClickListener(ThemeTypeActivity themetypeactivity)
    {
        activity = themetypeactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i indexes activity.topics directly, so each row must be a Map with a "topic_id"
        // entry; if that entry is missing, toString throws.
        String s = ((Map)activity.topics.get(i)).get("topic_id").toString();
        String s1 = UserPrefs.loadUserInfo(activity).getUserid();
        // A user counts as logged in only when the stored user id is neither null nor empty.
        if(s1 != null && !"".equals(s1)){
            activity.startActivity(TopicTypeActivity.createIntent(activity, s));
        }
        else {
            ToastUtils.showToast(activity, "你还没有登录，请先登录~");
            activity.startActivity(LoginActivity.createIntent(activity, false, true, ""));
        }
    }
}
