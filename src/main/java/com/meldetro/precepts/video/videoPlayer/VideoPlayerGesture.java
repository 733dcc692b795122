/*
 * Invisible touch surface that feeds its own touch events to a GestureDetector and turns them into
 * taps, double taps, long presses and slips for one VideoPlayerGestureListener. A slip reports
 * onSlipBegin on its first scroll and then locks into horizontal, left vertical or right vertical
 * movement. When the finger lifts or the gesture is cancelled, onSlipEnd fires and the locks
 * reset. From the down until up or cancel, every ancestor is asked not to intercept, so a
 * scrolling parent cannot take the gesture.
 */
package com.meldetro.precepts.video.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class VideoPlayerGesture
        extends View
        implements GestureDetector.OnGestureListener, View.OnTouchListener, GestureDetector.OnDoubleTapListener {

    private GestureDetector mDetector;
    private VideoPlayerGestureListener mListener;
    private boolean isSlip = false;
    /**
     * Direction locks: the first onScroll sets exactly one of them, and it stays set until up or
     * cancel.
     */
    private boolean isInHorizenalGesture = false, isInLeftVerticalGesture = false, isInRightVerticalGesture = false;
    /**
     * X position of the last down, which picks the left or right half for vertical slips.
     */
    private float mDownX = 0;

    public VideoPlayerGesture(Context context) {
        this(context, null);
    }

    public VideoPlayerGesture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerGesture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDetector = new GestureDetector(context, this);
        mDetector.setIsLongpressEnabled(true);
        mDetector.setOnDoubleTapListener(this);
        setOnTouchListener(this);
    }

    public void setListener(VideoPlayerGestureListener listener) {
        this.mListener = listener;
    }

    /**
     * Walks up from view, calling requestDisallowInterceptTouchEvent on each ViewGroup parent, and
     * stops at the first parent that is not a ViewGroup.
     */
    private void requestDisallowInterceptTouchEvent(View view, boolean isIntercept) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            parent.requestDisallowInterceptTouchEvent(isIntercept);
            if (parent instanceof View) {
                requestDisallowInterceptTouchEvent((View) parent, isIntercept);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isInHorizenalGesture = false;
                isInLeftVerticalGesture = false;
                isInRightVerticalGesture = false;
                if (isSlip) {
                    isSlip = false;
                    if (mListener != null) {
                        mListener.onSlipEnd();
                    }

                }
                requestDisallowInterceptTouchEvent(this, false);
                break;
        }
        // For a down event the result comes from onDown, and returning true there keeps this view
        // receiving the move and up events.
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        mDownX = e.getX();
        requestDisallowInterceptTouchEvent(this, true);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (e1 == null || e2 == null) {
            return false;
        }

        if (!isSlip) {
            isSlip = true;
            if (mListener != null) {
                mListener.onSlipBegin();
            }

        }
        //如果是在竖向移动中，就只能竖向移动；是在横向移动中，就只能横向移动
        if (Math.abs(distanceX) > Math.abs(distanceY) && (!isInLeftVerticalGesture && !isInRightVerticalGesture)) {
            isInHorizenalGesture = true;
        }

        // Example: width 1080 and down at x 300 gives 300 < 540, so a vertical slip is reported as
        // left. The listener gets the down point and the current point, not the step.
        if (isInHorizenalGesture) {
            if (mListener != null) {
                mListener.onHorizontalSlip(e1.getX(), e2.getX(), getMeasuredWidth());
            }
        } else if (mDownX < getMeasuredWidth() / 2.0f) {
            //左侧
            isInLeftVerticalGesture = true;
            if (mListener != null) {
                mListener.onLeftVerticalSlip(e1.getY(), e2.getY(), getMeasuredHeight());
            }
        } else {
            //右侧
            isInRightVerticalGesture = true;
            if (mListener != null) {
                mListener.onRightVerticalSlip(e1.getY(), e2.getY(), getMeasuredHeight());
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mListener != null) {
            mListener.onLongPress();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mListener != null) {
            mListener.onSingleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mListener != null) {
            mListener.onDoubleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // The remaining callbacks report nothing and return false, so flings and the later events
        // of a double tap are ignored.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
