// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk, com.xiaomi.channel), written from the app's callers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/** The push stand-in writes no log, so the app's logger is never called. */
public class Logger {
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
