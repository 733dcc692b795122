// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
