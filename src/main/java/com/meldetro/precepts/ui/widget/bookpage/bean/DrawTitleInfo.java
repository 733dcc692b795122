package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.meldetro.precepts.commons.UIutil;

import java.util.Vector;

/**
 * Holds a chapter title that wraps onto several centred lines.
 */
public class DrawTitleInfo extends DrawTextInfo {

    private Vector<String> list;

    public DrawTitleInfo(String s, int textWidth, Paint paint) {
        super(s, textWidth, paint);
        // This changes the Paint object passed in, so any other element sharing that Paint also
        // draws centred.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With centre alignment, drawText centres each line on x, so this x is the screen middle.
        x = UIutil.getScreen_width() / 2;
        list = new Vector<>();
        // Lines wrap 60dp narrower than textWidth. h is recomputed afterwards because the super
        // constructor set it while list was still null.
        splitTitle(textWidth - UIutil.dip2px(60.0f));
        this.h = getHeight();
        index = 0; // 标题行代表该章开始，用于跳转
    }

    @Override
    public void draw(Canvas c, boolean canDownload) {
        int currentY = y;
        for (String text : list) {
            c.drawText(text, x, getBaseLine(currentY), textPaint);
            // Each line steps down by the text height plus lineSpace, the same amounts getHeight
            // adds up.
            currentY += getTextHeight() + lineSpace;
        }
    }

    // getHeight被构造函数里调用super构造时调用，那时候子类构造函数的属性list还是null，getHeight不能用子类成员变量
    @Override
    protected int getHeight() {
        if (list == null) {
            return getTextHeight();
        } else {
            int num = list.size();
            // Example: 3 lines, text height 50 and lineSpace 10 give 170. lineSpace stays 0 until
            // setLineSpace is called.
            return getTextHeight() * num + (num - 1) * lineSpace;
        }
    }

    private void splitTitle(int textWidth) {
        TextPaint tp = new TextPaint();
        // Only the text size is copied. Wrapping uses a fresh TextPaint, so other attributes of
        // textPaint, such as typeface, do not affect where lines break.
        tp.setTextSize(textPaint.getTextSize());

        // TextPaint, Width, Alignment_Text, SpacingMult, SpacingAdd, Is_include Font_Padding
        StaticLayout layout = new StaticLayout(text, tp, textWidth, Layout.Alignment.ALIGN_CENTER, 0, 0, false);
        int lineNum = layout.getLineCount();
        for (int i = 0; i < lineNum; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            // Each line's substring comes from the layout's character offsets, so the stored lines
            // join back into the full title.
            String string = text.substring(start, end);
            list.add(string);
        }
    }
}
