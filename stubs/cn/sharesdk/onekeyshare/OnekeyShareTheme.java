package cn.sharesdk.onekeyshare;

/** Stand-in for ShareSDK's share sheet theme. */
public enum OnekeyShareTheme { CLASSIC }
