/*
 * Web view for column pages, built on the Tencent X5 SDK and configured once from the constructor.
 * Its field-initialized clients and extensions keep navigation to http and https URLs, answer page
 * JavaScript dialogs without showing them, and refuse geolocation and new windows. They also
 * forward page progress, title, finish and resource-load events to one optional ZqWebViewListener.
 * onDestroy detaches the clients and tears the view down, while clear wipes cookies, storage,
 * saved credentials, icons, geolocation grants and the X5 cache.
 */
package com.meldetro.precepts.creation;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebChromeClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.GeolocationPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.sdk.WebViewDatabase;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;

/**
 * 专栏webview
 */

public class ZqWebView extends WebView {

    /**
     * May be null; every forwarding callback checks it before calling.
     */
    private ZqWebViewListener listener;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String scheme = request.getUrl().toString();
                if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != null) {
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (listener != null) {
                listener.onPageFinished(webView, url);
            }
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            if (listener != null) {
                listener.onLoadResource(webView, url);
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            if (listener != null) {
                listener.onProgressChanged(webView, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (listener != null) {
                listener.onReceivedTitle(webView, title);
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            // Confirm dialogs are cancelled without showing, so window.confirm returns false to
            // the page.
            jsResult.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2,
                                  JsPromptResult jsPromptResult) {
            // Prompts are cancelled, so window.prompt returns null to the page.
            jsPromptResult.cancel();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
            // Confirming the before-unload dialog lets navigation away go ahead without asking the
            // user.
            jsResult.confirm();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // Denies the origin's location request, and the true retain flag asks the engine to
            // remember that denial.
            geolocationPermissionsCallback.invoke(origin,false,true);
        }
    };

    private ProxyWebViewClientExtension webViewClientExtension = new ProxyWebViewClientExtension() {
        @Override
        public boolean notifyJavaScriptOpenWindowsBlocked(String sourceUrl,
                                                          String[] typeList, ValueCallback<Boolean> valueCallback, boolean isUserGesture) {
            // true 表示已阻止, false, 表示放行
            return true;
        }

        @Override
        public boolean onShowLongClickPopupMenu() {
            return false;
        }

        @Override
        public boolean allowJavaScriptOpenWindowAutomatically(String sourceUrl, String scene) {
            // Returning false keeps scripts from opening windows automatically, alongside the
            // block reported in notifyJavaScriptOpenWindowsBlocked.
            return false;
        }

        @Override
        public boolean notifyAutoAudioPlay(String url, JsResult jsResult) {
            return super.notifyAutoAudioPlay(url, jsResult);
        }
    };

    private IX5WebChromeClientExtension chromeClientExtension = new ProxyWebChromeClientExtension() {
        // Codes 2 and 4 are answered here: the callback is invoked with false as its last
        // argument, and returning true tells the engine the request is handled. Any other code
        // falls back to the default handling.
        @Override
        public boolean onPermissionRequest(String url, long resources,
                                           MediaAccessPermissionsCallback callback) {
            // 授权 麦克风、音视频播放
            if (resources == 2L || resources == 4L) {
                callback.invoke(url, resources, false);
                return true;
            } else {
                return super.onPermissionRequest(url, resources, callback);
            }
        }
    };

    public ZqWebView(Context context) {
        this(context, null);
    }

    public ZqWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZqWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Instance fields, including the clients above, are initialized after super returns and
        // before this body runs, so initWebViewConfig can attach them.
        super(context, attrs, defStyleAttr);
        initWebViewConfig();
    }

    public void setListener(ZqWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * The clients are cleared before the blank page load and destroy, so callbacks from that
     * teardown no longer reach the listener. The view must not be used after this call.
     */
    public void onDestroy() {
        getX5WebViewExtension();
        setWebViewClient(null);
        setWebChromeClient(null);
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        destroy();
    }

    /**
     * The stores reached through getInstance are not owned by this view, so this clears data
     * shared beyond this one page.
     */
    public void clear() {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        WebViewDatabase.getInstance(getContext()).clearUsernamePassword();
        WebViewDatabase.getInstance(getContext()).clearHttpAuthUsernamePassword();
        WebViewDatabase.getInstance(getContext()).clearFormData();
        WebIconDatabase.getInstance().removeAllIcons();
        GeolocationPermissions.getInstance().clearAll();
        QbSdk.clearAllWebViewCache(getContext(), true);
    }

    private void initWebViewConfig() {
        setBackgroundColor(getResources().getColor(R.color.common_bkg));

        setDrawingCacheEnabled(true);
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        setWebViewClientExtension(webViewClientExtension);
        setWebChromeClientExtension(chromeClientExtension);

        WebSettings settings = getSettings();
        if (settings != null) {

            // Content and file access are all switched off, so pages cannot read local files or
            // content providers through URLs.
            settings.setAllowContentAccess(false);
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAppCacheEnabled(true);
            // The app cache lives in an x5webview folder under the app's cache dir and is capped
            // at 200 * 1024 * 1024 = 209,715,200 bytes.
            settings.setAppCachePath(PathUtil.getCacheDirPath() + "/x5webview/");
            settings.setAppCacheMaxSize(200 * 1024 * 1024);
            settings.setDatabaseEnabled(true);
            settings.setDisplayZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(false);
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            // 禁止混合内容
            settings.setMixedContentMode(1);

            // Any exception from enabling safe browsing is ignored, and setup continues.
            try {
                settings.setSafeBrowsingEnabled(true);
            } catch (Exception ignored) {}

            settings.setSupportZoom(false);
            settings.setUseWideViewPort(false);

            settings.setGeolocationEnabled(false);

        }

        IX5WebSettingsExtension ext = getSettingsExtension();
        if (ext != null) {
            // Day mode is the inverse of the app's night-mode flag as read at creation; later
            // theme changes are not applied here.
            ext.setDayOrNight(!PreceptsApplication.getNightMode());
            ext.setDisplayCutoutEnable(true);
            // Enables the blocked-window notifications that webViewClientExtension answers.
            ext.setJavaScriptOpenWindowsBlockedNotifyEnabled(true);
            ext.setOnContextMenuEnable(true);
            ext.setShouldTrackVisitedLinks(false);// 访问链接变色
        }
        // This block is skipped when the X5 view extension is null.
        IX5WebViewExtension videoExt = getX5WebViewExtension();
        if (videoExt != null) {
            videoExt.setAudioAutoPlayNotify(true);
            videoExt.setHorizontalScrollBarEnabled(false);
            videoExt.setVerticalScrollBarEnabled(false);
            videoExt.setVerticalTrackDrawable(null);
        }
    }

}
