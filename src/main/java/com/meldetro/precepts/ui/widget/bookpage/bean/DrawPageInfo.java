/*
 * Lays out one page. addDrawInfo places each element at currY and moves currY down by the
 * element's height, adding lineSpace before it. checkAddable tells the caller whether the next
 * element still fits above maxY. draw paints the elements in the order they were added, and
 * percentDrawInfo comes last so it sits on top. drawPageBg is separate and must be called before
 * draw, or it paints over the content.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Canvas;

import com.meldetro.precepts.manager.book.BookManager;

import java.util.ArrayList;
import java.util.List;

public class DrawPageInfo extends DrawInfo {
    public List<DrawInfo> mDrawInfoList = new ArrayList<>();
    public DrawTextInfo percentDrawInfo;
    public int currY;
    public float percentOfChapter;
    public float percentOfBook;

    private int maxY;
    private int lineSpace;

    public DrawPageInfo(int currY, int maxY, int lineSpace) { // 包括标题和边距高度的当前Y，底部留白
        this.currY = currY;
        this.maxY = maxY;
        this.lineSpace = lineSpace;
    }

    @Override
    public void draw(Canvas c, boolean canDownload) {
        for (DrawInfo info : mDrawInfoList) {
            info.draw(c, canDownload);
        }
        if(percentDrawInfo != null){
            percentDrawInfo.draw(c, canDownload);
        }
    }

    public void drawPageBg(Canvas c) {
        int bgColor = BookManager.getInstance().getReadSettingInfo().getThemeBgColor();
        c.drawColor(bgColor);
    }

    public boolean checkAddable(DrawInfo info) {
        // Line space is counted even for the element that addDrawInfo places without it. Example:
        // currY 900, lineSpace 20, h 60 and maxY 1000 gives 980, so it fits.
        return currY + lineSpace + info.h <= maxY;
    }

    public void addDrawInfo(DrawInfo info) {
        if (mDrawInfoList.size() == 2) { // 即该页面存放标题的行，设置该页的index
            this.index = info.index;
        } else { // 不是标题行，加上行距
            currY += lineSpace;
        }
        // y is the element's top, and each subclass turns it into a baseline or a rectangle when
        // drawing.
        info.y = currY;
        mDrawInfoList.add(info);
        currY += info.h;
    }
}
