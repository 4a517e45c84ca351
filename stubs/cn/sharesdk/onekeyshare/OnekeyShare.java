package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Stand-in for ShareSDK's one-key share sheet.
 * It keeps what the caller sets and, when shown, records itself as {@link #last}; it shares nothing.
 * {@code a(boolean)} keeps the app's obfuscated name: every caller passes the negation of its "silent" flag, so it is not setSilent.
 */
public class OnekeyShare {
    /** The last share shown, for tests to read. */
    public static OnekeyShare last;
    public boolean dialog;
    public OnekeyShareTheme theme;
    public String platform, title, titleUrl, text, imageUrl, url, site, siteUrl, musicUrl;

    public void a(boolean dialog) { this.dialog = dialog; }
    public void setTheme(OnekeyShareTheme theme) { this.theme = theme; }
    /** Disables SSO on authorise; nothing to do here. */
    public void disableSSOWhenAuthorize() { }
    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setMusicUrl(String musicUrl) { this.musicUrl = musicUrl; }
    public void show(Context context) { last = this; }
}
