/*
 * Fills the given rectangle with the given paint. Both are kept by reference, so a caller who
 * changes them later changes what the next draw shows, and getSelectRect returns the same Rect
 * object.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawLineSelectionInfo extends DrawInfo {
    private Rect selectRect = null;
    private Paint selectPaint = null;
    public DrawLineSelectionInfo(Rect selectRect, Paint selectPaint) {
        this.selectRect = selectRect;
        this.selectPaint = selectPaint;
    }

    @Override
    public void draw(Canvas c, boolean canDownload) {
        c.drawRect(selectRect, selectPaint);
    }

    public Rect getSelectRect() {
        return selectRect;
    }
}
