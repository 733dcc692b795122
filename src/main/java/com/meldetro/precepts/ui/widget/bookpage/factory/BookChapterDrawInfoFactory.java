/*
 * Turns one book chapter into a list of pages ready for drawing. produce lays out the title first,
 * then each content entry through either the image or the text sub-factory, and fills pages in
 * that order: a new page starts whenever the current page rejects the next item, and each new page
 * gets a top tip and a bottom time. calcPagePercent then gives each page its chapter and book
 * progress. mBid, mVisibleWidth and mVisibleHeight are static, so every instance shares them and
 * the latest constructor or updateHeight call sets them; produce calls updateHeight itself before
 * any layout.
 */
package com.meldetro.precepts.ui.widget.bookpage.factory;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.MathUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.ui.widget.BookContentTextView;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawImgInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawPageInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawTextInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawTextLineInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawTimeInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawTipInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawTitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制信息生产工厂
 */
public class BookChapterDrawInfoFactory {

    /**
     * The text sub-factory splits a paragraph into lines; the image sub-factory makes one item per
     * image entry.
     */
    private DrawInfoTextFactory textFactory;
    private DrawInfoImgFactory imgFactory;

    /**
     * Vertical margin is 30dp and horizontal is 8dp, in pixels; the top tip and the bottom time
     * and percent are drawn inside the vertical margin.
     */
    private int mMarginVertical, mMarginHorizontal;
    private Paint mTextPaint, mTitlePaint, mTipPaint, mSelectPaint, mTimePaint, mPercPaint;
    private static int mVisibleWidth, mVisibleHeight;
    private int mScreenHeight;
    private ReadSettingInfo mReadSettingInfo;
    /**
     * Extra pixels added between lines, computed by setLineSpace from the text paint's metrics.
     */
    private int mLineSpace;
    private static int mBid;

    /**
     * Order matters: mReadSettingInfo must be set before initPaint, and initPaint must run before
     * setLineSpace (which reads mTextPaint's font metrics) and before textFactory is given
     * mTextPaint.
     */
    public BookChapterDrawInfoFactory(int bid) {
        mBid = bid;
        mReadSettingInfo = BookManager.getInstance().getReadSettingInfo();
        initPaint();
        setLineSpace(mReadSettingInfo.getTextLineSpaceMult());
        mScreenHeight = UIutil.getScreen_height();
        mMarginVertical = UIutil.dip2px(30f);
        mMarginHorizontal = UIutil.dip2px(8f);
        // Example: if the screen is 1920px and 30dp is 90px, the visible height is 1920 - 180 =
        // 1740.
        mVisibleHeight = mScreenHeight - mMarginVertical * 2;
        mVisibleWidth = UIutil.getScreen_width() - mMarginHorizontal * 2;
        textFactory = new DrawInfoTextFactory(mTextPaint);
        imgFactory = new DrawInfoImgFactory();
    }

    /**
     * Only the height is recomputed; the visible width keeps the value set in the constructor.
     */
    public void updateHeight(int screenHeight) {
        mScreenHeight = screenHeight;
        mVisibleHeight = mScreenHeight - mMarginVertical * 2;
    }

    private void initPaint() {
        // 内容的画笔
        mTextPaint = new Paint();
        mTextPaint.setColor(mReadSettingInfo.getThemeTextColor());
        mTextPaint.setTextSize(mReadSettingInfo.getTextSize());
        mTextPaint.setAntiAlias(true);

        // 标题的画笔
        mTitlePaint = new Paint();
        mTitlePaint.setColor(mReadSettingInfo.getThemeTextColor());
        // Titles are 1.3 times the body text size.
        mTitlePaint.setTextSize(mReadSettingInfo.getTextSize() * 1.3f);
        mTitlePaint.setAntiAlias(true);

        // 上方提示的画笔
        mTipPaint = new Paint();
        // Tip, time and percent share this gray.
        int grayColor = Color.parseColor("#ff999999");
        mTipPaint.setColor(grayColor);
        mTipPaint.setTextSize(UIutil.sp2px(12f));
        mTipPaint.setAntiAlias(true);

        // 时间的画笔
        mTimePaint = new Paint();
        mTimePaint.setColor(grayColor);
        // The time is left aligned and the percent right aligned, and both use the same y, so they
        // share the bottom line.
        mTimePaint.setTextAlign(Paint.Align.LEFT);
        mTimePaint.setTextSize(UIutil.sp2px(12f));
        mTimePaint.setAntiAlias(true);

        // 进度的画笔
        mPercPaint = new Paint();
        mPercPaint.setColor(grayColor);
        mPercPaint.setTextAlign(Paint.Align.RIGHT);
        mPercPaint.setTextSize(UIutil.sp2px(12f));
        mPercPaint.setAntiAlias(true);

        // 选中文本的画笔
        mSelectPaint = new Paint();
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setColor(Color.BLUE);
        // An alpha of 60 out of 255 makes the blue a translucent highlight.
        mSelectPaint.setAlpha(60);
    }

    /**
     * 生产绘制集合
     */
    public List<DrawPageInfo> produce(BookChapter chapterInfo, int screenHeight) {
        updateHeight(screenHeight);

        List<DrawInfo> drawInfos = new ArrayList<>();
        // The title is always the first item, so a chapter with null contents still yields one
        // page.
        addTitle(chapterInfo.getTitleName(), drawInfos);
        if (chapterInfo.contents != null) {
            for (int i = 0; i < chapterInfo.contents.size(); i++) {
                String content = chapterInfo.contents.get(i);
                DrawInfoFactory factory = getFactory(content);
                // The entry's position i is stored on each produced item, so a page can point back
                // to the content entry it starts in.
                List<DrawInfo> list = factory.produce(i, ForumThreadContentHelp.getContent(content));
                drawInfos.addAll(list);
            }
        }
        List<DrawPageInfo> pages = convertPageDrawInfo(chapterInfo, drawInfos);

        calcPagePercent(chapterInfo.bid, chapterInfo.cid, pages);
        return pages;
    }

    /**
     * 添加标题进绘制
     */
    private void addTitle(String title, List<DrawInfo> drawInfos) {
        DrawTitleInfo drawInfo = new DrawTitleInfo(title, mVisibleWidth, mTitlePaint);
        drawInfo.setLineSpace(mLineSpace);
        // The title's y is the top margin, the top of the visible area.
        drawInfo.y = mMarginVertical;
        drawInfos.add(drawInfo);
    }

    /**
     * 顶部添加提示信息
     */
    private void addTopTip(String tip, DrawPageInfo drawInfo) {
        if (TextUtils.isEmpty(tip)) {
            tip = "";
        }
        DrawTipInfo tipInfo = new DrawTipInfo(tip, mVisibleWidth, mTipPaint);
        // The tip sits a quarter of the way down the top margin, e.g. y = 22 for a 90px margin.
        tipInfo.y = mMarginVertical / 4;
        // Inserted at position 0 so the tip comes before any content already on the page.
        drawInfo.mDrawInfoList.add(0, tipInfo);
    }

    /**
     * 底部添加时间信息
     */
    private void addBottomTime(DrawPageInfo drawInfo) {
        DrawTimeInfo timeInfo = new DrawTimeInfo(mVisibleWidth, mTimePaint);
        // Example: with a 1920px screen and a 90px margin, y = 1920 - 67 = 1853 (integer division
        // of 270 by 4).
        timeInfo.y = mScreenHeight - mMarginVertical * 3 / 4;
        drawInfo.mDrawInfoList.add(timeInfo);
    }

    /**
     * Only body and title colors change; tip, time, percent and selection paints keep theirs.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        mTitlePaint.setColor(color);
    }

    /**
     * mLineSpace is derived from mTextPaint's metrics, so it reflects the new size only after
     * setLineSpace is called again.
     */
    public void setTextSize(int size) {
        mTextPaint.setTextSize(UIutil.sp2pxf(size));
        mTitlePaint.setTextSize(UIutil.sp2px(size * 1.3f));
    }

    /**
     * Example: a recommended spacing of 50px, a multiplier of 1.5 and an add of 0 give round(50 *
     * 0.5 + 0) = 25; a multiplier of 1.0 leaves just lineSpacingAdd.
     */
    public void setLineSpace(float textLineSpaceMult) {
        // getFontMetricsInt(null) 返回推荐的行间距
        mLineSpace = Math.round(mTextPaint.getFontMetricsInt(null)
                * (textLineSpaceMult - 1) + mReadSettingInfo.lineSpacingAdd);
    }

    public int getLineSpace() {
        return mLineSpace;
    }

    public Paint getSelectPaint() {
        return mSelectPaint;
    }

    /**
     * 把绘制按高度换算分成页面，并添加头部的提示和底部的时间
     */
    private List<DrawPageInfo> convertPageDrawInfo(BookChapter chapterInfo, List<DrawInfo> drawInfos) {
        List<DrawPageInfo> resList = new ArrayList<>();
        DrawPageInfo drawPageInfo = null;
        BookInfo bookInfo = BookManager.getInstance().getBookInfo(chapterInfo.bid);
        // A missing book record gives an empty book name instead of failing.
        String bookName = (bookInfo == null) ? "" : bookInfo.name;
        for (DrawInfo drawInfo : drawInfos) {
            // A page is opened for the first item and again each time the current page reports
            // that it cannot take the next item.
            if (drawPageInfo == null || !drawPageInfo.checkAddable(drawInfo)) {
                // Each page's content area runs from the top margin to the top margin plus the
                // visible height.
                drawPageInfo = new DrawPageInfo(mMarginVertical, mMarginVertical + mVisibleHeight, mLineSpace);
                resList.add(drawPageInfo);
                // The first page of the chapter shows the book name in its tip; later pages show
                // the chapter name.
                String str = (resList.size() == 1) ? bookName : chapterInfo.name;
                addTopTip(str, drawPageInfo);
                addBottomTime(drawPageInfo);

                // 当前页的第一行的index
                drawPageInfo.index = drawInfo.index;
                drawPageInfo.posOfIndex = drawInfo.posOfIndex;
            }
            drawPageInfo.addDrawInfo(drawInfo);
        }
        return resList;
    }

    /**
     * Image entries, as detected by ForumThreadContentHelp.isImg, go to the image factory;
     * everything else goes to text.
     */
    private DrawInfoFactory getFactory(String content) {
        if (ForumThreadContentHelp.isImg(content)) {
            return imgFactory;
        }
        return textFactory;
    }

    /**
     * 内容分段的绘制信息生产工厂
     */
    private class DrawInfoTextFactory extends DrawInfoFactory {

        private Paint paint;
        /**
         * textPaint only measures line breaks; paint (the outer mTextPaint) is used when the lines
         * are drawn.
         */
        private TextPaint textPaint;

        public DrawInfoTextFactory(Paint paint) {
            this.paint = paint;
        }

        @Override
        public List<DrawInfo> produce(int index, String content) {
            StaticLayout mStaticLayout;
            // A new BookContentTextView is built on each call and only its paint is used, so line
            // breaks follow that view's text settings and not mTextPaint.
            textPaint = new BookContentTextView(PreceptsApplication.getInstance()).getPaint();
            // Lines wrap at the visible width using the reading multiplier and added spacing, with
            // no extra font padding.
            mStaticLayout = new StaticLayout(content, textPaint, mVisibleWidth, Layout.Alignment.ALIGN_NORMAL,
                    mReadSettingInfo.getTextLineSpaceMult(), mReadSettingInfo.lineSpacingAdd, false);

            List<DrawInfo> drawInfos = new ArrayList<>();
            int lineCount = mStaticLayout.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                int startIndex = mStaticLayout.getLineStart(i);// 该行起始字符在所在段落中的相对位置
                int endIndex = mStaticLayout.getLineEnd(i);
                // Each line's text is cut from the paragraph by the layout's start and end
                // offsets, so any trailing space or break stays with its line.
                DrawInfo drawInfo = produceTextLine(content.substring(startIndex, endIndex));
                drawInfo.index = index;
                drawInfo.posOfIndex = startIndex;
                drawInfos.add(drawInfo);
            }
            return drawInfos;
        }

        private DrawInfo produceTextLine(String line) {
            return new DrawTextLineInfo(line, mVisibleWidth, paint);
        }
    }

    /**
     * 内容图片的绘制信息生产工厂
     */
    private static class DrawInfoImgFactory extends DrawInfoFactory {

        public DrawInfoImgFactory() {
        }

        @Override
        public List<DrawInfo> produce(int index, String content) {
            List<DrawInfo> drawInfos = new ArrayList<>();
            // One item per image, sized against the full visible area; posOfIndex is left unset.
            DrawInfo drawInfo = new DrawImgInfo(mBid, content, mVisibleWidth, mVisibleHeight);
            drawInfo.index = index;
            drawInfos.add(drawInfo);
            return drawInfos;
        }
    }


    /*
     *  生成 DrawPageInfo.percentDrawInfo
     */
    public void calcPagePercent(int bid, int cid, List<DrawPageInfo> pageList) {
        if (pageList == null || pageList.isEmpty()) {
            return;
        }
        // If the first page already has a percent item, the list is treated as done, so repeat
        // calls do nothing.
        if (pageList.get(0).percentDrawInfo != null) {
            return;
        }

        DrawPageInfo pageInfo;
        BookCatalogChapter chapterInfo = BookManager.getInstance().getCatalogChapter(cid);
        // Without a catalog entry there is no book range, so no page gets percentages.
        if (chapterInfo == null) {
            return;
        }

        // The chapter's total height is the sum of each page's used height; a zero total would
        // divide by zero.
        int totalHeight = 0;
        for (DrawPageInfo p: pageList) {
            totalHeight += p.currY;
        }
        if (totalHeight == 0) {
            return;
        }

        // The share of the whole book covered by this chapter.
        float totalPerc = chapterInfo.endPercOfBook - chapterInfo.startPercOfBook;
        boolean isLast = BookManager.getInstance().isLastChapter(bid, cid);
        int preHeight = 0;
        for (int i = 0; i < pageList.size(); i++) {
            pageInfo = pageList.get(i);
            // The percent marks where the page starts, so the first page is always 0. Example:
            // heights 1000, 1000, 500 give 0, 0.4, 0.8; with a chapter range of 0.2 to 0.3 the
            // book percents are 0.2, 0.24, 0.28.
            pageInfo.percentOfChapter = MathUtil.divide(preHeight, totalHeight, 4);
            if (isLast && (i == pageList.size()-1)) {
                // The last page of the last chapter is forced to 1.0 so the end of the book reads
                // 100%.
                pageInfo.percentOfBook = 1.0f;
            } else {
                pageInfo.percentOfBook = MathUtil.multiply(pageInfo.percentOfChapter, totalPerc) + chapterInfo.startPercOfBook;
            }
            pageInfo.percentDrawInfo = newPercentDrawInfo(pageInfo.percentOfBook);
            // Added after use, so each page counts only the heights before it.
            preHeight += pageInfo.currY;
        }
    }

    private DrawTextInfo newPercentDrawInfo(float perc2Book) {
        // The fraction is scaled to 0 to 100, formatted by the float_2 string resource and
        // followed by a percent sign.
        String perc = PreceptsApplication.getInstance().getString(R.string.float_2, perc2Book * 100.0f) + "%";
        DrawTextInfo percDraw = new DrawTextInfo(perc, mVisibleWidth, mPercPaint, false);
        // Same y as the time, on the bottom line.
        percDraw.y = mScreenHeight - mMarginVertical * 3 / 4;
        return percDraw;
    }

}
