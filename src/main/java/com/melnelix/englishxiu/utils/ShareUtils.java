package com.melnelix.englishxiu.utils;

import android.content.Context;

public class ShareUtils {
    /** 通过一键分享组件分享内容 */
    public static void share(Context context, String mediaUrl, boolean isKnowledge, String content, String title, String description, String url, String imageUrl) {
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        oks.a(!isKnowledge);
        if (null != mediaUrl) {
            oks.h(mediaUrl);
        }
        oks.a(cn.sharesdk.onekeyshare.OnekeyShareTheme.CLASSIC);
        oks.a();
        oks.a(title);
        oks.b(description);
        oks.c(description != null ? content + " " + description : content);
        if (imageUrl != null && !imageUrl.equals("")) {
            oks.i(imageUrl);
        }
        oks.d(url);
        if (description != null && !"".equals(description))
            oks.e(description);
        oks.f("Sample Lingo");
        oks.g("http://sample-lingo.example");
        oks.a(context);
    }
}
