/*
 * Touch handling for a TextView that makes ClickableSpan and UserMedalSpan regions clickable only
 * by a quick tap. A DOWN on a span selects it and records lastClickTime, and the matching UP calls
 * the span's onClick only if it comes within 500 ms; otherwise the touch is reported as unhandled.
 * Other actions, and touches outside any span (which also clear the selection), go to
 * LinkMovementMethod. getInstance hands out one shared instance, so every TextView that uses it
 * shares lastClickTime.
 */
package com.meldetro.precepts.commons;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meldetro.precepts.advert.UserMedalSpan;

public class LinkMovementClickMethod extends LinkMovementMethod {

    /**
     * Starts at 0, so an UP with no earlier DOWN on a span gives a huge time difference and is not
     * treated as a click.
     */
    private long lastClickTime = 0;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        if(action != MotionEvent.ACTION_UP  && action != MotionEvent.ACTION_DOWN){
            return super.onTouchEvent(widget, buffer, event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Turns the touch point into layout coordinates: with x = 120, left padding 20 and scrollX
        // 0, the layout x is 100.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
        UserMedalSpan[] userMedalSpans = buffer.getSpans(off, off, UserMedalSpan.class);

        if (link.length != 0) {
            // url link
            if (action == MotionEvent.ACTION_UP) {
                if( System.currentTimeMillis() -  lastClickTime < 500 ){

                    link[0].onClick(widget);

                }else{

                    return false;
                }

            } else if (action == MotionEvent.ACTION_DOWN) {

                // getSpans(off, off) also matches spans that only start or end at off, so a DOWN
                // exactly on either edge is not taken.
                if(off == buffer.getSpanStart(link[0]) || off == buffer.getSpanEnd(link[0])){

                    return false;
                }

                Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                        buffer.getSpanEnd(link[0]));

                lastClickTime = System.currentTimeMillis();

            }

            return true;

        } else if (userMedalSpans.length != 0) {
            // userMedal
            if (action == MotionEvent.ACTION_UP) {
                if( System.currentTimeMillis() - lastClickTime < 500){

                    userMedalSpans[0].onClick(widget);

                }else{

                    return false;
                }

            } else if (action == MotionEvent.ACTION_DOWN) {

                // Only the start edge is excluded here, unlike in the link branch.
                if(off == buffer.getSpanStart(userMedalSpans[0])){

                    return false;
                }

                Selection.setSelection(buffer, buffer.getSpanStart(userMedalSpans[0]),
                        buffer.getSpanEnd(userMedalSpans[0]));

                lastClickTime = System.currentTimeMillis();

            }

            return true;

        } else {

            Selection.removeSelection(buffer);

        }
        return super.onTouchEvent(widget, buffer, event);
    }


    public static LinkMovementClickMethod getInstance() {
        if ( sInstance == null ) {
            sInstance = new LinkMovementClickMethod();
        }

        return sInstance;
    }

    private static LinkMovementClickMethod sInstance;

    private static final long CLICK_DELAY = 500;//0.5 second
}
