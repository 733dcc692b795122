package com.meldetro.precepts.creation;

import android.content.Context;

import com.meldetro.precepts.commons.Log;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the X5 (TBS) web core that ZqWebView and the other X5 web views run on.
 */
public class TBSUtil {
    private static final String TAG = "TBSUtil";

    public static void initSdk(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // false means the X5 core did not load and the system WebView is used instead.
                Log.i(TAG, "x5 core loaded: " + isX5);
            }
        });
    }
}
