// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's callers.
package com.umeng.socialize;

/** Platform keys. Only the WeChat app id is kept: WXCallbackActivity needs it to read WeChat's answers. */
public class PlatformConfig {
    private static String weixinAppId;

    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
