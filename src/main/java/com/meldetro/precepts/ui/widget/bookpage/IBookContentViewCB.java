/*
 * Callbacks handed to the page widgets' constructors. They look up neighbouring catalog chapters
 * and chapter content by id, and report menu, catalog, text-selection and chapter-change events.
 */
package com.meldetro.precepts.ui.widget.bookpage;

import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectInfo;

public interface IBookContentViewCB {
	
	BookCatalogChapter getNextChapter(int cid);
	
	BookCatalogChapter getPreChapter(int cid);	
	
	BookChapter getChapter(int cid);
	
	void showMenu();
	
	void showBookCatalog();
	
	void selectedText(BookContentSelectInfo selectInfo);
	
	void chapterChanged();
}
