/*
 * Scrolls like NestedScrollView but drops large jumps in over-scroll handling unless the view
 * itself is intercepting touches. onInterceptTouchEvent() stores the parent's latest intercept
 * decision, and onOverScrolled() reads it.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class NestedScrollViewFix extends NestedScrollView {

    private boolean mInterceptTouchEvent = false;

    public NestedScrollViewFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Example: at scrollY 0 a request for 250 differs by 250, more than 100, so it is dropped
        // while not intercepting; a request for 80 passes through.
        if (Math.abs(getScrollY() - scrollY) > 100 && !mInterceptTouchEvent) {
            return;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        return mInterceptTouchEvent;
    }
}
