// Stand-in for the JD Kepler SDK (com.kepler.jd), written from the app's callers.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/**
 * The JD app link SDK is not here: init fails, and a page asked for anyway is handed back with
 * status 3 so that the caller opens its URL in a browser.
 */
public class KeplerApiManager {
    private static final int STATUS_OPEN_IN_BROWSER = 3;

    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    public static KeplerApiManager getWebViewService() {
        return new KeplerApiManager();
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        if (action != null) {
            action.onStatus(STATUS_OPEN_IN_BROWSER, url);
        }
    }
}
