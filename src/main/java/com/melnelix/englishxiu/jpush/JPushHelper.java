package com.melnelix.englishxiu.jpush;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands the push alias (the user name, or "not_login") and the identity tag on to JPush.
 */
public class JPushHelper {
    private final Context context;

    public JPushHelper(Context context) {
        this.context = context;
    }

    public void setAlias(String alias) {
        JPushInterface.setAlias(context, alias);
    }

    public void setTag(String tag) {
        JPushInterface.setTags(context, "".equals(tag) ? new HashSet<String>()
                : new HashSet<>(Collections.singleton(tag)));
    }
}
