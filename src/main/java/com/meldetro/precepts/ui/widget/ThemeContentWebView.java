/*
 * Hosts a ZqWebView centered in a full-width row to show web content inside a theme. update loads
 * either an address or an HTML string, and setListener forwards a listener to the web view.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.meldetro.precepts.creation.ZqWebView;
import com.meldetro.precepts.creation.ZqWebViewListener;

/**
 * 显示网页内容
 */
public class ThemeContentWebView extends RelativeLayout {
    private Context mContext;
    private ZqWebView mWebView;

    public ThemeContentWebView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        ViewGroup.LayoutParams paramMP = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(paramMP);

        mWebView = new ZqWebView(mContext);
        RelativeLayout.LayoutParams viewParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mWebView, viewParams);
    }



    /**
     * The web view is created in the constructor, so this check only guards use before init.
     */
    public void setListener(ZqWebViewListener listener) {
        if (mWebView != null) {
            mWebView.setListener(listener);
        }
    }

    /**
     * A null or empty argument is ignored; otherwise isUrl picks between loading an address and
     * rendering the string as UTF-8 HTML with no base URL.
     */
    public void update(String data, boolean isUrl) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (isUrl) {
            mWebView.loadUrl(data);
        } else {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    public ZqWebView getWebView() {
        return mWebView;
    }
}
