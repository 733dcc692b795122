/*
 * Image span that centres its drawable on the middle of the text line instead of resting it on the
 * baseline, by translating the canvas before drawing.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
        // Ascent is negative, so (2y + descent + ascent)/2 is the middle of the text. Subtracting
        // half the drawable height centres the image there.
        int transY = (y + fmInt.descent + y + fmInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
