/*
 * Configures a com.tencent.smtt WebView. Every constructor chains to the three-argument one, which
 * calls initWebViewConfig to attach the client objects held in fields and to set the settings and
 * X5 extensions. Navigation to anything other than http or https is swallowed, JavaScript dialogs
 * are answered at once without UI, geolocation is refused and script-opened windows are not
 * allowed automatically. The owner calls onDestroy when finished.
 */
package com.meldetro.precepts.ui;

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
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;

public class BilibiliVideoWebView extends WebView {

    public BilibiliVideoWebView(Context context) {
        this(context,null);
    }

    public BilibiliVideoWebView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BilibiliVideoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super() returns, when the client fields below are already initialized; if the
        // superclass constructor called it, those fields would still be null.
        initWebViewConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This is not an override, so the owner must call it. Clients are cleared first so no callback
     * reaches them during teardown, and a blank page replaces the current content before
     * destroy(); the view must not be used afterwards.
     */
    public void onDestroy() {

        setWebViewClient(null);
        setWebChromeClient(null);
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

        destroy();
    }

    private void initWebViewConfig(){

        setBackgroundColor(getResources().getColor(R.color.common_bkg));
        setDrawingCacheEnabled(true);

        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        setWebViewClientExtension(webViewClientExtension);
        setWebChromeClientExtension(chromeClientExtension);

        WebSettings settings = getSettings();
        if (settings != null) {
             // All four file and content access routes are shut off, while JavaScript, DOM
             // storage, databases and an app cache stay on.
             settings.setAllowContentAccess(false);
             settings.setAllowFileAccess(false);
             settings.setAllowFileAccessFromFileURLs(false);
             settings.setAllowUniversalAccessFromFileURLs(false);
             settings.setAppCacheEnabled(true);
             settings.setAppCachePath(PathUtil.getCacheDirPath() + "/x5webview/");
             // 200 * 1024 * 1024 = 209,715,200 bytes (200 MiB), well inside int range.
             settings.setAppCacheMaxSize(200 * 1024 * 1024);
             settings.setDatabaseEnabled(true);
             settings.setDisplayZoomControls(false);
             settings.setDomStorageEnabled(true);
             settings.setGeolocationEnabled(false);
             settings.setJavaScriptEnabled(true);
             settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
             settings.setLoadWithOverviewMode(true);
            settings.setMixedContentMode(1);
            // Any exception from this call is swallowed so the remaining settings are still
            // applied.
            try {
                settings.setSafeBrowsingEnabled(true);
            } catch (Exception e) { }

             settings.setSupportZoom(false);
             settings.setUseWideViewPort(false);
             settings.setGeolocationEnabled(false);
        }

        IX5WebSettingsExtension settingsExtension = getSettingsExtension();
        if (settingsExtension != null) {
            // Night mode is read once, at construction, and inverted: setDayOrNight receives true
            // when the app is not in night mode.
            settingsExtension.setDayOrNight(!PreceptsApplication.getNightMode());
            settingsExtension.setDisplayCutoutEnable(true);
            settingsExtension.setJavaScriptOpenWindowsBlockedNotifyEnabled(true);
            settingsExtension.setOnContextMenuEnable(true);
            settingsExtension.setShouldTrackVisitedLinks(false);
        }

        IX5WebViewExtension x5WebViewExtension = getX5WebViewExtension();
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setAudioAutoPlayNotify(true);
            x5WebViewExtension.setHorizontalScrollBarEnabled(false);
            x5WebViewExtension.setVerticalScrollBarEnabled(false);
            x5WebViewExtension.setVerticalTrackDrawable(null);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // WebView Client and chrome client
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every http(s) URL is loaded in this same view, and returning true means the request
            // is consumed.
            if (url != null && !url.startsWith("https://") && !url.startsWith("http://")) return true;
            // Unlike the request-based variant below, which returns false for http(s) and lets the
            // view load the page itself, this one loads explicitly and consumes the call.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // url stays null when the request or its URL is missing, and that case falls through
            // to false.
            String url = null;
            if (request != null && request.getUrl() != null) {
                url = request.getUrl().toString();
            }
            // Block anything that is not http(s)
            if (url != null && !url.startsWith("https://") && !url.startsWith("http://")) return true;
            return false;
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

         @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // The alert is acknowledged immediately and no dialog is shown; returning true marks
            // it handled.
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            // Cancelling means the page's prompt() gets no value.
            jsPromptResult.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            // The page's confirm() sees a cancel, i.e. false.
            jsResult.cancel();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            // beforeunload is always confirmed, so the page's handler never holds up leaving.
            jsResult.confirm();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // Denies every origin (allow false) and passes retain true so the denial is kept.
            geolocationPermissionsCallback.invoke(origin, false, true);
        }
    };

    private ProxyWebViewClientExtension webViewClientExtension = new ProxyWebViewClientExtension() {
        @Override
        public boolean notifyAutoAudioPlay(String url, JsResult jsResult) {
            return super.notifyAutoAudioPlay(url, jsResult);
        }

        @Override
        public boolean allowJavaScriptOpenWindowAutomatically(String url, String userGesture) {
            // Returns false for every URL and gesture value; the blocked-window notice below is
            // answered with true.
            return false;
        }

        @Override
        public boolean notifyJavaScriptOpenWindowsBlocked(String url, String[] typeMsg, ValueCallback<Boolean> valueCallback, boolean isMainFrame) {
            return true;
        }

        @Override
        public boolean onShowLongClickPopupMenu() {
            return false;
        }
    };

    private IX5WebChromeClientExtension chromeClientExtension = new ProxyWebChromeClientExtension() {
        @Override
        public boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback) {
            // Only a resources value of exactly 2 or 4 is reported handled, and callback is not
            // invoked; any other value, including combinations such as 6, goes to the default
            // handling.
            if (resources == 2L || resources == 4L) return true;
            return super.onPermissionRequest(origin, resources, callback);
        }
    };
}
