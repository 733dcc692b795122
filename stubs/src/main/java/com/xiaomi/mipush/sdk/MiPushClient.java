// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk, com.xiaomi.channel), written from the app's callers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** There is no push service here: nothing is registered, no account is bound, no result comes back. */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<>();
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
    }
}
