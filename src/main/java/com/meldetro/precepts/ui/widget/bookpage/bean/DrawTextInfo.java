/*
 * Draws a single line of text, positioned by its top y. The constructor fixes x, either centring
 * textWidth on the screen or placing the text 15dp from the right edge. h is the font's
 * top-to-bottom height. draw turns y into a baseline, and a setter that changes text size or line
 * space recomputes h. Call those setters before the page adds the element.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.meldetro.precepts.commons.UIutil;

public class DrawTextInfo extends DrawInfo {
    protected String text;
    protected Paint textPaint;
    protected int x;
    protected int lineSpace;

    public DrawTextInfo(String text, int textWidth, Paint paint) {
        this(text, textWidth, paint, true);
    }

    public DrawTextInfo(String text, int textWidth, Paint paint, boolean center){ // x最后一个参数，是否居中绘制
        // Null text becomes empty, so draw and measuring never receive null.
        this.text = text == null ? "" : text;
        this.textPaint = paint;
        int screenW = UIutil.getScreen_width();
        // Example: on a 1080 px screen with textWidth 600, a centred line starts at x 240.
        this.x = center ? (screenW - textWidth) / 2 : (screenW - UIutil.dip2px(15.0f));
        this.h = getHeight();
    }

    @Override
    public void draw(Canvas c, boolean canDownload) {
        c.drawText(text, x, getBaseLine(y), textPaint);
    }

    public void setTextColor(int color){
        textPaint.setColor(color);
    }

    public void setTextSize(int size){
        textPaint.setTextSize(size);
        this.h = getHeight();
    }

    public void setLineSpace(int lineSpace){ // 设置行距
        this.lineSpace = lineSpace;
        // The base height ignores lineSpace. Recomputing here matters for overrides that use it,
        // such as DrawTitleInfo.
        this.h = getHeight();
    }

    // 构造时调用，不能调用子类的成员变量，父类不关注子类成员变量初始化顺序
    protected int getHeight() {
        return getTextHeight();
    }

    protected final int getBaseLine(int currentY) {
        // The font's top is negative, so this moves down. Example: top -30 and y 100 give baseline
        // 130, which keeps the glyphs inside the h band.
        return currentY - textPaint.getFontMetricsInt().top;
    }

    protected final int getTextHeight() {
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        return fmi.bottom - fmi.top;
    }
}
