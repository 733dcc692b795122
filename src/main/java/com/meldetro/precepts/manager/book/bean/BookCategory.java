/*
 * Names a book category by id; newBookRecentRead builds the fixed recent-reading category, which
 * uses id 0.
 */
package com.meldetro.precepts.manager.book.bean;

public class BookCategory {
    public static final int BOOK_RECENT_READ_CID = 0;

    public int cid;
    public String name;

    public static BookCategory newBookRecentRead() {
        BookCategory category = new BookCategory();
        category.cid = BOOK_RECENT_READ_CID;
        category.name = "我的阅读";
        return category;
    }
}
