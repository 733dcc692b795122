/*
 * Static APK and file utilities that use the application instance as their Context. Metadata comes
 * from PackageManager.getPackageArchiveInfo on an APK file that is not installed. Bitness is read
 * from a resource inside the APK, through a Resources object built over that file. Size
 * formatting, MD5 and launching the system installer complete the set. Failures are swallowed and
 * show up as null, -1, false or an empty result.
 */
package com.meldetro.precepts.manager.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.smtt.utils.Md5Utils;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;

import java.io.File;

public class UpgradeHelper {

    /**
     * Binary units: the divisors are powers of 1024.
     */
    private static final long KB = 1024;
    private static final long MB = 1024 * 1024;
    private static final long GB = 1024 * 1024 * 1024;

    /**
     * Returns null when the file is unreadable or not a valid APK, or when any exception is
     * thrown.
     */
    public static PackageInfo getPackageInfo(String apkPath) {
        PackageInfo info = null;
        try {
            Context app = PreceptsApplication.getInstance();
            PackageManager pm = app.getPackageManager();
            info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {

        }
        return info;
    }

    /**
     * Builds a Resources object over a new AssetManager pointed at the APK, reusing the app's
     * display metrics and configuration. The result is null if the APK cannot be parsed or
     * reflection fails.
     */
    public static Resources loadResources(String apkPath) {
        Resources resources = null;
        try {
            PackageInfo info = getPackageInfo(apkPath);
            if (info != null) {
                Context app = PreceptsApplication.getInstance();
                AssetManager assetManager = AssetManager.class.newInstance();
                // AssetManager.addAssetPath is hidden API, so call it via reflection
                assetManager.getClass().getMethod("addAssetPath", String.class).invoke(assetManager, apkPath);
                resources = new Resources(assetManager, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
            }
        } catch (Exception e) {

        }
        return resources;
    }

    public static String getApkPackageName(String apkPath) {
        PackageInfo info = getPackageInfo(apkPath);
        return info != null ? info.packageName : null;
    }

    public static String getApkVersionName(String apkPath) {
        PackageInfo info = getPackageInfo(apkPath);
        return info != null ? info.versionName : null;
    }

    public static long getApkVersionCode(String apkPath) {
        PackageInfo info = getPackageInfo(apkPath);
        // Reads the int versionCode field; -1 means the APK could not be read.
        return info != null ? info.versionCode : -1;
    }

    /**
     * The result comes from a boolean resource named is_64_bit looked up under the APK's own
     * package. An APK without that resource, or one that cannot be loaded, reports false.
     */
    public static boolean is64BitApk(String apkPath) {
        String pkName = UpgradeHelper.getApkPackageName(apkPath);
        Resources res = UpgradeHelper.loadResources(apkPath);
        if (res != null && !TextUtils.isEmpty(pkName)) {
            int id = res.getIdentifier("is_64_bit", "bool", pkName);
            if (id > 0) {
                return res.getBoolean(id);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The unit switches at 1000 of the lower unit, but the value is divided by 1024. For example,
     * 1,000,000 bytes is below 1,024,000, so it shows as 976.6 KB, while 2,000,000 bytes shows as
     * 1.9 MB. A missing file gives "0 B". String.format uses the default locale, so the decimal
     * separator may vary.
     */
    public static String getFileSize(String apkPath) {
        long size_src = FileUtil.isExsist(apkPath) ? FileUtil.getFileSize(apkPath) : 0;
        String size_dst = "";
        if (size_src >= MB * 1000) {
            size_dst = String.format("%.1f GB", size_src * 1f / GB);
        } else if (size_src >= KB * 1000) {
            size_dst = String.format("%.1f MB", size_src * 1f / MB);
        } else if (size_src >= 1000) {
            size_dst = String.format("%.1f KB", size_src * 1f / KB);
        } else {
            size_dst = size_src + " B";
        }
        return size_dst;
    }

    /**
     * Returns null for a missing file rather than throwing.
     */
    public static String getFileMd5(String apkPath) {
        return FileUtil.isExsist(apkPath) ? Md5Utils.getMD5(new File(apkPath)) : null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context. From API 24 a FileProvider content Uri with read grants replaces the raw file Uri,
     * and its authority must match the provider declared in the manifest. Failures after the
     * existence check are swallowed without a message.
     */
    public static void install(String apkPath) {
        if (!FileUtil.isExsist(apkPath)) {
            ToastHelper.showToast("未找到安装文件");
            return;
        }

        try {
            Context app = PreceptsApplication.getInstance();
            File file = new File(apkPath);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                uri = FileProvider.getUriForFile(app, "com.meldetro.precepts.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            app.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
