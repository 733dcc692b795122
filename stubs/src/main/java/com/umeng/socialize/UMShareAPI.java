// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's callers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Started no platform activity, so has no result to read. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    /** Umeng's common library (9.3 and later) looks this field up to tell a share SDK of 7.1.0 or later. */
    static boolean isZyb;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
