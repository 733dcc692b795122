/*
 * Opens a URL either in a separate app through the Kepler SDK or in the system browser. open posts
 * its work to the main looper and then chooses: an empty URL shows a toast, a missing app package
 * falls back to openUrl, and otherwise the SDK is used. The static isSDKAvailable flag records a
 * successful SDK init across calls. Until it is set, isSDKAvailable(url) starts the async init,
 * and its listener finishes the job by opening the app page on success or the browser on failure.
 */
package com.meldetro.precepts.commons;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;

public class JDApi {

    private static final String APP_KEY     = "YOUR_KEPLER_APP_KEY";
    private static final String APP_SECRET  = "YOUR_KEPLER_APP_SECRET";
    private static final String JD_APP_PACKAGE_NAME = "com.jingdong.app.mall";
    private static boolean isSDKAvailable =false;

    public static void open(final String url){
        // Posting to the main looper lets open be called from any thread, because the toasts and
        // activity starts below run on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(url)) {

                ToastHelper.showToast("无效链接");

            } else if (!isJDAvailable()) {

                openUrl(url);

            } else if (isSDKAvailable(url)) {

                // Reached only after an earlier init succeeded. On a first call isSDKAvailable
                // returns false and the init listener opens the URL itself, so nothing runs here.
                openJDApp(url);
            }
        });
    }

    /**
     * isJDAvailable
     */
    private static boolean isJDAvailable() {

        PackageManager jdPackageManager = PreceptsApplication.getInstance().getPackageManager();
        PackageInfo jdPackageInfo = null;
        try {
            jdPackageInfo = jdPackageManager.getPackageInfo(JD_APP_PACKAGE_NAME,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only whether the package exists matters: NameNotFoundException leaves the info null,
        // which gives false.
        return jdPackageInfo != null;
    }

    /**
     * initialize Kepler sdk; opens the url once initialization finishes
     */
    private static boolean isSDKAvailable( final String url){

        if (isSDKAvailable) {
            return true;
        }

        KeplerApiManager.asyncInitSdk(PreceptsApplication.getInstance(), APP_KEY, APP_SECRET, new AsyncInitListener() {

            @Override
            public void onSuccess() {
                isSDKAvailable = true;
                openJDApp(url);
            }

            @Override
            public void onFailure() {
                isSDKAvailable = false;
                openUrl(url);

            }
        });

        return false;
    }

    /**
     * open URL
     */
    private static void openJDApp(final String url){

        KeplerApiManager.getWebViewService().openAppWebViewPage(PreceptsApplication.getInstance(),
                url, new KeplerAttachParameter(), (errCode, reason) -> {
                        // Code 3 hands the callback's reason to the browser, the other listed
                        // codes show a toast, and unlisted codes are ignored.
                        if (errCode == 4) {
                            ToastHelper.showToast( "黑名单链接，url=" + reason);
                        } else if (errCode == 2) {
                            ToastHelper.showToast("协议错误，url=" + reason);
                        } else if (errCode == -1100) {
                            ToastHelper.showToast("网络异常，请重试");
                        } else if (errCode == 3) {
                            openUrl(reason);
                        }
                });
    }

    /**
     * Open by system browser
     */
    private static void openUrl(String url) {

        try {
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an activity. Any failure, such as no app handling the URI, is ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PreceptsApplication.getInstance().startActivity(intent);
        }catch (Exception e) {
        }

    }

}
