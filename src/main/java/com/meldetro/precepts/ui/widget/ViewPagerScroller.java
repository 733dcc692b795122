package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller with a fixed duration, set into ViewPager's mScroller to change the page-turn time.
 */
public class ViewPagerScroller extends Scroller {

    private int mScrollDuration;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
