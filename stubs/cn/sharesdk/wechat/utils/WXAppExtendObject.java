package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat app-extend object: only its extra info. */
public class WXAppExtendObject {
    public String extInfo;
}
