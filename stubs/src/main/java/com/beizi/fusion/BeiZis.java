// Stand-in for the BeiZi ad SDK (com.beizi.fusion), written from the app's callers.
package com.beizi.fusion;

import android.content.Context;

/** No ad network here: init does nothing. */
public class BeiZis {
    public static void init(Context context, String appId, BeiZiCustomController controller) {
    }
}
