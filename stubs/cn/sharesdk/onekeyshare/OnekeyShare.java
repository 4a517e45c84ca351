package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Stand-in for ShareSDK's one-key share sheet (the app also named it by the obfuscated "b").
 * It keeps what the caller sets and, when shown, records itself as {@link #last}; it shares nothing.
 */
public class OnekeyShare {
    /** The last share shown, for tests to read. */
    public static OnekeyShare last;
    public boolean dialog;
    public OnekeyShareTheme theme;
    public String platform, title, titleUrl, text, imageUrl, url, site, siteUrl, musicUrl;

    public void a(boolean dialog) { this.dialog = dialog; }
    public void a(OnekeyShareTheme theme) { this.theme = theme; }
    public void setTheme(OnekeyShareTheme theme) { this.theme = theme; }
    /** Disables SSO on authorise; nothing to do here. */
    public void a() { }
    public void a(String title) { this.title = title; }
    public void b(String titleUrl) { this.titleUrl = titleUrl; }
    public void c(String text) { this.text = text; }
    public void d(String imageUrl) { this.imageUrl = imageUrl; }
    public void e(String url) { this.url = url; }
    public void f(String site) { this.site = site; }
    public void g(String siteUrl) { this.siteUrl = siteUrl; }
    public void h(String platform) { this.platform = platform; }
    public void i(String musicUrl) { this.musicUrl = musicUrl; }
    public void a(Context context) { last = this; }
    public void show(Context context) { a(context); }
}
