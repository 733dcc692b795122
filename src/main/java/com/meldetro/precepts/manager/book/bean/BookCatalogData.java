/*
 * Carries one book's catalog: its id, version text, total word count and chapter entries.
 */
package com.meldetro.precepts.manager.book.bean;

import java.util.List;

public class BookCatalogData {
    public int bid;
    public String version;
    public int word_count;
    public List<BookCatalogChapter> chapters;
}
