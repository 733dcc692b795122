// Stand-in for the Weibo SDK (its served AAR needs a native library that no JVM can load): the app's settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
