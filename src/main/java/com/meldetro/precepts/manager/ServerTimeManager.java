/*
 * Keeps the offset in seconds between the device clock and a server clock so callers can compute
 * server time. The singleton registers with UIManager when it is created, so each return to the
 * foreground fetches a fresh offset; isSync also starts a fetch while unsynced. The offset and the
 * sync flag change only inside the asynchronous response handler.
 */
package com.meldetro.precepts.manager;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.manager.UIManager;

public class ServerTimeManager {
    private static final String TAG = "ServerTimeManager";

    /**
     * Server seconds minus local seconds; it stays 0 until the first successful fetch.
     */
    private long mTimeDiff = 0;     // 本地时间与服务器时间差
    private boolean mServerTimeSync = false;    // 是否同步过服务器时间

    private ServerTimeManager() {
        // Registration happens once, when Holder first creates the instance.
        UIManager.getInstance().registerCallBack(mUIManagerCB);
    }

    public static ServerTimeManager getInstance() {
        return Holder.mInstance;
    }

    // 是否同步过时间戳
    public boolean isSync() {
        // The fetch completes later, so this call still returns false; a later call returns true
        // once a reply has succeeded.
        if (!mServerTimeSync) {
            updateTimeDiff();
        }

        return mServerTimeSync;
    }

    // 获取时差
    public long getTimeDiff() {
        return mTimeDiff;
    }

    // 获取服务器时间戳，单位：秒
    public long getServerTime() {
        // Example: local clock 5000 s and mTimeDiff 30 give 5030. Before any sync this is simply
        // local time.
        return System.currentTimeMillis() / 1000 + mTimeDiff;
    }

    // 获取最新时差
    public void updateTimeDiff() {
        // Resetting first makes isSync report false while a fetch is pending. If the fetch fails,
        // the flag stays false but the previous mTimeDiff is kept.
        mServerTimeSync = false;
        String url = "https://apio.config-server.example/t";

        Http.url(url).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }

            try {
                // The reply body must be plain decimal seconds; any other text throws and is
                // logged and reported to the crash service.
                long serverTime = Long.parseLong(result.data);
                if (serverTime <= 0) {
                    Log.e(TAG, "updateTimeDiff error: serverTime=" + serverTime);
                    return;
                }

                mServerTimeSync = true;
                CommonPreferences.getInstance().saveCurrentSyncServerTime(serverTime);
                long localTime = System.currentTimeMillis() / 1000;
                // Example: server 5030 and local 5000 give 30; a negative value means the device
                // clock runs ahead.
                mTimeDiff = serverTime - localTime;
                Log.d(TAG, "updateTimeDiff mTimeDiff: " + mTimeDiff
                        + "  serverTime:" + serverTime + "  localTime" + localTime);

            } catch (Exception e) {
                Log.e(TAG, "updateTimeDiff error: " + result);
                BuglyLog.e(TAG, "updateTimeDiff error: " + result);
                CrashReport.postCatchedException(e);
            }
        });
    }

    private UIManager.CallBack mUIManagerCB = new UIManager.CallBack() {
        @Override
        public void onForegroundChange(boolean isForeground) {
            if (isForeground) {
                updateTimeDiff();
            }
        }

        @Override
        public void onActiveChange(String className, boolean active, boolean isClass) {}
    };

    private static class Holder {
        /**
         * The holder class defers creation, and so the UIManager registration, until getInstance
         * is first called.
         */
        private static ServerTimeManager mInstance = new ServerTimeManager();
    }

}
