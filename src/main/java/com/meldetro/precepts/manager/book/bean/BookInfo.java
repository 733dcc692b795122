/*
 * Holds a book's catalog details and an optional ReadRecord with the last reading position.
 * getThumbRadomColor gives each book id a background color picked at random from five. It keeps
 * that color in a static map shared by all instances, so the color stays fixed for that bid until
 * the process ends. update copies the server fields from another instance of the same book.
 */
package com.meldetro.precepts.manager.book.bean;

import android.util.SparseArray;

public class BookInfo {
    public int bid;
    public int cid;
    public String name;
    public String thumb;
    public String brief;
    public String sub_brief; //副标题
    public String goods_url;
    public String author; //作者
    public int scroll_limit;
    public int word_count; //连载字数
    public int chapter_count; //连载章节数
    public int sort;
    public int comment_num;

    public int like_num;
    public int read_num; //阅读

    public ReadRecord readRecord;

    public static class ReadRecord {
        public long last_time;
        public int last_cid;
        public String last_chapter_name;
        public int index;
        public int posOfIndex;

        @Override
        public String toString() {
            return "ReadRecord{" +
                    "last_time=" + last_time +
                    ", last_cid=" + last_cid +
                    ", last_chapter_name='" + last_chapter_name + '\'' +
                    ", index=" + index +
                    ", position=" + posOfIndex +
                    '}';
        }
    }

    // 缩略图的背景颜色
    private static SparseArray<Integer> mBookThumbColorMap = new SparseArray<>();
    private static int[] THUMB_BKG_COLORS =  {0xffD7EAF5, 0xffF1EDD3, 0xffF5F5ED, 0xffDBE9C5, 0xffF3E7DC};
    public int getThumbRadomColor() {
        Integer color = mBookThumbColorMap.get(bid);
        if (color != null)
            return color;

        // Math.random is below 1, so index falls in 0 to 4; the reset to 0 only guards the bound.
        int index = (int)(Math.random()* THUMB_BKG_COLORS.length);
        if (index >= THUMB_BKG_COLORS.length)
            index = 0;
        color = THUMB_BKG_COLORS[index];
        mBookThumbColorMap.put(bid, color);
        return color;
    }

    public void update(BookInfo info) {
        // Data for a different bid is ignored entirely.
        if (this.bid != info.bid)
            return;
        this.cid = info.cid;
        this.name = info.name;
        this.thumb = info.thumb;
        this.brief = info.brief;
        this.sub_brief = info.sub_brief;
        this.author = info.author;
        this.word_count = info.word_count;
        this.chapter_count = info.chapter_count;
        this.sort = info.sort;
        this.comment_num= info.comment_num;
        this.like_num = info.like_num;
        this.read_num = info.read_num;
        this.scroll_limit = info.scroll_limit;
        this.goods_url = info.goods_url;
        // An incoming null readRecord keeps the local one, so a refresh without a record does not
        // erase reading progress.
        if (info.readRecord != null)
            this.readRecord = info.readRecord;
    }
}
