/*
 * ScrollView that lets a CallBack watch touches and stop drags before normal scrolling; with no
 * callback it behaves as a plain ScrollView. DOWN stores the touch Y and resets the Y offset. Each
 * MOVE passes the distance from that point, and whether the view is at its top, to onScroll. A
 * true result returns false without scrolling; otherwise the event copy is shifted up by the
 * offset from offsetY before ScrollView handles it. Scroll changes are forwarded to the callback.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float mDownTouchY = 0;
    private CallBack mCallBack = null;
    private float mOffsetY = 0;


    public interface CallBack {

        void onTouchDown();

        boolean onScroll(int currY,boolean scrollTop);//true 自己处理 ,false,交给父类

        void onTouchUp();

        void onScrollChanged(int currentX, int currentY, int oldCurrentX, int oldCurrentY);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Y轴偏移
     * @param y
     */
    public void offsetY(float y) {
        // Only the first offsetY after a DOWN takes effect, since DOWN resets the offset to 0.
        if (mOffsetY != 0) {
            return;
        }
        mOffsetY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCallBack == null) {
            return super.onTouchEvent(event);
        }

        // Works on a copy so shifting it does not change the caller's event; both return paths
        // recycle it.
        MotionEvent motionEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownTouchY = event.getY();
            mCallBack.onTouchDown();
            mOffsetY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: down at 200 and the finger now at 260 gives 60, positive for a downward
            // drag.
            int currY = (int) (event.getY() - mDownTouchY);
            if (mCallBack.onScroll(currY,getScrollY() == 0)){
                motionEvent.recycle();
                return false;
            }
            motionEvent.offsetLocation(0, -mOffsetY);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mCallBack.onTouchUp();
        }

        boolean handled = super.onTouchEvent(motionEvent);
        motionEvent.recycle();
        return handled;
    }

    @Override
    protected void onScrollChanged(int currX, int currY, int oldX, int oldY) {
        super.onScrollChanged(currX,currY,oldX,oldY);
        if ( mCallBack != null ) {
            mCallBack.onScrollChanged(currX,currY,oldX,oldY);
        }
    }
}
