/*
 * Declares the operations of a chapter-based reading view: show or refresh a chapter by id, step
 * between chapters, apply reading settings, and save or restore a reading position.
 */
package com.meldetro.precepts.ui.widget.bookpage;

import com.meldetro.precepts.manager.book.bean.BookInfo;

public interface IBookContentView {
	
	void showChapter(int cid);
	
	void updateChapter(int cid);
	
	void toPreChapter();
	
	void toNextChapter();	
	
	void updateReadSetting();	
	
	BookInfo.ReadRecord getReadRecord();
	
	void toReadRecord(BookInfo.ReadRecord readRecord);
	
	int getCurrCid();
}
