/*
 * Opens the URL carried in the launching intent in a ZqWebView, under a title bar that shows the
 * URL until the page reports a non-empty title of its own. A progress bar tracks loading and hides
 * at 100 or when the page finishes. The static startActivity writes the extra that onCreate reads
 * back through EXTRA_URL. Back presses and the activity's resume, pause and destroy calls are
 * forwarded to the web view, so it steps back through its history and follows the screen's
 * lifecycle.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.meldetro.precepts.R;
import com.meldetro.precepts.creation.ZqWebView;
import com.meldetro.precepts.creation.ZqWebViewListener;
import com.meldetro.precepts.ui.basic.BasicActivity;

/**
 * Shows one web page (a link from a message) in a ZqWebView under a title bar that takes the
 * page's title.
 */
public class ActivityWeb extends BasicActivity {
    /**
     * Intent key written by startActivity and read in onCreate.
     */
    private static final String EXTRA_URL = "extra_url";

    private ZqWebView mWebView;
    private TextView mTvTitle;
    private ProgressBar mProgressBar;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // A launch without the extra gives null here.
        String url = getIntent().getStringExtra(EXTRA_URL);
        mTvTitle = findViewById(R.id.tv_title);
        mProgressBar = findViewById(R.id.progressbar);
        mWebView = findViewById(R.id.webView);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        // The URL stands in as the title until onReceivedTitle supplies a non-empty one.
        mTvTitle.setText(url);
        mWebView.setListener(new ZqWebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                // For example, progress 40 shows the bar at 40, and progress 100 hides it.
                mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Empty titles are skipped, so the URL or the last title stays shown.
                if (!TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Hides the bar even when the reported progress never reached 100.
                mProgressBar.setVisibility(View.GONE);
            }

            // The remaining callbacks do nothing, so resource loads and custom views such as
            // full-screen video get no handling here.
            @Override
            public void onLoadResource(WebView webView, String url) {
            }

            @Override
            public void onHideCustomView() {
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only at its start.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the web view pauses and resumes together with the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view after super.onDestroy; no web view call may follow this.
        mWebView.onDestroy();
    }
}
