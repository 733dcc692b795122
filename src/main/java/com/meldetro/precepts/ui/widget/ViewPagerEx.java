/*
 * A ViewPager whose swiping can be turned on and off with setScrollable, and which is on by
 * default.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {

    private boolean isScrollable = true;

    public ViewPagerEx(Context context) {
        super(context);
    }
    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, the pager neither intercepts nor consumes touches, so swipes do not turn pages
        // and touches still reach the child views.
        if (!isScrollable) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollable) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
