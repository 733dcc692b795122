/*
 * Shared SQLiteOpenHelper for the database "record.db". onCreate creates the one table described
 * by RecordExpandInfoTableHelp. The constructor opens the database right away and only prints
 * failures. It has no query or write methods, and its onUpgrade is empty at version 1.
 */
package com.meldetro.precepts.dao.recordexpandinfo;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldetro.precepts.core.PreceptsApplication;

public class RecordExpandInfoDao extends SQLiteOpenHelper {

	private static final String TAG = "RecordExpandInfoDao";

	private static final String DB_NAME = "record.db";

	private static final int DB_VERSION = 1;

	private static RecordExpandInfoDao mInstance;

	private RecordExpandInfoDao() {
		super(PreceptsApplication.getInstance(), DB_NAME, null, DB_VERSION);
		try {
			getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized RecordExpandInfoDao getInstance() {
		if (mInstance == null) {
			synchronized (RecordExpandInfoDao.class) {
				if (mInstance == null) {
					mInstance = new RecordExpandInfoDao();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(RecordExpandInfoTableHelp.getCreateTabelSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
