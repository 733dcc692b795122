// Stand-in for the MIUI device-id helper (com.miui.deviceid), written from the app's callers.
package com.miui.deviceid;

import android.content.Context;

/** Not a MIUI device: ids are not supported. */
public class IdentifierManager {

    public static boolean isSupported() {
        return false;
    }

    public static String getOAID(Context context) {
        return null;
    }
}
