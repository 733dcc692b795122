/*
 * A View that turns raw touches into single-tap and double-tap callbacks. Its own touch listener
 * feeds every event into a GestureDetector with long press disabled. The detector reports a single
 * tap only after the double-tap timeout passes without a second tap, so a double tap does not also
 * produce a single tap.
 */
package com.meldetro.precepts.whiteNoise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TapGesture extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnTouchListener {
    public TapGesture(Context context) {
        this(context, null);
    }

    public TapGesture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TapGesture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, this);
        detector.setIsLongpressEnabled(false);
        detector.setOnDoubleTapListener(this);
        setOnTouchListener(this);
    }

    public void setOnTapGestureListener(OnTapGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true here makes the detector claim ACTION_DOWN. If it returned false, onTouch
        // would not consume the down event and this view could stop receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // The listener is optional, and taps are still consumed when none is set.
        if (listener != null) listener.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (listener != null) listener.onDoubleTap();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result becomes the touch result, so the view consumes an event only when
        // the detector handled it.
        return detector.onTouchEvent(motionEvent);
    }

    /**
     * Created in the constructor and never replaced. The listener may be null.
     */
    private GestureDetector detector;
    private OnTapGestureListener listener;

    public interface OnTapGestureListener {
        void onSingleTap();
        void onDoubleTap();
    }
}
