// Stand-in for the Huawei HMS advertising-id SDK (com.huawei.hms.ads.identifier), written from the app's callers.
package com.huawei.hms.ads.identifier;

import android.content.Context;

/** No HMS here: the advertising id is never available. */
public class AdvertisingIdClient {

    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
