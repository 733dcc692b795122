// Stand-in for the Tencent GDT ad SDK (com.qq.e), written from the app's callers.
package com.qq.e.comm.managers;

import android.content.Context;

/** No ad network here: init does nothing. */
public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
