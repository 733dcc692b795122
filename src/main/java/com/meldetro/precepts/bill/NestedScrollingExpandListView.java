/*
 * Lets an ExpandableListView take part in nested scrolling as a NestedScrollingChild. Each
 * interface method forwards to one NestedScrollingChildHelper, which holds the nested-scroll
 * state. The constructor enables nested scrolling on API 21 and above.
 */
package com.meldetro.precepts.bill;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

// 支持NestedScrollingChild
public class NestedScrollingExpandListView extends ExpandableListView implements NestedScrollingChild {
    private NestedScrollingChildHelper mScrollingChildHelper;

    public NestedScrollingExpandListView(Context context) {
        this(context ,null);
    }

    public NestedScrollingExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper is created right after super so that the overrides below have a target.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Nested scrolling is switched on only on API 21 and above; on older versions the helper
        // keeps its default state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    /**
     * These overrides take the place of the platform's own nested-scrolling methods, so enablement
     * and parent tracking all live in the helper.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // The helper looks for an ancestor that accepts nested scrolling on the given axes and
        // returns true if one was found.
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Consumed and unconsumed distances are handed to the current nested parent; if there is
        // none, the helper does not dispatch.
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // The parent gets a chance to consume part of dx and dy before this view scrolls, writing
        // what it used into consumed.
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
