/*
 * Base for parsers that build a book's chapters from local files. A subclass's startParse produces
 * the list and passes it to onParseResult, which stores it, shows a toast and tells the callback
 * whether the list is non-empty.
 */
package com.meldetro.precepts.manager.book.bookparser;

import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.book.bean.BookChapter;

import java.util.List;

public abstract class BookParser {
    private List<BookChapter> bookChapterList;

    // 解析结果回调
    public interface CallBack {
        void onParseResult(boolean result);
    }

    private CallBack mCB;

    public BookParser(CallBack cb) {
        mCB = cb;
    }

    /**
     * The list is kept even when null or empty, so getBookChapterList returns the last result as
     * given.
     */
    protected void onParseResult(List<BookChapter> result) {
        bookChapterList = result;
        if (result == null || result.isEmpty()) {
            ToastHelper.showToast("解析失败");
            mCB.onParseResult(false);
        } else {
            ToastHelper.showToast("解析完成");
            mCB.onParseResult(true);
        }
    }

    // 必须实现，解析本地文件进行
    public abstract void startParse();

    public List<BookChapter> getBookChapterList() {
        return bookChapterList;
    }

    public abstract int getBID();
}
