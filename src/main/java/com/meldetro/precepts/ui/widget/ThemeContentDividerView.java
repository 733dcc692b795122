/*
 * Plain view used as a vertical gap or rule between theme content blocks, with its height set in
 * dp by update. Width always fills the parent.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.commons.UIutil;

public class ThemeContentDividerView extends View {

    public ThemeContentDividerView(Context context) {
        super(context);
    }

    public ThemeContentDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeContentDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any existing layout params, so margins or parent-specific params set earlier are
     * lost; update(12f) sets height to dip2px(12) pixels.
     */
    public void update(float heighth) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = UIutil.dip2px(heighth);
        this.setLayoutParams(params);
    }
}
