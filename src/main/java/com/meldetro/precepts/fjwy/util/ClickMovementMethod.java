/*
 * Touch listener for a TextView that finds the character under the finger and gives a tap on a
 * ClickableSpan to that span. Holding the span past the system long-press timeout instead runs a
 * long click on the view, or on its nearest parent that handles it. In that case the span's click
 * is skipped when the finger lifts. A posted LongClickCallback links the down and up events:
 * ACTION_DOWN posts it and sets its performed flag to false, while ACTION_UP and ACTION_CANCEL
 * remove it.
 */
package com.meldetro.precepts.fjwy.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 可实现单击和长按的触摸监听，适用于需要添加长按额外功能的TextView
 */
public class ClickMovementMethod implements View.OnTouchListener {

    private LongClickCallback longClickCallback;

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static ClickMovementMethod getInstance() {
        return new ClickMovementMethod();
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {

        if (longClickCallback == null) {
            // Created lazily on the first touch and bound to that view, so a long press always
            // targets the first view this listener touched.
            longClickCallback = new LongClickCallback(widget);
        }

        TextView textView = (TextView) widget;//获取textView
        CharSequence text = textView.getText();//获取其文本
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);//转换之
        int action = event.getAction();//获取TextView的事件
        //如果手指接触 或 抬起
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            //获取触摸位置
            int x = (int) event.getX();
            int y = (int) event.getY();
            //减去内边距
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            //加上文本已滑动的距离
            x += textView.getScrollX();
            y += textView.getScrollY();
            //获取布局
            Layout layout = textView.getLayout();
            //找出指定行与触摸位置的最近偏移量
            int line = layout.getLineForVertical(y);
            // Gives the character offset nearest to the touch on that line, so a touch just past
            // the end of a line still maps to its last character.
            int off = layout.getOffsetForHorizontal(line, x);
            //返回包含off字符位置的所有ClickableSpan[]对象
            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
            if (action == MotionEvent.ACTION_UP) {
                // Any pending long press is cancelled on release, even when the finger is not over
                // a span.
                widget.removeCallbacks(longClickCallback);
            }

            //link.length != 0,即触摸到了ClickableSpan
            if (link.length != 0) {
                //手指接触文本
                if (action == MotionEvent.ACTION_DOWN) {
                    //forward long press event delay
                    longClickCallback.performed = false;
                    // If the finger is still down when the timeout passes, the callback runs and
                    // sets performed.
                    widget.postDelayed(longClickCallback, ViewConfiguration.getLongPressTimeout());
                } else {
                    //移除长按事件runnable
                    widget.removeCallbacks(longClickCallback);
                    // A long press that has already run suppresses the tap, so one gesture never
                    // triggers both.
                    if (!longClickCallback.performed) {
                        link[0].onClick(textView);//执行点击事件的onClick()
                    }
                }
                // Consuming the event keeps the view's own touch handling from acting on span
                // hits.
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            widget.removeCallbacks(longClickCallback);
        }
        //没有触摸到ClickableSpan
        return false;
    }

    private static class LongClickCallback implements Runnable {

        private View view;
        private boolean performed;

        LongClickCallback(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            performed = true;
            View temp = view;
            boolean result = temp.performLongClick();
            // Walks up the parents until one reports that it handled the long click, or a parent
            // is not a View.
            while (!result && (temp.getParent() instanceof View)) {
                // 未处理长按时交给父控件
                temp = (View) temp.getParent();
                if (temp == null) break;

                result = temp.performLongClick();
            }
        }
    }

}
