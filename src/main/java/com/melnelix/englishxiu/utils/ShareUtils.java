package com.melnelix.englishxiu.utils;

import android.content.Context;

public class ShareUtils {
    /** 通过一键分享组件分享内容 */
    public static void share(Context context, String mediaUrl, boolean isKnowledge, String content, String title, String description, String url, String imageUrl) {
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        oks.a(!isKnowledge);
        if (null != mediaUrl) {
            oks.setPlatform(mediaUrl);
        }
        oks.setTheme(cn.sharesdk.onekeyshare.OnekeyShareTheme.CLASSIC);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(description);
        oks.setText(description != null ? content + " " + description : content);
        if (imageUrl != null && !imageUrl.equals("")) {
            oks.setMusicUrl(imageUrl);
        }
        oks.setImageUrl(url);
        if (description != null && !"".equals(description))
            oks.setUrl(description);
        oks.setSite("Sample Lingo");
        oks.setSiteUrl("http://sample-lingo.example");
        oks.show(context);
    }
}
