package cn.sharesdk.onekeyshare;

/** Stand-in for ShareSDK's share sheet theme (the app also named it by the obfuscated "d"). */
public enum OnekeyShareTheme { CLASSIC }
