/*
 * Checks a backend for a newer app build, shows it to the user, and produces a verified new APK.
 * The APK is either downloaded whole or built by downloading a binary diff and merging it with the
 * installed APK. checkUpgrade stores the parsed answer in the static upgrade field and hands it to
 * the caller; showUpgradeDialog and download then take that same UpgradeConfig. Files sit at fixed
 * paths in the disk-cache update folder, and each existence test also compares an MD5 with the
 * config, so a stale or partial file counts as absent. The static nextCheckTime and isDownloading
 * fields throttle checks and block a second concurrent download.
 */
package com.meldetro.precepts.manager.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.zhengqi.bsdiff.Bsdiff;

public class UpgradeUtil {

    // 更新检测间隔
    private static long nextCheckTime = 0;

    // 下载中的标记
    private static boolean isDownloading = false;

    private static final String UPDATE_DIR_PATH = PathUtil.getDiskCachePath() + "/update";
    /**
     * Path of the APK the app currently runs from, used both as the patch base and for the MD5
     * sent to the server.
     */
    public static final String OLD_APK_PATH = PreceptsApplication.getInstance().getApplicationInfo().sourceDir;
    private static final String DIFF_PATCH_PATH = UPDATE_DIR_PATH + "/diff.patch";
    public static final String NEW_APK_PATH = UPDATE_DIR_PATH + "/new.apk";
    /**
     * Last parsed check result; it is null until a check succeeds, and also null when the response
     * body failed to parse.
     */
    public static UpgradeConfig upgrade = null;

    /**
     * 后台静默检测检测更新:
     *   1. 网络请求检查更新
     *   2. 发现新版本时，保存新版本信息
     */
    public static void checkUpgrade(CheckCallBack checkCallBack, boolean force) {

        final long currentTime = System.currentTimeMillis();
        // A forced check ignores the throttle; otherwise calls inside the window return without
        // any callback.
        if (!force && currentTime <= nextCheckTime) {
            return;
        }
        // Set before the request, so repeat calls in the next 10 minutes (600,000 ms) are
        // suppressed even if this request fails.
        nextCheckTime = currentTime + 10 * 60 * 1000;

        // Sends the version code, device brand, 64/32-bit support and the installed APK's MD5;
        // getCurrentApkMd5 yields an empty string rather than null when the file can't be hashed.
        Http.Request request = Http.url("https://apio.backend.example/main/app/checkUpgrade")
                .add("version", Commons.getAppVersionCode() + "")
                .add("brand", Build.BRAND)
                .add("app", "full")
                .add("os_bit", Commons.isSupport64Bit() ? "64" : "32")
                .add("apk_md5", getCurrentApkMd5())
                .setMethod(Http.GET);

        request.enqueue(result -> {
            // A failed request keeps the 10-minute throttle and never calls back.
            if (!result.isSuccess()) {
                return;
            }
            UpgradeConfig upgrade = null;
            try {
                // A body that fails to parse leaves upgrade null, and the callback still runs with
                // that null; hasUpgrade treats null as no update.
                upgrade = JSON.parseObject(result.data, UpgradeConfig.class);
            } catch (Exception ignore) {
            }
            UpgradeUtil.upgrade = upgrade;
            checkCallBack.onCheckSuccess(upgrade);
            // After a successful response the window widens to 3000 × 1000 = 3,000,000 ms, i.e. 50
            // minutes, counted from when the check started.
            nextCheckTime = currentTime + 3000 * 1000;
            // On the first launch after an update, each successful check empties the update folder
            // of the previous version's APK and patch.
            if (CommonPreferences.getInstance().isFirstLaunchAfterUpdate()) {
                // 更新后首次启动，清除本地的数据资源
                clearLocalData();
            }
        });
    }

    /**
     * 是否有更新
     */
    public static boolean hasUpgrade(UpgradeConfig upgrade) {
        return upgrade != null && upgrade.hasUpgrade();
    }

    public static void showUpgradeDialog(Context context, UpgradeConfig upgrade) {
        DialogTwoButton dialog = new DialogTwoButton(context);
        // Decided once, before the dialog shows, whether OK installs a verified APK already on
        // disk or opens the update screen; the listener below reuses this value.
        boolean existsNewApk = existsNewApk(upgrade);
        if (existsNewApk) {
            dialog.setBtnOKText("立即安装");
        } else {
            dialog.setBtnOKText("升级");
        }
        dialog.setTitle("新版本");
        StringBuilder dialogMsg = new StringBuilder();
        dialogMsg.append("版本：").append(upgrade.ver_name).append("\n")
                .append("安装包大小：").append(upgrade.apk_size).append("\n");
        // Patch size is listed only when the config carries a patch with a non-empty URL.
        if (upgrade.hasPatchUpgrade()) {
            dialogMsg.append("补丁包大小：").append(upgrade.patch.patch_size).append("\n");
        }
        dialogMsg.append("更新时间：").append(upgrade.created_at).append("\n")
                .append("更新说明：").append("\n")
                .append(upgrade.desc).append("\n");

        String msg = dialogMsg.toString();
        // Drops the newline appended after the description so the message doesn't end in a blank
        // line.
        if (msg.endsWith("\n")) msg = msg.substring(0, msg.length() - 1);
        dialog.setMsg(msg);

        dialog.setOkListenerNotDismiss(v -> {
            if (existsNewApk) {
                ActivityCheckUpdate.startInstall(context);
            } else {
                ActivityCheckUpdate.startActivity(context);
            }
        });
        dialog.setBtnCancelText("取消");
        dialog.show();
    }

    public interface CheckCallBack {

        void onCheckSuccess(UpgradeConfig upgrade);
    }


    /**
     * 下载新安装包（新app全量、补丁）
     */
    public static void download(UpgradeConfig upgrade, DownloadCallBack callBack, boolean isPatchUpgrade) {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        // The worker thread gets a callback that resets the flag; DownloadTask posts it to the
        // main looper on every exit path.
        new Thread(new DownloadTask(upgrade, callBack, isPatchUpgrade, () -> isDownloading = false)).start();
    }


    private static class DownloadTask implements Runnable {

        private final UpgradeConfig upgrade;
        /**
         * Bound to the main looper, so every callback below runs on the UI thread although run()
         * executes on a worker thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final DownloadCallBack downloadCallBack;
        private final boolean isPatchUpgrade;
        private final RunningCallBack runningCallBack;

        private DownloadTask(UpgradeConfig upgrade, DownloadCallBack downloadCallBack, boolean isPatchUpgrade, RunningCallBack runningCallBack) {
            this.upgrade = upgrade;
            this.downloadCallBack = downloadCallBack;
            this.isPatchUpgrade = isPatchUpgrade;
            this.runningCallBack = runningCallBack;
        }

        @Override
        public void run() {

            // With no APK URL there is nothing to fetch; only the running flag is released, with
            // no DownloadCallBack notification.
            if (!upgrade.hasUpgrade()) {
                handler.post(runningCallBack::onFinish);
                return;
            }

            // A previously downloaded APK with a matching MD5 skips all network work and goes
            // straight to onSuccess; otherwise any file at the new-APK path has the wrong MD5 and
            // is deleted first.
            if (!existsNewApk(upgrade)) {
                // 没有新包
                FileUtil.deleteFile(NEW_APK_PATH);

                /**
                 * 下载补丁包，通过补丁包升级
                 */
                if (isPatchUpgrade && upgrade.hasPatchUpgrade() && FileUtil.isExsist(OLD_APK_PATH)) {

                    // A patch already on disk with the expected MD5 is reused instead of
                    // downloaded again.
                    if (!existsDiffPatch(upgrade)) {
                        // 下载补丁包
                        handler.post(downloadCallBack::onDownloading);
                        String path = DIFF_PATCH_PATH;
                        // The download runs synchronously on this worker thread, and its outcome
                        // is judged only by the MD5 check that follows.
                        Http.url(upgrade.patch.patch_url).download(path);
                    }

                    // If the patch download failed or its MD5 differs, merging is skipped and the
                    // final check below reports onDownloadFailure.
                    if (existsDiffPatch(upgrade)) {
                        handler.post(downloadCallBack::onMerging);
                        try {
                            // 使用补丁包合成新安装包
                            Bsdiff.patch(OLD_APK_PATH, DIFF_PATCH_PATH, NEW_APK_PATH);
                        } catch (Exception ignore) {
                        }
                        // Merge exceptions are swallowed, so failure shows up here as the merged
                        // file not matching apk_md5; this path reports onMergeFailure and returns
                        // without onDownloadFailure.
                        if (!existsNewApk(upgrade)) {
                            handler.post(downloadCallBack::onMergeFailure);
                            handler.post(runningCallBack::onFinish);
                            return;
                        }
                    }
                } else {
                    // 下载整包
                    handler.post(downloadCallBack::onDownloading);
                    // Taken when the caller asked for a full download, the config has no patch, or
                    // the installed APK can't be found.
                    String path = NEW_APK_PATH;
                    Http.url(upgrade.apk_url).download(path);
                }
            }

            // One verdict for the full download, the patch merge and an already-present APK:
            // success only when the file at NEW_APK_PATH matches apk_md5.
            if (existsNewApk(upgrade)) {
                // 下载新包完成
                handler.post(downloadCallBack::onSuccess);
            } else {
                handler.post(downloadCallBack::onDownloadFailure);
            }
            // Posted after the result callback, so the main thread sees onSuccess or
            // onDownloadFailure before isDownloading is cleared.
            handler.post(runningCallBack::onFinish);
        }
    }

    public interface DownloadCallBack {
        void onDownloading();
        void onMerging();
        void onMergeFailure();
        void onDownloadFailure();
        void onSuccess();
    }

    public interface RunningCallBack {
        void onFinish();
    }


    /**
     * True only when the file exists and its MD5 equals apk_md5; a missing or partly written file
     * gives false.
     */
    public static boolean existsNewApk(UpgradeConfig upgrade) {
        final String path = NEW_APK_PATH;
        if (!FileUtil.isExsist(path)) {
            return false;
        }
        String md5 = UpgradeHelper.getFileMd5(path);
        return TextUtils.equals(md5, upgrade.apk_md5);
    }

    public static boolean existsDiffPatch(UpgradeConfig upgrade) {
        final String path = DIFF_PATCH_PATH;
        // Also false when the config has no patch, which keeps patch.patch_md5 from being read
        // through a null patch.
        if (!FileUtil.isExsist(path) || !upgrade.hasPatchUpgrade()) {
            return false;
        }
        String md5 = UpgradeHelper.getFileMd5(path);
        return TextUtils.equals(md5, upgrade.patch.patch_md5);
    }

    /**
     * Empty string both when the installed APK is missing and when hashing returns null, so the
     * query parameter always has a value.
     */
    private static String getCurrentApkMd5() {
        String md5 = "";
        final String path = OLD_APK_PATH;
        if (FileUtil.isExsist(path)) {
            md5 = UpgradeHelper.getFileMd5(path);
        }
        return md5 != null ? md5 : "";
    }

    private static void clearLocalData() {
        FileUtil.deleteFile(NEW_APK_PATH);
        FileUtil.deleteFile(DIFF_PATCH_PATH);
    }


    /**
     * Parsed by fastjson from the check response; field names keep the response's snake_case keys
     * so they map directly.
     */
    public static class UpgradeConfig {
        /**
         * 版本名称
         */
        public String ver_name;

        /**
         * 安装包md5，如果本地新安装包md5和此md5相同，则可直接安装，不用二次下载
         */
        public String apk_md5;

        /**
         * url 为空时没有新版本
         */
        public String apk_url;
        public String apk_size;

        /**
         * 发版时间
         */
        public String created_at;

        /**
         * 补丁包下载，如果没有则 null
         */
        public PatchConfig patch;

        /**
         * store为on时为应用商店升级
         */
        public String store;

        /**
         * tip tip显示的内容
         * tip_highlight 是否把tip内容高亮显示
         */
        public String tip;
        public String tip_highlight;

        // 本次更新日志
        public String desc;

        /**
         * A non-empty apk_url is the sole signal of a new version; no other field is consulted.
         */
        public boolean hasUpgrade() {
            return !TextUtils.isEmpty(apk_url);
        }

        public boolean hasPatchUpgrade() {
            return patch != null && !TextUtils.isEmpty(patch.patch_url);
        }

        /**
         * Only the exact string "on" counts; null or any other value means no store upgrade.
         */
        public boolean hasStoreUpgrade() {
            return TextUtils.equals(store, "on");
        }

        /**
         * Same rule as store: only "on" enables highlighting.
         */
        public boolean isHighlightTip() {
            return TextUtils.equals(tip_highlight, "on");
        }

        public static class PatchConfig {

            /**
             * 补丁包信息：用本地安装包和补丁包合成新安装包，以md5校验
             */
            public String patch_md5;
            public String patch_url;
            public String patch_size;
        }
    }
}
