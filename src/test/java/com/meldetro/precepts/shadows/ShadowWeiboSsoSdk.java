package com.meldetro.precepts.shadows;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;
import com.weibo.ssosdk.WeiboSsoSdkConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** Stand-in for the native part of the Weibo SDK's device-id module (libsharewind, built for phones only, so it
 * can't load on this host): no library is loaded; the visitor login answers as the module does with no network: on a
 * worker thread, with an empty visitor info (no aid), which completes the SDK's init. */
@Implements(WeiboSsoSdk.class)
public class ShadowWeiboSsoSdk {
    private static WeiboSsoSdk instance;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected static boolean initConfig(WeiboSsoSdkConfig config) {
        return true;
    }

    @Implementation
    protected static WeiboSsoSdk getInstance() {
        if (instance == null) instance = Shadow.newInstanceOf(WeiboSsoSdk.class);
        return instance;
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
        new Thread(() -> listener.handler(new WeiboSsoSdk.VisitorLoginInfo())).start();
    }
}
