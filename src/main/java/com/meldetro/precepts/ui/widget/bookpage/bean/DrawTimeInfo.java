/*
 * Draws the current time as HH:mm, formatted anew on each draw instead of using stored text. The
 * height comes from the font metrics, because the superclass is built with empty text.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawTimeInfo extends DrawTextInfo {
    public DrawTimeInfo(int textWidth, Paint paint) {
        super("", textWidth, paint);
    }

    @Override
    public void draw(Canvas c, boolean canDownload) {
        String time = getTime();
        c.drawText(time, x, getBaseLine(y), textPaint);
    }

    private String getTime(){
        // Creates a new formatter on each call, using the default locale.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        return sDateFormat.format(new Date());
    }
}
