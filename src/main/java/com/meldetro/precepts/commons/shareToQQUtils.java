/*
 * Wraps the Tencent SDK's QQ share for link posts and image-only posts. A single Tencent instance
 * is created with the application context when the class loads. Each share method fills a Bundle
 * with QQShare keys and passes it to shareToQQ. BaseUiListener receives the callbacks and does
 * nothing with them.
 */
package com.meldetro.precepts.commons;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.meldetro.precepts.core.PreceptsApplication;

public class shareToQQUtils {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static Tencent mTencent;
    /**
     * Shared listener returned by getBaseUiListener; shareToQQImage passes a new BaseUiListener
     * instead.
     */
    public static BaseUiListener listener = new BaseUiListener();

    static {
        mTencent = Tencent.createInstance(QQ_APP_ID, PreceptsApplication.getInstance());
    }

    private static class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) { }

        @Override
        public void onError(UiError e) { }

        @Override
        public void onCancel() { }

        @Override
        public void onWarning(int code) { }
    }

    public static BaseUiListener getBaseUiListener(){
        return listener;
    }

    public static void shareToQQ(Activity activity, String title, String summary, String targetUrl,String imageLocalUrl) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // A null argument is left out of the bundle rather than stored as a null value.
        if(title!=null){
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        }
        if(summary!=null){
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        }
        if(targetUrl!=null){
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        }
        if(imageLocalUrl!=null){
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalUrl);
        }
        // The app name is the calling activity's application label as loaded through its
        // PackageManager.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());//应用名称
        mTencent.shareToQQ(activity, params, getBaseUiListener());
    }


    public static void shareToQQImage(Activity aActivity,String url) {


        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, aActivity.getApplicationInfo().loadLabel(aActivity.getPackageManager()).toString());
        // An image share carries only the local image path, the app name and the TYPE_IMAGE
        // marker.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        mTencent.shareToQQ(aActivity, params, new BaseUiListener());
    }

}
