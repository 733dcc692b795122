/*
 * PopupWindow subclass that closes on a tap outside its content view or on the Menu or Back key.
 * The constructors that take a View or a size go through initPopupWindow, or through the
 * animation-style constructor, which repeats the same steps with its own animation. These steps
 * clear the background, enable touch and outside touch, and install touch and key listeners
 * through setOutSideTouch. The three Context constructors skip all of this and behave as a plain
 * PopupWindow.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.meldetro.precepts.R;

public class CmPopupWindow extends PopupWindow {

    public CmPopupWindow(Context context){
        this(context, null);
    }
    
    public CmPopupWindow(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.popupWindowStyle);
    }

    public CmPopupWindow(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    
    /**
     * With no content view, initPopupWindow skips the listeners, and a view set later gets no
     * outside-tap or key handling from this class.
     */
    public CmPopupWindow() {
        this(null, 0, 0);
    }
    
    public CmPopupWindow(View contentView) {
        this(contentView, 0, 0);
    }
    
    public CmPopupWindow(int width, int height) {
        this(null, width, height);
    }
    
    public CmPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }
    
    public CmPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initPopupWindow();
    }
    
    /**
     * Unlike initPopupWindow, this path uses contentView without a null check, so contentView must
     * be non-null.
     */
    public CmPopupWindow(View contentView, int width, int height, boolean focusable, int animationStyle) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(null);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);
        // Focusable in touch mode so the content view can receive the key events handled by the
        // key listener.
        contentView.setFocusableInTouchMode(true);
        setOutSideTouch(contentView);
        setAnimationStyle(animationStyle);
        update();
    }
    
    private void initPopupWindow() {
      setBackgroundDrawable(null);
      setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
      setTouchable(true);
      setOutsideTouchable(true);
      
      View contentView = getContentView();
      if (contentView != null) {
          contentView.setFocusableInTouchMode(true);
          setOutSideTouch(contentView);
      }
      setAnimationStyle(R.style.menushow);
      // Applies the changed settings if the window is already showing.
      update();
    }
    
    /**
     * On ACTION_DOWN, a point outside the content bounds dismisses the popup and consumes the
     * event. A point inside returns false, so the child views still get the touch.
     */
    private void setOutSideTouch(final View contentView) {
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = ev.getX();
                    float y = ev.getY();
                    if (CmPopupWindow.this.isInMenu(x, y, contentView)) {
                        return false;
                    } else {
                        CmPopupWindow.this.dismiss();
                        return true;
                    }
                }
                return false;
            }

        });

        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A Menu or Back key press is consumed even when the popup is no longer showing,
                // so it doesn't reach other handlers.
                if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (CmPopupWindow.this.isShowing()) {
                        CmPopupWindow.this.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * Uses strict comparisons, so a point exactly on an edge counts as outside and dismisses the
     * popup.
     */
    private boolean isInMenu(float x0, float y0, View contentView) {
        int xMin = contentView.getLeft();
        int xMax = contentView.getRight();
        int yMin = contentView.getTop();
        int yMax = contentView.getBottom();
        if (xMin < x0 && xMax > x0 && yMin < y0 && yMax > y0) {
            return true;
        } else {
            return false;
        }
    }
    
    

}
