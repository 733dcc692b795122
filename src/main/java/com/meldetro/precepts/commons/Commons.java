package com.meldetro.precepts.commons;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.UUID;

/**
 * App-wide helpers: resources, app version, device ids, clipboard and network state.
 */
public class Commons {

    /** The admin build's application meta-data CHANNEL = admin: build/resources.sh reads this line and, with -Dchannel=admin, writes it. */
    public static final String CHANNEL = "CHANNEL", ADMIN_CHANNEL = "admin";

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(PreceptsApplication.getInstance(), colorResId);
    }

    public static String getString(int stringResId) {
        return PreceptsApplication.getInstance().getString(stringResId);
    }

    /**
     * Returns defValue for null, empty or non-numeric text.
     */
    public static int parseInt(String str, int defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void copy2clipboard(String text) {
        ClipboardManager cm = (ClipboardManager) PreceptsApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Returns null when the clipboard holds no text.
     */
    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) PreceptsApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    /**
     * The activity a (possibly wrapped) context belongs to, or null when there is none.
     */
    public static Activity safeGetActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static PackageInfo getPackageInfo() {
        Context ctx = PreceptsApplication.getInstance();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Admin builds carry the application meta-data CHANNEL = "admin".
     */
    public static boolean isAdminChannel() {
        Context ctx = PreceptsApplication.getInstance();
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && ADMIN_CHANNEL.equals(info.metaData.getString(CHANNEL));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupport64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) PreceptsApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The id this installation sends as deviceuuid: made once (32 hex digits) and kept in
     * CommonPreferences.
     */
    public static String getDeviceId() {
        String deviceId = CommonPreferences.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            CommonPreferences.getInstance().setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * Null until updateDeviceID2 has stored one.
     */
    public static String getDeviceID2() {
        return CommonPreferences.getInstance().getDeviceID2();
    }

    /**
     * Stores the MD5 of the device's ANDROID_ID as the second device id.
     */
    public static void updateDeviceID2() {
        String androidId = Settings.Secure.getString(
                PreceptsApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return;
        }
        CommonPreferences.getInstance().setDeviceID2(Md5Util.md5(androidId));
    }

    /**
     * A local message id: the current time in ms, but always above the last one handed out.
     */
    public static synchronized long getLocalID() {
        long id = System.currentTimeMillis();
        long last = CommonPreferences.getInstance().getLastLocalIDTime();
        if (id <= last) {
            id = last + 1;
        }
        CommonPreferences.getInstance().saveLastLocalIDTime(id);
        return id;
    }

    /**
     * Opens this app's page in the system settings, where the user can grant permissions by hand.
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens this app's page in the app store so the user can rate it.
     */
    public static void toEvaluate(Context context) {
        AppUtil.toAppStore(context, context.getPackageName());
    }

    public static String getWriteExtStorageExplain() {
        return "存储权限用于保存图片到相册，以及选择本地图片和文件上传。";
    }

    /**
     * True when the touch (screen coordinates) lies outside the view's bounds.
     */
    public static boolean isTouchTheViewOutSide(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
