/*
 * Holds one entry of a book's chapter catalog, with the chapter's start and end as shares of the
 * whole book.
 */
package com.meldetro.precepts.manager.book.bean;

public class BookCatalogChapter {
    public int cid;
    public int to_cid;
    public int sort;
    public int version;
    public String name;
    public String big_title;
    public int word_count;
    // 每章占全书的百分比
    public float startPercOfBook;
    public float endPercOfBook;

    /**
     * Two entries are equal when cid, sort, version and name all match; to_cid, titles, word
     * counts and percentages are ignored. Any other object goes to Object.equals, which compares
     * references.
     */
    public boolean equals(Object obj) {
        if (obj instanceof BookCatalogChapter) {
            BookCatalogChapter other = (BookCatalogChapter) obj;
            if (this.cid != other.cid)
                return false;
            else if (this.sort != other.sort)
                    return false;
            else if (this.version != other.version)
                return false;
            else if (!this.name.equals(other.name))
                    return false;
            else
                return true;
        }
        return super.equals(obj);
    }
}
