/*
 * A movement method for editable text that lets the caret move freely but treats a tap inside a
 * clickable span as a two-step action. Pressing inside a span selects the whole span. Releasing
 * within CLICK_DELAY without dragging then shows a Snackbar that asks for confirmation before the
 * span's onClick runs. Touch points become text offsets through the widget's Layout, after padding
 * is removed and scroll is added. The press position, coordinates, time and moved flag are kept in
 * fields for later events, and getInstance shares one instance, with these fields, among its
 * callers.
 */
package com.meldetro.precepts.links;

import android.graphics.Color;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.NickNameClickSpan;

public class LinkMovementEditMethod extends ScrollingMovementMethod {
    /**
     * The longest time in ms from the press that selected a span to the release that shows the
     * prompt.
     */
    private static final long CLICK_DELAY = 500L;

    private int mDownX, mDownY;
    private boolean mIsMoved = false;
    private int mClickPos = 0;
    private static LinkMovementEditMethod sInstance;

    private long lastClickTime;

    @Override
    public void onTakeFocus(TextView widget, Spannable buffer, int dir) {
        Selection.removeSelection(buffer);

        // When focus arrives backward, the FROM_BELOW marker is placed at offset 0; any other
        // direction removes it.
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            buffer.setSpan(FROM_BELOW, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            buffer.removeSpan(FROM_BELOW);
        }
    }

    /**
     * A NoCopySpan, so the marker is not carried into copies of the text.
     */
    private static Object FROM_BELOW = new NoCopySpan.Concrete();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mIsMoved = false;
                mClickPos = getClickPos(widget, event);

                // getClickPos also returns 0 when it fails, so a press at the very start and a
                // press that cannot be mapped both get plain scrolling behaviour.
                if (mClickPos == 0) {
                    return super.onTouchEvent(widget, buffer, event);
                }

                mDownX = (int) event.getX();
                mDownY = (int) event.getY();

                ClickableSpan[] spans = findClickableSpans(widget, buffer, event);

                // Runs after findClickableSpans, which has already moved the caret to the touched
                // offset.
                super.onTouchEvent(widget, buffer, event);

                // 按下链接内部时选中整个链接
                if (spans.length == 1
                        && mClickPos != buffer.getSpanStart(spans[0])
                        && mClickPos != buffer.getSpanEnd(spans[0])) {
                    // A press exactly on the span's first or last offset does not count. For a
                    // span over 10 to 16, a press at 12 selects it but a press at 10 or 16 does
                    // not. The press time opens the CLICK_DELAY window.
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]),
                            buffer.getSpanEnd(spans[0]));
                    lastClickTime = System.currentTimeMillis();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                ClickableSpan[] spans = findClickableSpans(widget, buffer, event);
                super.onTouchEvent(widget, buffer, event);
                // The prompt appears only for a release on a single span, with no drag past touch
                // slop and within 500 ms of the selecting press. A release 300 ms after the press
                // shows it; a release 600 ms after falls through to normal handling.
                if (!mIsMoved && spans.length == 1
                        && mClickPos != buffer.getSpanStart(spans[0])
                        && mClickPos != buffer.getSpanEnd(spans[0]))
                {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        showTips(widget, spans[0]);
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Movement beyond the system touch slop on either axis marks the gesture as a
                // drag, which stops the prompt on release.
                int touchSlop = ViewConfiguration.get(widget.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) > touchSlop || Math.abs(event.getY() - mDownY) > touchSlop) {
                    mIsMoved = true;
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    private void showTips(final TextView widget, final ClickableSpan clickableSpan) {
        String msg;
        // The prompt text depends on the span type. Nickname spans ask about viewing the user's
        // page, with the pronoun chosen by LoginManager.isWoman(). Link-edit spans ask about
        // editing, and any other span asks about jumping.
        if (clickableSpan instanceof NickNameClickSpan) {
            msg = LoginManager.getInstance().isWoman()
                    ? "查看她的主页？" : "查看他的主页？";
        } else if (clickableSpan instanceof LinksEditSpan) {
            msg = "编辑该链接？";
        } else {
            msg = "是否跳转";
        }
        // The Snackbar is restyled with a white background and black message text; only pressing
        // its action runs the span's onClick on the widget.
        Snackbar snackbar = Snackbar.make(widget, msg, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();//获取SnackBar的控件
        snackbarView.setBackgroundColor(Color.WHITE);//设置SnackBar背景颜色
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);
        snackbar.setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickableSpan.onClick(widget);
            }
        }).show();
    }



    /**
     * Maps the touch point to a text offset through the layout line at that height. Any exception,
     * such as a null layout, is printed, reported to the crash reporter and gives 0.
     */
    private int getClickPos(TextView widget, MotionEvent event){
        int pos = 0;
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            pos = layout.getOffsetForHorizontal(line, x);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return pos;
    }

    /**
     * Returns the ClickableSpans that cover the touched offset. As a side effect it moves the
     * caret there, clamping the offset to the buffer length.
     */
    private ClickableSpan[] findClickableSpans(TextView textView, Spannable buffer, MotionEvent event) {
        ClickableSpan[] links = null;

        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Despite its name, top holds the width of the touched line's text; a touch to the right
        // of it counts as blank space and returns no spans.
        int top = (int) layout.getLineMax(line);

        if (buffer != null) {
            if (off > buffer.length()) {
                off = buffer.length();
            }
            try {
                Selection.setSelection(buffer, off);
            } catch (Exception ignore) {
            }

        }
        if (x > top) {
            // 点到行尾空白处
            links = new ClickableSpan[0];
        } else {
            links = buffer.getSpans(off, off, ClickableSpan.class);
        }
        return links;
    }

    /**
     * Created on first use and then shared by every caller, together with its touch fields.
     */
    public static LinkMovementEditMethod getInstance() {
        if (sInstance == null)
            sInstance = new LinkMovementEditMethod();
        return sInstance;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }
}
