// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect), written from the app's callers.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** QQ is not reachable here: login and share never succeed, the listener gets onError. */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    /** No QQ activity was started, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError("QQ登录不可用"));
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError("QQ分享不可用"));
        }
    }
}
