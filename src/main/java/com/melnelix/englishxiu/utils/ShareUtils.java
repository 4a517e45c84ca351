/*
 * Fills in the one-key share component and opens its classic share UI.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;

public class ShareUtils {
    /** 通过一键分享组件分享内容 */
    public static void share(Context context, String platform, boolean silent, String content, String title, String titleUrl, String imageUrl, String musicUrl) {
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        oks.a(!silent);
        if (null != platform) {
            oks.setPlatform(platform);
        }
        oks.setTheme(cn.sharesdk.onekeyshare.OnekeyShareTheme.CLASSIC);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        // The title link is appended to the body text: content "Hi" and link "u" give "Hi u". An
        // empty link still adds a trailing space.
        oks.setText(titleUrl != null ? content + " " + titleUrl : content);
        // The music and page URLs are set only when non-empty. The image URL is passed as given,
        // even when it is null.
        if (musicUrl != null && !musicUrl.equals("")) {
            oks.setMusicUrl(musicUrl);
        }
        oks.setImageUrl(imageUrl);
        if (titleUrl != null && !"".equals(titleUrl))
            oks.setUrl(titleUrl);
        oks.setSite("Sample Lingo");
        oks.setSiteUrl("http://sample-lingo.example");
        oks.show(context);
    }
}
