/*
 * A GridView that never scrolls by touch: dispatchTouchEvent swallows every ACTION_MOVE, while
 * down and up events still reach the grid so item taps work.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewEx extends GridView {
    public GridViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GridViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewEx(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 吞掉滑动事件，禁止GridView自身滚动
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true marks the move as handled without passing it to the grid or its
            // children, so a drag neither scrolls the grid nor reaches any child.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
