/*
 * Wraps a layout holding a BilibiliVideoWebView so a theme can embed a bilibili video by address.
 * All three constructors end in the inflating one, and the web view is bound through ButterKnife
 * and exposed to callers through getWebView.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.BilibiliVideoWebView;

public class ThemeContentBilibiliVideoContainer extends ConstraintLayout {


    @BindView(R.id.webView)
    BilibiliVideoWebView webView;


    public ThemeContentBilibiliVideoContainer(Context context) {
        this(context, null);
    }

    public ThemeContentBilibiliVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeContentBilibiliVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, since binding looks up R.id.webView among
        // the inflated children.
        View.inflate(context, R.layout.layout_theme_content_bilibili_video_container, this);
        ButterKnife.bind(this);
    }


    /**
     * A null or empty address is ignored, leaving whatever page was loaded before.
     */
    public void update(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }


    public BilibiliVideoWebView getWebView() {
        return webView;
    }
}
