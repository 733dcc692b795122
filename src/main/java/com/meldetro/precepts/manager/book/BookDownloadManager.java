/*
 * Keeps books for offline reading. It records which book ids are downloaded, fetches each book's
 * catalog, info and chosen chapters on one background worker, and writes the text files through
 * AESCrypt under the app's external files directory. A DownloadTask runs the text steps in order,
 * while the cover and chapter pictures download asynchronously. The task counts pictures started
 * and finished, and reports to its listener on the main thread once the text is done and the
 * finished count has caught up. Picture locations are kept in a per-book map from remote URL to
 * local file, cached in memory and written to disk when a task finishes.
 */
package com.meldetro.precepts.manager.book;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookCatalogData;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that owns the downloaded-book list, the download worker and the local image maps; each
 * book's files live under getBookDirPath()/<bid>/.
 */
@SuppressWarnings("unused")
/**
 * 小说下载管理类
 */
public class BookDownloadManager {

    private static final String TAG = "BookDownloadManager";
    /**
     * File names inside each book's directory: serialized BookInfo, catalog JSON and the
     * URL-to-local-image map; all three are written through write2File, so they are stored
     * encrypted rather than as plain JSON.
     */
    public static final String BOOK_INFO_FILE = "book_info.zqt";
    public static final String CHAPTER_INFO_FILE = "chapter_info.zqt";
    public static final String IMG_PATH_FILE = "img_path.zqt";

    /**
     * Guards only the lazy creation of mPool in execute, so two first callers cannot create two
     * pools.
     */
    private Object mLock = new Object();
    private ExecutorService mPool = null;
    /**
     * Used to deliver BookDownloadListener results on the main thread, since tasks finish on the
     * worker or on picture callback threads.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ids of downloaded books, newest or topped first; each change is persisted through
     * CommonPreferences, and the copy-on-write list lets the worker read it while other threads
     * change it.
     */
    private CopyOnWriteArrayList<Integer> mDownloadBids = new CopyOnWriteArrayList<>();
    /**
     * Per-book cache of remote image URL to local file info, filled lazily by getLocalImgMap and
     * by download callbacks; it reaches disk only through saveLocalImgMap.
     */
    private Map<Integer, Map<String, LocalImgPathInfo>> mLocalImgMap = new ConcurrentHashMap<>();

    /**
     * One saved picture: local path, the remote URL it came from, and the byte length recorded
     * right after saving, which later serves as an integrity check.
     */
    public static class LocalImgPathInfo {
        public String path;
        public String url;
        public long length;

        /**
         * Returns a file URI only if the file exists and its length still equals the recorded one,
         * otherwise the remote URL, so a deleted or changed file is shown from the network
         * instead. Example: recorded 2048 bytes, file now 1000 bytes, the result is url.
         */
        public String getPathSafe(){
            if (!FileUtil.isExsist(path)){
                return url;
            }
            File file = new File(path);
            if (length != file.length()){
                return url;
            }
            Uri uri = Uri.fromFile(file);
            return uri.toString();
        }
    }

    /**
     * Empty base type for the runnables queued on the download pool.
     */
    private abstract class BookDownloadTask implements Runnable{
    }

    /**
     * Downloads one book: runs catalog, book info and the requested chapters in sequence, and
     * counts pictures started and finished so the listener is told only once, after both the text
     * and the pictures are done.
     */
    private class DownloadTask extends BookDownloadTask {

        private int mBid;
        /**
         * Set at the end of run(); together with the two picture counters it decides completion.
         * volatile because picture callbacks read it from other threads.
         */
        private volatile boolean mTxtInfoFinish = false;
        private volatile int mPicCount = 0;
        private volatile int mPicFinishNum = 0;
        /**
         * Makes the finish work run once even if checkFinish is reached from run() and from a
         * picture callback at about the same time.
         */
        private final AtomicBoolean mFinishHandled = new AtomicBoolean(false);
        private BookDownloadListener mListener;
        /**
         * Chapter ids in request order; their count is also what the listener receives as
         * totalNum.
         */
        private List<Integer> mDownloadChapterCids;

        private DownloadTask(int bid, List<Integer> downloadChapterCids ,
                             BookDownloadListener listener){
            this.mBid = bid;
            this.mDownloadChapterCids = downloadChapterCids;
            mListener = listener;
        }

        /**
         * Completion needs the text steps done and the finished count at least the started count.
         * Whichever of run() or the last picture callback comes second passes both checks; with no
         * pictures run() completes it alone. The finish step saves the image map so reading finds
         * the pictures, counts chapters passing isChapterDownload, and posts the result to the
         * main thread.
         */
        public void checkFinish(){
            if (!mTxtInfoFinish || mPicFinishNum < mPicCount){
                return;
            }
            if (!mFinishHandled.compareAndSet(false, true)){
                return;
            }
            // 保存本地图片url映射
            saveLocalImgMap(mBid);
            // 统计下载结果
            final int successNum = getDownloadChapterSuccessCount(mBid, mDownloadChapterCids);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadFinish(successNum,
                            mDownloadChapterCids.size());
                }
            });
        }

        /**
         * Called on the worker before each picture request starts, so the count is already raised
         * when run() later checks for completion.
         */
        public void incPicCount(){
            ++mPicCount;
        }

        /**
         * Called from a download callback when a picture ends; this may be the call that completes
         * the task.
         */
        public void incPicFinishNum(){
            ++mPicFinishNum;
            checkFinish();
        }

        /**
         * Runs on the single pool thread; the results of the catalog and info steps are ignored,
         * so a failure there does not stop the chapter downloads.
         */
        @Override
        public void run() {
            // 下载目录
            downloadChapterInfo(mBid);
            // 下载书籍信息
            downloadBookInfo(this, mBid);

            // 下载指定章节
            int pos = 0;
            // Chapters are fetched five per request. Example: 12 ids give batches 0-5, 5-10 and
            // 10-12; endPos is clamped to the size, so the last batch may be shorter.
            int step = 5; // 每次请求的章节数
            while (pos < mDownloadChapterCids.size()){
                int endPos = pos + step;
                if (endPos > mDownloadChapterCids.size()){
                    endPos = mDownloadChapterCids.size();
                }
                List<Integer> cids = mDownloadChapterCids.subList(pos, endPos);

                downloadChapterContent(this, mBid, cids);

                pos = endPos;
            }

            // Set after all batches have returned, whether they succeeded or not, since
            // downloadChapterContent catches its own errors; pictures may still be downloading at
            // this point.
            mTxtInfoFinish = true;
            checkFinish();
        }
    }

    /**
     * 回调监听
     */
    private List<CallBack> mCallBackList = new ArrayList<>();

    /**
     * Listeners for changes to the downloaded-book list, called synchronously on the thread that
     * made the change.
     */
    public interface CallBack{
        void onAdd(int bid);
        void onDelete(int bid);
        void onTop(int bid);
    }

    /**
     * Held in a plain list, so registering the same listener twice makes it receive each event
     * twice.
     */
    public void registerCB(CallBack cb){
        mCallBackList.add(cb);
    }

    public void unregisterCB(CallBack cb){
        mCallBackList.remove(cb);
    }

    private void onAdd(int bid){
        for(CallBack cb : mCallBackList){
            cb.onAdd(bid);
        }
    }

    private void onTop(int bid){
        for(CallBack cb : mCallBackList){
            cb.onTop(bid);
        }
    }

    private void onDelete(int bid){
        for(CallBack cb : mCallBackList){
            cb.onDelete(bid);
        }
    }

    /**
     * mDownloadBids常用操作
     */
    public void topBook(int bid){
        // Only books already in the list can be moved; the id is removed and reinserted at index
        // 0, then the new order is persisted and listeners get onTop.
        if (!isDownload(bid)){
            return;
        }
        // The cast selects remove(Object); remove(int) would treat bid as an index.
        mDownloadBids.remove((Integer) bid);
        mDownloadBids.add(0, bid);
        CommonPreferences.getInstance().putBookDownloadBidList(mDownloadBids);
        onTop(bid);
    }

    /**
     * Replaces the in-memory list with the persisted one; a null stored list leaves it empty.
     */
    private void loadmDownloadBids(){
        mDownloadBids.clear();
        List<Integer> list = CommonPreferences.getInstance().getBookDownloadBidList();
        if (list == null){
            return;
        }
        mDownloadBids.addAll(list);
    }

    /**
     * The holder creates the instance on the first getInstance call, with class initialisation
     * making that creation thread-safe.
     */
    private static class SingletonHolder {
        private static BookDownloadManager mInstance = new BookDownloadManager();
    }

    public static BookDownloadManager getInstance() {
        return BookDownloadManager.SingletonHolder.mInstance;
    }

    /**
     * Private so getInstance is the only way in; the persisted ids are loaded once here.
     */
    private BookDownloadManager(){
        loadmDownloadBids();
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes and anything they
     * change affects the manager.
     */
    public List<Integer> getDownloadBids(){
        return mDownloadBids;
    }

    /**
     * One core and one maximum thread with an unbounded queue: downloads run one after another in
     * submission order, so two books never download at the same time.
     */
    private void execute(Runnable task) {
        synchronized (mLock) {
            if (mPool == null) {
                mPool = new ThreadPoolExecutor(1, 1, 5,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            }
            mPool.execute(task);
        }
    }

    /**
     * Records the book before queuing, so isDownload already holds when the task's write helpers
     * check it; returns at once, with the outcome arriving later through the listener.
     */
    public void download(int bid, List<Integer> downloadChapterCids,
                         BookDownloadListener listener){
        // 添加下载记录
        add2Download(bid);

        Runnable task = new DownloadTask(bid, downloadChapterCids, listener);
        execute(task);
    }

    /**
     * Inserts at the front only when absent, but persists and fires onAdd every time, including
     * for a book already listed.
     */
    public void add2Download(int bid){
        if (!mDownloadBids.contains(bid)){
            mDownloadBids.add(0, bid);
        }
        CommonPreferences.getInstance().putBookDownloadBidList(mDownloadBids);
        onAdd(bid);
    }

    /**
     * Removes the id, persists and fires onDelete; files on disk are left alone, deleteBook
     * removes them.
     */
    private void removeDownload(int bid){
        if (mDownloadBids.contains(bid)){
            mDownloadBids.remove((Integer)bid);
        }
        CommonPreferences.getInstance().putBookDownloadBidList(mDownloadBids);
        onDelete(bid);
    }

    public boolean isDownload(int bid){
        if (mDownloadBids.contains(bid)){
            return true;
        }
        return false;
    }

    /**
     * Reads the stored catalog without checking isDownload; a missing directory or file,
     * unparsable JSON or an empty chapter list all give a new empty list, never null.
     */
    public List<BookCatalogChapter> getAllChapterInfoList(int bid){
        String path = getChapterInfoFilePath(bid);
        if (path == null){
            return new ArrayList<>();
        }
        if (!FileUtil.isExsist(path)){
            return new ArrayList<>();
        }
        String content = readFromFile(path);
        try{
            BookCatalogData data = JSON.parseObject(content, BookCatalogData.class);
            if (data.chapters == null || data.chapters.size() <= 0){
                return new ArrayList<>();
            }
            return data.chapters;
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Counts how many of the given ids pass isChapterDownload, and 0 for a book not in the list.
     * Example: 10 requested, 8 files saved with all their pictures local, returns 8.
     */
    public int getDownloadChapterSuccessCount(int bid, List<Integer> downloadChapterCids){
        if (!isDownload(bid)){
            return 0;
        }
        int successNum = 0;
        for(int cid : downloadChapterCids){
            if (!isChapterDownload(bid, cid)){
                continue;
            }
            ++successNum;
        }
        return successNum;
    }

    /**
     * Returns catalog entries whose chapter file does not exist; only file presence is checked
     * here, not pictures, unlike isChapterDownload.
     */
    public List<BookCatalogChapter> getUnDownloadChapterList(int bid){
        if (!isDownload(bid)){
            return new ArrayList<>();
        }
        // 所有章节中未下载的章节
        List<BookCatalogChapter> list = getAllChapterInfoList(bid);
        if (list.size() == 0){
            return new ArrayList<>();
        }
        List<BookCatalogChapter> result = new ArrayList<>();
        for(BookCatalogChapter v: list){
            String path = getChapterFilePath(bid, v.cid);
            if (path == null){
                result.add(v);
                continue;
            }
            if (FileUtil.isExsist(path)){
                continue;
            }
            result.add(v);
        }
        return result;
    }

    /**
     * A chapter counts as downloaded when its file exists and either its text has no [img] marker
     * or every image token resolves to a local path. getImagePath returns the URL unchanged when
     * no intact local copy is recorded, which is the signal checked below.
     */
    public boolean isChapterDownload(int bid, int cid){
        String path = getChapterFilePath(bid, cid);
        if (path == null){
            return false;
        }
        if (!FileUtil.isExsist(path)){
            return false;
        }

        String content = readFromFile(path);
        // 检查图片是否下载
        if (!content.contains("[img]")){
            return true;
        }

        // Content is expected as a JSON array of strings; if it cannot be parsed, the chapter
        // still counts as downloaded.
        try {
            List<String> list = JSON.parseArray(content, String.class);
            for(String v: list){
                if (!ForumThreadContentHelp.isImg(v)){
                    continue;
                }
                String url = ForumThreadContentHelp.getContent(v);
                String localPath = getImagePath(bid, url);
                if (localPath.equals(url)){
                    return false;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Besides reading, this trims the list: a listed book whose info file is gone is removed,
     * which also fires onDelete. The parsed info goes through BookManager.updateBookInfo, and that
     * call's return value is what callers get.
     */
    public BookInfo getLocalBookInfo(int bid){
        if (!isDownload(bid)){
            return null;
        }
        String path = getBookInfoFilePath(bid);
        if (path == null || !FileUtil.isExsist(path)){
            removeDownload(bid);
            return null;
        }
        try{
            BookInfo bookInfo = JSON.parseObject(readFromFile(path), BookInfo.class);
            // 更新到缓存中
            return BookManager.getInstance().updateBookInfo(bookInfo);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes only for listed books; false when the book is not listed, the directory is
     * unavailable or the write fails.
     */
    public boolean updateLocalBookInfo(BookInfo bookInfo){
        if (!isDownload(bookInfo.bid)){
            return false;
        }
        String path = getBookInfoFilePath(bookInfo.bid);
        if (path == null){
            return false;
        }
        return write2File(JSON.toJSONString(bookInfo), path);
    }

    /**
     * Like getAllChapterInfoList but checks isDownload and returns the whole catalog object, with
     * null instead of an empty list on each failure.
     */
    public BookCatalogData getCatalogChapterList(int bid){
        if (!isDownload(bid)){
            return null;
        }
        String path = getChapterInfoFilePath(bid);
        if (path == null){
            return null;
        }
        if (!FileUtil.isExsist(path)){
            return null;
        }
        String content = readFromFile(path);
        try{
            BookCatalogData data = JSON.parseObject(content, BookCatalogData.class);
            if (data.chapters == null || data.chapters.isEmpty()){
                return null;
            }
            return data;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores content as given, encrypted and unparsed, so it must be catalog JSON that
     * getCatalogChapterList can read back.
     */
    public void updateCatalogChapterList(int bid, String content){
        if (!isDownload(bid)){
            return;
        }
        String path = getChapterInfoFilePath(bid);
        if (path == null){
            return;
        }
        write2File(content, path);
    }

    /**
     * The first chapter is the one with sort 1; 0 means none was found, and callers treat it as
     * not found.
     */
    private int getFirstChapterCid(int bid){
        List<BookCatalogChapter> list = getAllChapterInfoList(bid);
        if (list.size() == 0){
            return 0;
        }
        for(BookCatalogChapter v: list){
            if (v.sort == 1){
                return v.cid;
            }
        }
        return 0;
    }

    /**
     * cid 0 asks for the first chapter. The result combines the chapter file with its catalog
     * entry, and the previous and next ids come from neighbouring sort values.
     */
    public BookChapter getLocalChapter(int bid, int cid){
        if (!isDownload(bid)){
            return null;
        }
        if (cid == 0){
            cid = getFirstChapterCid(bid);
            if (cid == 0){
                return null;
            }
        }
        String path = getChapterFilePath(bid, cid);
        if (path == null){
            return null;
        }
        if (!FileUtil.isExsist(path)){
            return null;
        }

        List<BookCatalogChapter> chapters = getAllChapterInfoList(bid);
        if (chapters.size() == 0){
            return null;
        }
        BookChapter result = new BookChapter();
        result.cid = cid;
        result.nav = new BookChapter.Navigation();
        // 创建result, 当前章节所在排序
        int curSort = 0;
        // If cid is not in the catalog the fields stay unset and curSort stays 0, so the sort 1
        // chapter becomes next.
        for(BookCatalogChapter v: chapters){
            if (v.cid != cid){
                continue;
            }
            result.bid = bid;
            curSort = v.sort;
            result.name = v.name;
            result.content = readFromFile(path);
            result.parseContent();
            result.version = v.version;
            break;
        }

        // 计算上下章节cid
        for(BookCatalogChapter v: chapters){
            // Neighbours are matched by sort value, not list position. Example: curSort 4 makes
            // the sort 3 entry pre and the sort 5 entry next; with no neighbour the nav field
            // keeps its default.
            if (curSort - v.sort == 1){
                result.nav.pre = v.cid;
            }else if (v.sort - curSort == 1){
                result.nav.next = v.cid;
            }
        }
        return result;
    }

    public void updateLocalChapterContent(int bid, int cid, String content){
        if (!isDownload(bid)){
            return;
        }
        String path = getChapterFilePath(bid, cid);
        if (path == null){
            return;
        }
        write2File(content, path);
    }

    /**
     * Copies a picture file that already exists into the book's image folder and records it, so a
     * listed book can show it offline. Nothing happens if the target already exists, and the new
     * record stays in memory until saveLocalImgMap.
     */
    public void saveLocalPic(int bid, String url, File file){
        if (!isDownload(bid)){
            return;
        }
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (!file.exists()){
            return;
        }
        String path = getSaveImgPath(bid, url);
        if (FileUtil.isExsist(path)){
            return;
        }

        File newFile = new File(path);
        if (!FileUtil.isExsist(newFile.getParent())){
            FileUtil.creatDir(newFile.getParent());
        }
        if (!FileUtil.copyFile(file.getAbsolutePath(), path)){
            return;
        }
        LocalImgPathInfo info = new LocalImgPathInfo();
        info.path = path;
        info.url = url;
        // Taken from the copy, so getPathSafe can later detect a changed or truncated file.
        info.length = newFile.length(); // 文件校验

        Map<String, LocalImgPathInfo> map = getLocalImgMap(bid);
        map.put(url, info);
    }

    /**
     * Maps a remote picture URL to what should be displayed: the URL itself when the book is not
     * listed or has no record for it, otherwise getPathSafe's choice.
     */
    public String getImagePath(int bid, String url){
        if (!isDownload(bid)){
            return url;
        }
        Map<String, LocalImgPathInfo> map = getLocalImgMap(bid);
        LocalImgPathInfo info = map.get(url);
        if (info == null){
            return url;
        }
        return info.getPathSafe();
    }

    /**
     * The list entry is removed before the directory is deleted, so even when false is returned
     * because the external directory is unavailable, the book is no longer listed.
     */
    public boolean deleteBook(int bid){
        if (!isDownload(bid)){
            return false;
        }
        // 从下载列表中移除
        removeDownload(bid);
        // 删除本地文件
        String path = getBookDirPath();
        if (path == null){
            return false;
        }
        path += "/" + bid;
        return FileUtil.deleteDir(path);
    }

    /**
     * Root of all offline books; null when the external files directory is unavailable, and each
     * path helper below passes that null on.
     */
    public String getBookDirPath() {
        File file = PathUtil.getAppExternalFileDir();
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath() + "/book";
    }

    private String getChapterInfoFilePath(int bid){
        String dirPath = getBookDirPath();
        if (dirPath == null){
            return null;
        }
        return dirPath + "/" + bid + "/" + CHAPTER_INFO_FILE;
    }

    private String getBookInfoFilePath(int bid){
        String dirPath = getBookDirPath();
        if (dirPath == null){
            return null;
        }
        return dirPath + "/" + bid + "/" + BOOK_INFO_FILE;
    }

    private String getChapterFilePath(int bid, int cid){
        String dirPath = getBookDirPath();
        if (dirPath == null){
            return null;
        }
        return dirPath + "/" + bid + "/" + cid + ".zqt";
    }

    private String getImgPathMapFilePath(int bid){
        String dirPath = getBookDirPath();
        if (dirPath == null){
            return null;
        }
        return dirPath + "/" + bid + "/" + IMG_PATH_FILE;
    }

    /**
     * Pictures go to <book dir>/<bid>/img/, named after the last URL segment with its extension
     * replaced by the one PathUtil derives from the URL. Example: .../a.b.png gives the base name
     * a.b plus that extension. Returns an empty string for an empty URL or a missing directory.
     */
    private String getSaveImgPath(int bid, String url){
        if (TextUtils.isEmpty(url)){
            return "";
        }
        String filename = url.substring(url.lastIndexOf("/")+1);
        String ext = PathUtil.getZQImageExtFromUrl(url);

        String dirPath = getBookDirPath();
        if (dirPath == null){
            return "";
        }
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex >= 0){
            filename = filename.substring(0, dotIndex);
        }
        String path = dirPath + "/" + bid + "/img/" + filename;
        path += ext;// 后缀修改为zq标准
        return path;
    }

    /**
     * All book text files go through AESCrypt; false on write failure or any exception.
     */
    private static boolean write2File(String content, String path){
        try {
            String newContent = AESCrypt.getInstance().encrypt(content);
            return FileUtil.string2File(newContent, path);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads as UTF-8 and decrypts; a null result or an exception yields an empty string, so
     * callers never receive null.
     */
    private static String readFromFile(String path){
        String content = FileUtil.readFileSdcard(path, "UTF-8");
        try {
            String newContent = AESCrypt.getInstance().decrypt(content);
            if (newContent == null){
                return "";
            }
            return newContent;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shape of the batch chapter response: a status code and a map from chapter id to that
     * chapter's content string.
     */
    static class ChapterContent {
        public int status;
        public Map<Integer, String> data;
    }

    // 下载书籍信息
    private boolean downloadBookInfo(DownloadTask task, int bid){
        // 先从本地加载
        String path = getBookInfoFilePath(bid);
        // An existing info file is kept as it is, so book info and cover are fetched only when no
        // info file exists yet.
        if (path == null){
            return false;
        }
        if (FileUtil.isExsist(path)){
            return true;
        }
        // 未下载则下载
        String url = "https://api.books.example/book/bookStore/bookInfo";
        url = UrlUtil.addParams(url, "bid", bid+"");
        try {
            ReqResult res = Http.url(url)
                    .execute();
            if (! res.isSuccess()){
                return false;
            }
            if (res.data == null){
                return false;
            }
            // The fetched info is merged through BookManager first; its returned object is both
            // used for the cover and written locally.
            BookInfo result = JSON.parseObject(res.data, BookInfo.class);
            // 更新到缓存中
            BookInfo bookInfo = BookManager.getInstance().updateBookInfo(result);
            // 封面下载
            check2DownloadThumb(task, bookInfo);
            // 更新本地缓存
            return updateLocalBookInfo(bookInfo);
        }catch (Throwable e){
            e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

    // 下载目录
    private boolean downloadChapterInfo(int bid){
        // The catalog is fetched only when no local copy exists, so on this path
        // getChapterInfoVersion finds no file and the request carries version 0.
        String path = getChapterInfoFilePath(bid);
        if (path == null){
            return false;
        }
        if (FileUtil.isExsist(path)){
            return true;
        }

        int version = getChapterInfoVersion(bid);
        String url = "https://api.books.example/book/book/chapterListAll";
        url = UrlUtil.addParams(url, "bid", bid+"");
        url = UrlUtil.addParams(url, "version", version+"");
        try {
            ReqResult res = Http.url(url)
                    .execute();
            if (! res.isSuccess()){
                return false;
            }
            if (res.data == null){
                return false;
            }

            BookCatalogData result = JSON.parseObject(res.data, BookCatalogData.class);
            // Nothing is written when the reply has no chapters or reports the same version that
            // was sent; the method still returns true.
            if (result.chapters == null || result.version.equals(version +"")){
                // 无目录数据或版本未更新
                return true;
            }
            if (write2File(res.data, path)){
                return true;
            }
            return false;
        }catch (Throwable e){
            e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the batch as repeated cids[] fields and parses the raw body itself instead of letting
     * Http parse it. Each returned chapter is saved under its own id, so ids missing from the
     * reply stay undownloaded; an exception leaves the rest of the batch unsaved.
     */
    private void downloadChapterContent(DownloadTask task, int bid, List<Integer> cids){
        String url = "https://api.books.example/book/book/contentByCids";
        Http.Request request = Http.url(url)
                .setMethod(Http.POST) // POST
                .disableParse(); // 不解析
        for(int v: cids){
            request.add("cids[]", v);
        }
        try {
            ChapterContent result = JSON.parseObject(request.execute().data,
                    ChapterContent.class);
            if (result.status != NetHelper.STATUS_SUCCESS){
                return;
            }
            if (result.data == null){
                return;
            }
            // 保存下载数据
            for(int cid: result.data.keySet()){
                String path = getChapterFilePath(bid, cid);
                if (path == null){
                    continue;
                }
                String content = result.data.get(cid);
                // Picture downloads start before the text is written; they only raise the task's
                // picture count and complete later.
                if (content.contains("[img]")){
                    check2DownloadPic(task, bid, content);
                }
                write2File(content, path);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Starts one picture download for the task. A picture already on disk is skipped without
     * touching the counters, so it never delays completion; otherwise the started count is raised
     * before the request so checkFinish waits for it.
     */
    private void downloadPic(DownloadTask downloadTask, final int bid, final String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        final String path = getSaveImgPath(bid, url);
        File file = new File(path);
        if (file.exists()){
            return;
        }
        file.delete();

        downloadTask.incPicCount();
        // GIFs and non-http URLs keep their own address; other network pictures are requested
        // through GetPicHelper with the detail picture type.
        boolean isGif = url.endsWith("gif") || url.endsWith("GIF");
        String actualUrl = url;

        // 非gif网络图片按类型5获取地址
        if (actualUrl.startsWith("http") && !isGif){
            actualUrl = GetPicHelper.getPicUrlByType(GetPicHelper.PIC_TYPE_THEME_DETAIL, url);
        }
        Http.url(actualUrl).download(path, new Http.SimpleDownloadCallBack(){
            @Override
            public void onResult(File result) {
                // The record is keyed by the original URL, not actualUrl, because chapter content
                // and getImagePath look pictures up by that original; when no file arrives no
                // record is added.
                if (result != null && result.exists()){
                    LocalImgPathInfo info = new LocalImgPathInfo();
                    info.path = path;
                    info.url = url;
                    info.length = result.length();

                    Map<String, LocalImgPathInfo> map = getLocalImgMap(bid);
                    map.put(url, info);
                }
            }

            // Raises the finished count, which can complete the task when text is already done.
            @Override
            public void onFinished() {
                super.onFinished();
                downloadTask.incPicFinishNum();
            }
        });
    }

    /**
     * Synchronized so concurrent first calls for a book load the file once and share one map. A
     * missing or unparsable file gives an empty map; the result is cached and not reloaded from
     * disk afterwards.
     */
    private synchronized Map<String, LocalImgPathInfo> getLocalImgMap(int bid) {
        Map<String, LocalImgPathInfo> map = mLocalImgMap.get(bid);
        if (map != null){
            return map;
        }

        if (map == null){
            // 从本地加载
            String path = getImgPathMapFilePath(bid);
            if (path == null){
                map = new ConcurrentHashMap<>();
                mLocalImgMap.put(bid, map);
                return map;
            }
            String content = readFromFile(path);
            if (!TextUtils.isEmpty(content)){
                try {
                    Map<String, LocalImgPathInfo> loadMap = JSON.parseObject(content,
                            new TypeReference<Map<String, LocalImgPathInfo>>(){});
                    map = new ConcurrentHashMap<>(loadMap);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        if (map == null){
            map = new ConcurrentHashMap<>();
        }
        mLocalImgMap.put(bid, map);
        return map;
    }

    /**
     * Writes the cached map for a listed book; a book whose map was never loaded in this process
     * has nothing to write.
     */
    public void saveLocalImgMap(int bid){
        if (!isDownload(bid)){
            return;
        }
        Map<String, LocalImgPathInfo> map = mLocalImgMap.get(bid);
        if (map == null){
            return;
        }
        String path = getImgPathMapFilePath(bid);
        if (path == null){
            return;
        }
        write2File(JSON.toJSONString(map), path);
    }

    /**
     * Version of the stored catalog as an int; 0 when the book is not listed, the file is missing,
     * or its version does not parse as a number.
     */
    public int getChapterInfoVersion(int bid) {
        if (!isDownload(bid)) {
            return 0;
        }
        String dirPath = getChapterInfoFilePath(bid);
        if (dirPath == null) {
            return 0;
        }
        if (!FileUtil.isExsist(dirPath)) {
            return 0;
        }
        String content = readFromFile(dirPath);
        try{
            BookCatalogData data = JSON.parseObject(content, BookCatalogData.class);
            return Integer.parseInt(data.version);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The cover goes through the same path as chapter pictures, so it is counted by the task and
     * recorded in the image map.
     */
    private void check2DownloadThumb(DownloadTask downloadTask, BookInfo bookInfo){
        // 下载封面
        downloadPic(downloadTask, bookInfo.bid, bookInfo.thumb);
    }

    /**
     * Parses chapter content as a JSON array of strings and starts a download for each image
     * token's URL; unparsable content starts none.
     */
    private void check2DownloadPic(DownloadTask downloadTask, int bid, String txt){
        try {
            List<String> list = JSON.parseArray(txt, String.class);
            // 下载图片
            for(String v: list){
                if (!ForumThreadContentHelp.isImg(v)){
                    continue;
                }
                String url = ForumThreadContentHelp.getContent(v);
                downloadPic(downloadTask, bid, url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives, on the main thread, how many requested chapters passed isChapterDownload and how
     * many were requested.
     */
    public static interface BookDownloadListener{
        public void onDownloadFinish(int successNum, int totalNum);
    }
}
