/*
 * Binds and releases the web view field of ThemeContentBilibiliVideoContainer for ButterKnife. The
 * constructor fills the field from the source view, and unbind clears it once and refuses a second
 * call.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.BilibiliVideoWebView;

public class ThemeContentBilibiliVideoContainer_ViewBinding implements Unbinder {

    private ThemeContentBilibiliVideoContainer target;

    public ThemeContentBilibiliVideoContainer_ViewBinding(ThemeContentBilibiliVideoContainer target) {
        this(target, target);
    }

    public ThemeContentBilibiliVideoContainer_ViewBinding(ThemeContentBilibiliVideoContainer target, View source) {
        this.target = target;

        // ButterKnife throws if the id is absent or the view is not a BilibiliVideoWebView, so the
        // layout must contain that view.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BilibiliVideoWebView.class);
    }


    @Override
    public void unbind() {
        ThemeContentBilibiliVideoContainer target = this.target;
        // Clearing target first makes this a one-shot call: any later unbind hits this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.webView = null;
    }
}
