/*
 * Holds one book-content search hit (book, chapter and highlighted text fragments) and turns it
 * into display strings for a list item. Each getter checks its nested object and field, and
 * returns an empty string rather than null when either is missing, so callers can pass the results
 * straight to setText.
 */
package com.meldetro.precepts.search.bean;

import android.text.TextUtils;

import com.meldetro.precepts.search.SearchTextUtil;

import java.util.List;

public class SearchBookContent {

    public int cid;
    public Book book;
    public Chapter chapter;
    /**
     * Highlighted content fragments; may be null, and only getShowContent reads it.
     */
    public Highlight _highlight;

    public String getShowTitle() {
        if(book == null || TextUtils.isEmpty(book.name)) {
            return "";
        } else {
            return book.name;
        }
    }

    public String getShowChapter() {
        if(chapter == null || TextUtils.isEmpty(chapter.name)) {
            return "";
        }

        // Example: a chapter.name of "Part 1" yields the fixed prefix (two full-width spaces and a
        // label) followed by "Part 1".
        return "　　章节：" + chapter.name;
    }

    public String getShowContent() {
        if(_highlight == null || _highlight.content == null || _highlight.content.isEmpty()) {
            return "";
        } else {
            return SearchTextUtil.handleText(_highlight.content);
        }
    }

    public static class Book {
        public int bid;
        public String name;
        public String author;
        public String thumb;
    }

    public static class Chapter {
        public int cid;
        public String name;
        public int bid;
    }

    public static class Highlight {
        public List<String> content;
    }

    public String getShowName() {
        if(book == null || TextUtils.isEmpty(book.name)) {
            return "";
        } else {
            return book.name;
        }
    }

    public String getShowThumb() {
        if(book == null || TextUtils.isEmpty(book.thumb)) {
            return "";
        } else {
            return book.thumb;
        }
    }

    public String getShowAuthor() {
        if(book == null || TextUtils.isEmpty(book.author)) {
            return "";
        } else {
            return book.author;
        }
    }
}
