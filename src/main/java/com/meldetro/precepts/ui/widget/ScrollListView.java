/*
 * ListView that can block drag scrolling and clears its pressed state when a touch ends over a
 * different row from the one where it began. ACTION_DOWN records the row under the finger. On UP
 * or CANCEL, a different row under the finger unpresses the list before normal handling. While
 * setScrollEnable(false) is in effect, MOVE events are swallowed before they reach the list.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 滚动条listview
 * 解决下述问题：当listView 长按响应事件，响应之后，滚动，释放 背景颜色没有恢复到正常（文字颜色没有去除）
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mPosition;
    private boolean mIsScroll = true;

    public void setScrollEnable(boolean isScroll) {
        mIsScroll = isScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE && !mIsScroll) {
            return true;
        } else if (action == MotionEvent.ACTION_DOWN) {
            // Becomes INVALID_POSITION when the touch starts outside any row.
            mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 这个千万都不能注释.当手指移动超出某个范围后,进行区域位置同步.
            if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                setPressed(false);
                invalidate();
                return super.dispatchTouchEvent(ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
