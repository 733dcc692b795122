/*
 * Groups the books of one category under its id and name.
 */
package com.meldetro.precepts.manager.book.bean;

import java.util.List;

public class CategoryWithBooks {
    public int cid;
    public String name;
    public List<BookInfo> list;
}
