/*
 * Shows a web page from the intent's URL in an embedded web view, with a toolbar, a loading
 * overlay, an explain panel and, for bilibili URLs, a button that opens the bilibili app. start
 * guards the launch. onCreate binds the views, styles the window, loads the page and installs a
 * listener. That listener runs the VideoLoader script on title and page-finished callbacks and, on
 * page finish, has the handler hide the overlay. The url field feeds the refresh, link, app and
 * script paths. The orientation check toggles fullscreen, with isLandscape and explainVisibility
 * kept between rotations.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.ZqWebView;
import com.meldetro.precepts.creation.ZqWebViewListener;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.video.VideoLoader;

public class ActivityBilibiliVideo extends BasicActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.btn_refresh) ImageButton btnRefresh;
    @BindView(R.id.layout_bilibili_btn) ConstraintLayout layoutBilibiliBtn;
    @BindView(R.id.tv_bilibili_btn) TextView tvBilibiliBtn;
    @BindView(R.id.img_bilibili_avatar) ImageView imgBilibiliAvatar;
    @BindView(R.id.webView) ZqWebView webView;
    @BindView(R.id.layout_loading) ConstraintLayout layoutLoading;
    @BindView(R.id.progressbar) ProgressBar progressBar;
    @BindView(R.id.view_explain) View viewExplain;
    @BindView(R.id.btn_close) ImageButton btnClose;
    @BindView(R.id.tv_explain) TextView tvExplain;

    /**
     * Read from the intent in onCreate; loading, the title, the explain link, the bilibili button
     * check and the app hand-off all read it.
     */
    private String url;
    // Hides the loading overlay shortly after the page has finished loading
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, sent from onPageFinished, hides the overlay; other message codes are
            // ignored.
            if (msg.what == 1) {
                layoutLoading.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Orientation last applied by check2UpdateByScreenOrientation; starting at false means a
     * portrait start changes nothing, while a landscape start switches to fullscreen on the first
     * check.
     */
    private boolean isLandscape = false;
    // Visibility of the explain panel before it was hidden for landscape
    private int explainVisibility = View.VISIBLE;

    /**
     * Puts the URL in the extra_url extra, but silently does nothing when the policy check returns
     * false or the URL is null or empty.
     */
    public static void start(Context context, String url) {
        boolean agree2policy = AppModeManager.getInstance().check2AgreePolicy(context);
        if (!agree2policy) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ActivityBilibiliVideo.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 22 the window is hardware accelerated; from API 23 it draws a transparent
        // status bar with dark icons and hides the navigation bar in sticky immersive mode, with a
        // stable layout so content does not resize as bars appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_bilibili_video);
        ButterKnife.bind(this);

        // Read before the title, web view and explain panel are set up, since each of them uses
        // url.
        url = getIntent().getStringExtra("extra_url");
        if (PreceptsApplication.getNightMode()) {
            // In night mode the toolbar controls are dimmed by an alpha kept as a string resource,
            // so that resource must parse as a float.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            layoutBilibiliBtn.setAlpha(alpha);
        }
        // The user agent is set before loadUrl so the first request already carries it.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N)");
        webView.loadUrl(url);
        tvTitle.setText(url);
        webView.setListener(new ZqWebViewListener() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // The script is injected when the title arrives and again on page finish, so it
                // runs early and once more on the completed page.
                loadJs();
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                loadJs();
                // Clearing pending messages first keeps only the last timer: finishes at 0 ms and
                // 300 ms hide the overlay at 800 ms, not 500 ms.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView() {

            }
        });
        // Both read url and bound views, so they must follow binding and the intent read.
        updateBilibiliBtn();
        updateExplain();

        // Applies the landscape layout at once if the activity is created already rotated.
        check2UpdateByScreenOrientation();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        check2UpdateByScreenOrientation();
    }

    private boolean isCurrentLandscape() {
        Resources res = getResources();
        Configuration cfg = res.getConfiguration();
        int orientation = cfg.orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void check2UpdateByScreenOrientation() {
        boolean currentLandscape = isCurrentLandscape();
        // Returns early when the orientation is unchanged, so repeated calls do not overwrite the
        // saved explain visibility.
        if (isLandscape == currentLandscape) {
            return;
        }
        isLandscape = currentLandscape;
        if (currentLandscape) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.GONE);
            // Saves the panel's visibility before hiding it: if the user had closed it (GONE),
            // rotating back restores GONE instead of reopening it.
            explainVisibility = viewExplain.getVisibility();
            viewExplain.setVisibility(View.GONE);
            layoutBilibiliBtn.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.VISIBLE);
            viewExplain.setVisibility(explainVisibility);
            // The bilibili button is recomputed from url rather than restored, since landscape hid
            // it unconditionally.
            updateBilibiliBtn();
        }
    }

    private void loadJs() {
        VideoLoader.getInstance().load(webView, url);
    }

    private void updateBilibiliBtn() {
        // A plain substring test: a URL containing bilibili anywhere, in host, path or query,
        // shows the button.
        if (url.contains("bilibili")) {
            layoutBilibiliBtn.setVisibility(View.VISIBLE);
        } else {
            layoutBilibiliBtn.setVisibility(View.GONE);
        }
    }

    private void updateExplain() {
        // The custom movement method lets the ClickableSpan in this text receive taps.
        tvExplain.setMovementMethod(LinkMovementClickMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Builds an indented fixed notice, a newline, the full URL as a tappable link, another
        // newline, and an indented explanation from ServCfg.
        spannableStringBuilder.append("　　");
        spannableStringBuilder.append("当前所展示的是第三方网站内容，网页链接：");
        spannableStringBuilder.append("\n");
        SpannableString spannableString = new SpannableString(url);
        // Tapping the URL hands it to whichever app handles ACTION_VIEW for it, such as a browser.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link colour but removes the underline.
                ds.setUnderlineText(false);
            }
        }, 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);

        spannableStringBuilder.append("\n");
        spannableStringBuilder.append("　　");
        spannableStringBuilder.append(ServCfg.getString(R.string.web_video_explain));
        tvExplain.setText(spannableStringBuilder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending hide message so the handler does not touch the overlay after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        webView.onDestroy();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_refresh)
    void clickRefresh() {
        // Resets the progress bar and shows the overlay again; onPageFinished hides it 500 ms
        // after the reload finishes.
        progressBar.setProgress(0);
        layoutLoading.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @OnClick({R.id.tv_bilibili_btn, R.id.img_bilibili_avatar})
    void clickBilibiliBtn() {
        // Without the bilibili package a toast is shown and its store page opened; otherwise
        // AppUtil opens the current URL in the app.
        if (!AppUtil.isHasApp("tv.danmaku.bili")) {
            ToastHelper.showToast("未安装bilibili");
            AppUtil.toAppStore(this, "tv.danmaku.bili");
        } else {
            AppUtil.checkOpenBilibili(url);
        }
    }

    @OnClick(R.id.btn_close)
    void clickClose() {
        // Closing hides the panel; check2UpdateByScreenOrientation then saves and restores that
        // hidden state across rotations.
        viewExplain.setVisibility(View.GONE);
    }
}
