/*
 * Represents one character with its measured vertical extent and its drawing position. measure
 * must run first. The column then calls setTopY and setCenterX, in that order. Rotated runs turn
 * those values into a downward vertical path that drawTextOnPath follows. Upright runs draw at a
 * single baseline point.
 */
package com.common.vtextview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

final class VTextRun {
    static final int NORMAL = 0;
    static final int ROTATE = 1;
    static final int ROTATE_AND_CENTER = 2;

    private final char ch;
    private final int gravity;
    private final String text;
    private int x;
    private int y;
    private int measureWidth;
    private int height;
    private Path path;
    private int offsetX;
    private int offsetY;

    VTextRun(char ch) {
        this.ch = ch;
        gravity = VTextHelper.getRunGravity(ch);
        text = String.valueOf(ch);
    }

    boolean isRotated() {
        return gravity > NORMAL;
    }

    boolean isLineBreak() {
        return ch == '\n';
    }

    boolean isLineEndSpace() {
        return VTextHelper.isLineEndSpace(ch);
    }

    /**
     * A rotated glyph lies along the column, so its height is its advance width. For centered
     * symbols, offsetX uses the text bounds to put the glyph's visual middle on the center. For
     * letters and digits it uses the font's ascent-to-descent span. Upright runs take the full
     * font height and put the baseline -ascent below their top.
     */
    void measure(Paint paint, int ascent, int descent) {
        measureWidth = (int) paint.measureText(text);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        if (gravity > NORMAL) {
            if (gravity > ROTATE) {
                offsetX = rect.height() / 2 - rect.bottom;
            } else {
                offsetX = (descent - ascent) / 2 - descent;
            }
            offsetY = 0;
            height = measureWidth;
        } else {
            offsetX = rect.width() / 2 + rect.left;
            offsetY = -ascent;
            height = descent - ascent;
        }
    }

    int getHeight() {
        return height;
    }

    /**
     * offsetY converts the top edge into a baseline for upright runs. It is zero for rotated runs,
     * whose path starts at the top.
     */
    void setTopY(int y) {
        this.y = y + offsetY;
    }

    /**
     * The path is rebuilt from the y already stored, so a later setTopY alone leaves a rotated
     * run's path stale.
     */
    void setCenterX(int centerX) {
        x = centerX - offsetX;
        if (gravity > NORMAL) {
            if (path == null) {
                path = new Path();
            } else {
                path.reset();
            }
            path.moveTo(x, y);
            path.lineTo(x, y + measureWidth);
        }
    }

    void drawRun(Canvas canvas, Paint paint) {
        if (gravity > NORMAL && path != null) {
            canvas.drawTextOnPath(text, path, 0, 0, paint);
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }
}
