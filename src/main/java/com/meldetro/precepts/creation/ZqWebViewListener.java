/*
 * Callbacks a host implements to follow a ZqWebView: progress from 0 to 100, title, page finish
 * and resource loads are forwarded from its clients, plus custom-view show and hide.
 */
package com.meldetro.precepts.creation;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public interface ZqWebViewListener {

    /**
     * @param progress 0~100
     */
    void onProgressChanged(WebView view, int progress);
    void onReceivedTitle(WebView webView, String title);
    void onPageFinished(WebView webView, String url);
    void onLoadResource(WebView webView, String url);
    void onHideCustomView();
    void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);
}
