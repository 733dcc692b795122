/*
 * A body text line that maps screen x coordinates to characters for selection. Both getText and
 * getSelectRect shift the x values by the line's own x. They then use Paint.breakText to count how
 * many characters fit in each width, which gives a start and end index. getText returns that
 * substring, and getSelectRect measures it into a padded screen rectangle.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meldetro.precepts.commons.UIutil;

public class DrawTextLineInfo extends DrawTextInfo {

    public DrawTextLineInfo(String s, int textWidth, Paint paint) {
        super(s, textWidth, paint);
    }

    public String getText(){
        return text;
    }

    public String getText(float xStart, float xEnd) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        xStart = xStart - x;
        xEnd = xEnd - x;

        // breakText counts the characters that fit in the width. Example: with x 40 and xStart
        // 100, the width is 60, so 20 px characters give start 3.
        int start = textPaint.breakText(text, true, xStart, null);
        int end = textPaint.breakText(text, true, xEnd, null);

        // A reversed or empty span returns an empty string rather than throwing from substring.
        if (start < 0 || start >= end || end > text.length()) {
            return "";
        }

        return text.substring(start, end);
    }

    public Rect getSelectRect(float xStart, float xEnd) {
        // Clamps the touch range to the screen before shifting by x.
        if (xStart < 0) {
            xStart = 0;
        }

        if (xEnd > UIutil.getScreen_width()) {
            xEnd = UIutil.getScreen_width();
        }

        xStart = xStart - x;
        xEnd = xEnd - x;

        int start = textPaint.breakText(text, true, xStart, null);
        int end = textPaint.breakText(text, true, xEnd, null);

        Rect bounds = getTextRect(start, end);
        // Pads 3 px sideways and 10 px vertically so the highlight covers a little beyond the
        // glyph bounds.
        bounds.left -= 3;
        bounds.right += 3;

        bounds.top -= 10;
        bounds.bottom += 10;

        return bounds;
    }

    private Rect getTextRect(int start, int end) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, start, end, rect);
        // getTextBounds measures a substring from its own origin. When start > 0, the rectangle is
        // shifted by the gap between the right edge of text[0,end) and of the substring, which
        // puts it at its place in the full line.
        if (start > 0) {
            Rect prefixBounds = new Rect();
            textPaint.getTextBounds(text, 0, end, prefixBounds);
            int offset = prefixBounds.right - rect.right;
            rect.left += offset;
            rect.right += offset;
        }
        rect.left += x;
        rect.right += x;

        int baseline = getBaseLine(y);
        // The bounds are relative to the baseline, with a negative top, so adding the baseline
        // turns them into screen y.
        rect.top += baseline;
        rect.bottom += baseline;
        return rect;
    }
}
