/*
 * Keeps the app's in-memory book data as one lazily created instance: categories, a single shared
 * BookInfo per book id, the recent-read list saved to CommonPreferences, loaded chapters and book
 * catalogs. Chapter lookups try memory, then the download manager, then BookCache, and then also
 * queue a server request; GetChapterCB handles the reply, updates mChapterMap and sends a local
 * broadcast for success, failure or not found. Catalogs load from offline data and then from the
 * server, filling mBookCatalogMap and mCatalogChapterMap, computing each chapter's position in the
 * book and broadcasting the catalog update. Callers react to these broadcasts rather than to
 * return values.
 */
package com.meldetro.precepts.manager.book;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.MathUtil;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookCatalogData;
import com.meldetro.precepts.manager.book.bean.BookCategory;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.manager.cache.BookCache;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookManager {

    public static final int VERSION = 0;

    private static BookManager mInstance;

    private ReadSettingInfo mReadSettingInfo;

    private List<BookCategory> mBookCategoryList = new ArrayList<>();
    /**
     * Fixed category that is always kept at index 0 of mBookCategoryList, even after
     * updateBookCategoryList replaces the rest.
     */
    private BookCategory mBookshelf = BookCategory.newBookRecentRead();
    private SparseArray<List<BookInfo>> mBooksMap; //key:cid value:books
    /**
     * One shared BookInfo per bid; updateBookInfo merges new data into this instance, so category
     * lists and the recent-read list point at the same objects.
     */
    private SparseArray<BookInfo> mBookInfoMap; //key:bid value:bookInfo
    private SparseArray<BookCatalogData> mBookCatalogMap; //key:bid value:catalog
    private SparseArray<BookChapter> mChapterMap; //key:cid value:chapter
    /**
     * Catalog entries from every loaded book, keyed by chapter cid, so getChapterName and
     * getChapterSafe can find an entry without knowing its book.
     */
    private SparseArray<BookCatalogChapter> mCatalogChapterMap;
    private List<BookInfo> mBookRecentReadList; //最近阅读的书籍列表

    private BookManager() {
        mBookCategoryList.add(mBookshelf);
        mBooksMap = new SparseArray<>();
        mBookInfoMap = new SparseArray<>();
        mBookCatalogMap = new SparseArray<>();
        mChapterMap = new SparseArray<>();
        mBookRecentReadList = new ArrayList<>();
        mCatalogChapterMap = new SparseArray<>();

        // Must run after the maps are created, because it goes through updateBookInfo, which
        // writes to mBookInfoMap.
        loadBookReadRecord();
    }

    /**
     * The first call also reads the recent-read list from preferences, through the constructor.
     */
    public static BookManager getInstance() {
        if (mInstance == null) {
            mInstance = new BookManager();
        }
        return mInstance;
    }

    /**
     * Ids with no known info are left out, so the result can be shorter than the input; a null
     * list gives an empty list.
     */
    public List<BookInfo> getBookInfos(List<Integer> book_ids) {
        List<BookInfo> booksInfo = new ArrayList<>();
        if (book_ids == null) {
            return booksInfo;
        }
        for (Integer id : book_ids) {
            BookInfo bi = getBookInfo(id);
            if (bi != null) {
                booksInfo.add(bi);
            }
        }
        return booksInfo;
    }

    /////////////////////////////////////
    ///   获取书籍信息                   ///
    /////////////////////////////////////

    //
    //书籍分类
    //
    public List<BookCategory> getBookCategoryList() {
        return mBookCategoryList;
    }

    //
    //添加最近阅读记录
    //
    public void addBookReadRecord(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        // Passes the book to the download manager before the recent-read list is changed.
        BookDownloadManager.getInstance().updateLocalBookInfo(bookInfo);

        // Removing and then inserting at index 0 moves a book that is already listed to the front
        // instead of adding a second entry; the removal matches by equals.
        mBookRecentReadList.remove(bookInfo);
        mBookRecentReadList.add(0, bookInfo);
        // Walks down to index 51, so at most 51 entries remain; for example, with 53 entries it
        // removes indexes 52 and 51.
        for (int i = mBookRecentReadList.size() - 1; i > 50; i--) { //防止书架过大, 限制最近阅读书籍的数量
            mBookRecentReadList.remove(i);
        }
        // The whole list is saved again after every change.
        CommonPreferences.getInstance().putRecentReadBookList(mBookRecentReadList);
    }

    /**
     * Removes every entry with this bid and saves the list even if nothing matched.
     */
    public void removeBookRecentRead(int bid) {
        for (Iterator<BookInfo> it = mBookRecentReadList.iterator(); it.hasNext(); ) {
            BookInfo bookInfo = it.next();
            if (bookInfo.bid == bid) {
                it.remove();
            }
        }
        CommonPreferences.getInstance().putRecentReadBookList(mBookRecentReadList);
    }

    private void loadBookReadRecord() {
        mBookRecentReadList.clear();
        List<BookInfo> books = CommonPreferences.getInstance().getRecentReadBookList();
        if (books == null) {
            return;
        }
        // Merges the saved entries into mBookInfoMap so that they share instances with any book
        // data loaded later.
        books = updateBookInfo(books);
        mBookRecentReadList.addAll(books);
    }

    public List<BookInfo> getBookRecentReadList() {
        return mBookRecentReadList;
    }

    //
    //根据分类id获取分类下的书籍列表
    //
    public List<BookInfo> getBookList(int catId) {
        // Returns null until updateCategoryBookList has stored a list for this category.
        return mBooksMap.get(catId);
    }

    //
    //更新书籍分类数据
    //
    public void updateBookCategoryList(List<BookCategory> categoryList) {
        // A null list leaves the current categories as they are; otherwise the bookshelf entry
        // goes back in first, ahead of the new categories.
        if (categoryList == null) {
            return;
        }
        mBookCategoryList.clear();
        mBookCategoryList.add(mBookshelf);
        mBookCategoryList.addAll(categoryList);
    }

    //
    //更新书籍列表
    //
    public void updateCategoryBookList(int cid, List<BookInfo> books) {
        // Stores the merged shared instances; a null list is stored as null for this category.
        books = updateBookInfo(books);
        mBooksMap.put(cid, books);
    }

    /**
     * Builds a new list of shared instances in the same order; null elements stay null in the
     * result.
     */
    public List<BookInfo> updateBookInfo(List<BookInfo> bookInfos) {
        if (bookInfos == null) {
            return null;
        }
        List<BookInfo> bookInfoList = new ArrayList<>();
        for (BookInfo info : bookInfos) {
            bookInfoList.add(updateBookInfo(info));
        }
        return bookInfoList;
    }

    public BookInfo updateBookInfo(BookInfo bookInfo) {
        if (bookInfo == null) {
            return null;
        }
        // The first BookInfo seen for a bid becomes the shared instance; later ones are merged
        // into it and the shared one is returned, so references held earlier see the new data.
        BookInfo bookInCache = mBookInfoMap.get(bookInfo.bid);
        if (bookInCache == null) {
            mBookInfoMap.put(bookInfo.bid, bookInfo);
        } else {
            bookInCache.update(bookInfo);
            bookInfo = bookInCache;
        }
        return bookInfo;
    }

    //
    //获取书籍信息
    //
    public BookInfo getBookInfo(int bid) {
        // Falls back to the download manager's local info, which is returned but not added to
        // mBookInfoMap.
        BookInfo bi = mBookInfoMap.get(bid);
        if (bi == null) {
            bi = BookDownloadManager.getInstance().getLocalBookInfo(bid);
        }
        return bi;
    }

    //
    //获取书籍目录章节
    //
    public BookCatalogChapter getCatalogChapter(int cid) {
        return mCatalogChapterMap.get(cid);
    }

    //
    //检测是否最后一章
    //
    public boolean isLastChapter(int bid, int cid) {
        // Compares cid only with the last entry of the loaded catalog, so the result is false
        // while the catalog is not loaded.
        boolean isLastChapter = false;
        BookCatalogData ccl = mBookCatalogMap.get(bid);
        if (ccl != null && ccl.chapters != null && !ccl.chapters.isEmpty()) {
            int size = ccl.chapters.size();
            if (ccl.chapters.get(size - 1).cid == cid) {
                isLastChapter = true;
            }
        }
        return isLastChapter;
    }

    /**
     * Prefers the catalog entry's name, then a chapter already in memory; no disk or network
     * lookup is made, so the result can be null.
     */
    public String getChapterName(int cid) {
        String chapterName = null;
        BookCatalogChapter cc = BookManager.getInstance().getCatalogChapter(cid);
        if (cc != null) {
            chapterName = cc.name;
        } else {
            BookChapter chapter = BookManager.getInstance().getChapter(cid);
            if (chapter != null) {
                chapterName = chapter.name;
            }
        }
        return chapterName;
    }

    /////////////////////////////////////
    ///   获取书籍内容                   ///
    /////////////////////////////////////

    //
    // 获取书籍章节内容
    //
    //获取已加载的章节
    public BookChapter getChapter(int cid) {
        // Looks in memory only and starts no request.
        return mChapterMap.get(cid);
    }

    //获取章节信息
    public BookChapter getChapterSafe(int bid, int cid) {
        // Never returns null: without a stored chapter it builds one from the catalog entry or
        // from the bare ids, and the real content arrives later through the chapter broadcasts.
        BookManager bmm = BookManager.getInstance();

        BookChapter chapter = bmm.getChapter(bid, cid);
        if (chapter == null) {
            BookCatalogChapter cc = bmm.getCatalogChapter(cid);
            if (cc != null) {
                chapter = BookChapter.newBy(bid, cc);
            } else {
                chapter = BookChapter.newBy(bid, cid);
            }
            // Asks the server with version 0 because no stored copy was found.
            bmm.updateChapter(bid, cid, 0); //更新章节信息
        }
        return chapter;
    }

    //获取章节信息
    public BookChapter getChapter(int bid, int cid) {
        // Searches memory, then downloaded chapters, then BookCache, and stores any hit in memory.
        // Every call then queues a server request carrying the known version (0 if none), so a
        // reply broadcast always follows later.
        BookChapter chapter = mChapterMap.get(cid);
        if (chapter == null) {
            chapter = getBookChapterLocal(bid, cid);
            if (chapter == null) {
                chapter = getBookChapterCache(bid, cid);
            }
            if (chapter != null) {
                mChapterMap.put(chapter.cid, chapter);
            }
        }
        int version = chapter == null ? 0 : chapter.version;
        updateChapter(bid, cid, version);
        return chapter;
    }

    private BookChapter getBookChapterLocal(int bid, int cid) {
        return BookDownloadManager.getInstance().getLocalChapter(bid, cid);
    }

    private BookChapter getBookChapterCache(int bid, int cid) {
        BookChapter chapter = null;
        String json = BookCache.getChapterContent(bid, cid);
        if (json != null && !TextUtils.isEmpty(json)) {
            try {
                // A parse error is swallowed and gives null; if only parseContent throws, the
                // parsed chapter is still returned.
                chapter = JSON.parseObject(json, BookChapter.class);
                chapter.parseContent(); //解析内容
            } catch (Exception e) {
            }
        }
        return chapter;
    }

    //更新章节内容
    public void updateChapter(int bid, int cid, int version) {
        String url = "https://api.example/book/book/content";
        url = UrlUtil.addParams(url, "bid", "" + bid);
        url = UrlUtil.addParams(url, "cid", "" + cid);
        url = UrlUtil.addParams(url, "version", "" + version);

        // Passes 30 * 1000 = 30000 as the cache max age to the Http helper; the callback keeps the
        // request details so the reply can be checked against the requested version.
        Http.url(url)
                .setCacheMaxAge(30 * 1000)
                .enqueue(new GetChapterCB(url, bid, cid, version));
    }

    //获取章节结果
    private class GetChapterCB implements Http.CallBack {
        /**
         * Copies of the request arguments; version is the one the caller already had, used to
         * judge a reply that has no content.
         */
        private String url;
        private int cid;
        private int bid;
        private int version;

        public GetChapterCB(String url, int bid, int cid, int version) {
            this.url = url;
            this.cid = cid;
            this.bid = bid;
            this.version = version;
        }

        @Override
        public void onResult(ReqResult result) {
            if (!result.isSuccess()) { //请求失败
                // No answer from the server (a network failure, status and code both 0) is only a
                // failed update: the book stays on the recent-read list.
                if (result.status == 0 && result.code == 0) {
                    sendChapterUpdateFailBroadcast(cid); //更新失败，发送章节更新失败广播
                    return;
                }
                BookInfo bi = mBookInfoMap.get(bid);
                // A request for the chapter last read in a book that the server refuses also drops
                // that book from the recent-read list.
                if (bi != null && bi.readRecord != null && cid == bi.readRecord.last_cid) {
                    BookManager.getInstance().removeBookRecentRead(bid);
                }
                sendChapterUpdateNoFoundBroadcast(cid); //发送章节不存在的广播
                return;
            }

            BookChapter chapter = null;
            try {
                chapter = JSON.parseObject(result.data, BookChapter.class);
                // An empty body with the same version means the copy the client holds is current,
                // so only its previous/next links are refreshed and no broadcast is sent; an empty
                // body with another version counts as a failure.
                if (TextUtils.isEmpty(chapter.content)) {
                    if (chapter.version == version) {
                        updateCacheChapterNav(chapter); //更新章节前后导航信息
                        return;
                    }
                    chapter = null; //版本不一致且无内容，视为更新失败
                } else {
                    chapter.parseContent(); //解析内容
                    // Caches the raw response under the cid the server returned, so
                    // getBookChapterCache can parse it on a later cold start.
                    BookCache.putChapterContent(bid, chapter.cid, result.data); //保存书籍最新章节缓存
                }
            } catch (Exception e) {
                // The error is reported to the crash service and shown as a network-error toast,
                // and it then falls through to the failure broadcast.
                CrashReport.postCatchedException(e);
                chapter = null;
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            if (chapter == null) {
                sendChapterUpdateFailBroadcast(cid); //更新失败，发送章节更新失败广播
                return;
            }
            // A chapter already in memory with the same version is kept, and no success broadcast
            // is sent; for example, a memory version of 3 and a reply version of 3 with content
            // updates only BookCache.
            BookChapter bc = mChapterMap.get(chapter.cid);
            if (bc != null && bc.version == chapter.version) {
                return;
            }
            mChapterMap.put(chapter.cid, chapter);
            sendChapterUpdateSuccessBroadcast(chapter.cid); //章节更新成功，发送章节更新成功广播
        }
    }

    //更新已缓存内容章节的前后导航信息
    private void updateCacheChapterNav(BookChapter chapter) {
        // Acts only on chapters in memory that have content; when the server's previous or next
        // ids differ, it copies them in and saves the whole chapter back to BookCache.
        BookChapter bc = mChapterMap.get(chapter.cid);
        if (chapter == null || bc == null || TextUtils.isEmpty(bc.content)) {
            return;
        }
        if (bc.nav.pre == chapter.nav.pre && bc.nav.next == chapter.nav.next) {
            return;
        }
        bc.nav.pre = chapter.nav.pre;
        bc.nav.next = chapter.nav.next;
        String json = JSON.toJSONString(bc); //保存章节信息
        BookCache.putChapterContent(bc.bid, bc.cid, json);
    }

    /**
     * All three chapter broadcasts go through LocalBroadcastManager, so they stay inside the app,
     * and each carries the chapter id as "cid".
     */
    private void sendChapterUpdateNoFoundBroadcast(int cid) {
        Intent intent = new Intent("com.meldetro.precepts.action_book_chapter_update_no_found");
        intent.putExtra("cid", cid);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
    }

    private void sendChapterUpdateFailBroadcast(int cid) {
        Intent intent = new Intent("com.meldetro.precepts.action_book_chapter_update_fail");
        intent.putExtra("cid", cid);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
    }

    private void sendChapterUpdateSuccessBroadcast(int cid) {
        Intent intent = new Intent("com.meldetro.precepts.action_book_chapter_update_success");
        intent.putExtra("cid", cid);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Checks memory and downloads only; a chapter that is only in BookCache counts as absent.
     */
    public boolean isChapterExist(int bid, int cid) {
        if (mChapterMap.get(cid) != null) {
            return true;
        }
        return BookDownloadManager.getInstance().isChapterDownload(bid, cid);
    }

    /////////////////////////////////////
    ///   获取书籍章节列表               ///
    /////////////////////////////////////
    public BookCatalogData getCatalogData(int bid) {
        // Null until updateBookCatalog has loaded offline or server data for this book.
        return mBookCatalogMap.get(bid);
    }

    //获取书籍目录第一章
    public BookCatalogChapter getFirstCatalogChapter(int bid) {
        // With no catalog it shows a retry toast, starts a reload and returns null; callers can
        // try again after the catalog-update broadcast.
        BookCatalogData ccl = mBookCatalogMap.get(bid);
        BookCatalogChapter firstCc = null;
        if (ccl != null && ccl.chapters != null && !ccl.chapters.isEmpty()) {
            firstCc = ccl.chapters.get(0);
        } else { //数据未加载完成
            ToastHelper.showToast("数据未加载完成，请重试");
            updateBookCatalog(bid); //重新获取目录数据
        }
        return firstCc;
    }

    //获取目录章节的下一章
    public BookCatalogChapter getNextCatalogChapter(int bid, int cid) {
        // Walks the list keeping the previous element and stops when the previous one matches cid,
        // so cc is the entry right after it; a cid that is last or absent leaves cc null. Entries
        // with to_cid > 0 are skipped by recursion: for chapters 1, 2 (to_cid 5) and 3, the next
        // of 1 is 2, which recurses to give 3.
        BookCatalogChapter nextCc = null;
        BookCatalogData ccl = mBookCatalogMap.get(bid);
        if (ccl != null && ccl.chapters != null) {
            BookCatalogChapter ptCc = null;
            BookCatalogChapter cc = null;
            for (Iterator<BookCatalogChapter> it = ccl.chapters.iterator(); it.hasNext(); ) {
                cc = it.next(); //取出迭代器中的元素值
                if (ptCc != null && ptCc.cid == cid) {
                    break;
                }
                ptCc = cc;
                cc = null; //遍历结束仍未找到时保持为null
            }
            if (cc == null) {
                return null;
            }
            if (cc.to_cid > 0) {
                nextCc = getNextCatalogChapter(bid, cc.cid);
            } else {
                nextCc = cc;
            }
        } else { //数据未加载完成
            ToastHelper.showToast("数据未加载完成，请重试");
            updateBookCatalog(bid); //重新获取目录数据
        }
        return nextCc;
    }

    //获取目录章节的上一章
    public BookCatalogChapter getPreCatalogChapter(int bid, int cid) {
        // ptCc is the entry just before the match; the first chapter or an unknown cid gives null,
        // and entries with to_cid > 0 are skipped backwards by recursion.
        BookCatalogChapter preCc = null;
        BookCatalogData ccl = mBookCatalogMap.get(bid);
        if (ccl != null && ccl.chapters != null) {
            BookCatalogChapter ptCc = null;
            boolean found = false;
            for (Iterator<BookCatalogChapter> it = ccl.chapters.iterator(); it.hasNext(); ) {
                BookCatalogChapter cc = it.next(); //取出迭代器中的元素值
                if (cc.cid == cid) {
                    found = true;
                    break;
                }
                ptCc = cc;
            }
            if (!found || ptCc == null) {
                return null;
            }
            if (ptCc.to_cid > 0) {
                preCc = getPreCatalogChapter(bid, ptCc.cid);
            } else {
                preCc = ptCc;
            }
        } else { //数据未加载完成
            ToastHelper.showToast("数据未加载完成，请重试");
            updateBookCatalog(bid); //重新获取目录数据
        }
        return preCc;
    }

    //更新书籍目录列表
    public void updateBookCatalog(int bid) {
        // Offline catalog data is used only for a downloaded book not yet in memory, and it
        // broadcasts at once. The server request is made on every call anyway, so a second catalog
        // broadcast can follow.
        BookCatalogData ccl = mBookCatalogMap.get(bid);
        BookDownloadManager bdm = BookDownloadManager.getInstance();
        if (bdm.isDownload(bid) && ccl == null) { //优先获取离线数据
            ccl = bdm.getCatalogChapterList(bid);
            if (ccl != null) {
                mBookCatalogMap.put(bid, ccl);
                for (BookCatalogChapter cc : ccl.chapters) {
                    mCatalogChapterMap.put(cc.cid, cc);
                }
                onCatalogUpdate(bid);
            }
        }

        String url = "https://api.example/book/book/chapterListAll";
        url = UrlUtil.addParams(url, "bid", bid + "");

        Http.url(url).enqueue(result -> {
            // Request failures, empty catalogs and parse errors leave the current catalog in place
            // and send no broadcast.
            if (!result.isSuccess()) {
                return;
            }
            try {
                BookCatalogData catalogData = JSON.parseObject(result.data, BookCatalogData.class);

                if (catalogData == null || catalogData.chapters == null || catalogData.chapters.isEmpty()) {
                    return;
                }

                for (BookCatalogChapter catalogChapter : catalogData.chapters) {
                    mCatalogChapterMap.put(catalogChapter.cid, catalogChapter);
                }
                mBookCatalogMap.put(bid, catalogData);

                //更新本地缓存数据
                BookDownloadManager.getInstance().updateCatalogChapterList(bid, result.data);

                onCatalogUpdate(bid);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets each chapter's start as the running word count divided by the book's word_count, and
     * each end as the next chapter's start. For a total of 1000 and chapters of 200, 300 and 500
     * words, the starts are 0, 0.2 and 0.5 and the ends are 0.2, 0.5 and 1. A total of zero skips
     * the step to avoid dividing by zero.
     */
    private void calcCatalogChapterPercOfBook(int bid) {
        BookCatalogData ccl = getCatalogData(bid);
        if (ccl == null || ccl.chapters == null) {
            return;
        }
        int totalWordCount = ccl.word_count;
        if (totalWordCount == 0) {
            return;
        }
        int wordNum = 0;
        BookCatalogChapter prev = null;
        for (BookCatalogChapter cc : ccl.chapters) {
            cc.startPercOfBook = MathUtil.divide(wordNum, totalWordCount, 4); //章节所处书籍位置(起始)
            if (prev != null) {
                prev.endPercOfBook = cc.startPercOfBook; //上一章的结束位置即当前章节的起始位置
            }
            prev = cc;
            wordNum += cc.word_count; //该章节结束位置也即下一章起始位置
        }
        if (prev != null) {
            // The last chapter always ends at 1, even if the chapter counts do not add up to
            // word_count.
            prev.endPercOfBook = 1;
        }
    }

    /**
     * Percentages are computed before the broadcast so that receivers see up-to-date positions.
     */
    private void onCatalogUpdate(int bid) {
        calcCatalogChapterPercOfBook(bid);

        Intent intent = new Intent("com.meldetro.precepts.action_book_catalog_update");
        intent.putExtra("bid", bid);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
    }

    /////////////////////////////////////
    ///   书籍设置                       ///
    /////////////////////////////////////
    public ReadSettingInfo getReadSettingInfo() {
        // Read from preferences once and then kept; later calls return the same object without
        // reading preferences again.
        if (mReadSettingInfo == null) {
            mReadSettingInfo = CommonPreferences.getInstance().getReadSettingInfo();
        }
        return mReadSettingInfo;
    }


}
