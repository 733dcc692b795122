/*
 * Keeps user-defined labels in the database "record_expand.db", with one id-and-label table for
 * each of five expand types: zen, sports, symptom, bad habit and good habit. One instance is
 * shared through getInstance, and its constructor opens the database at once, so onCreate builds
 * all five tables on first use. Each data method is synchronized on that instance, catches its own
 * exceptions and prints them, and then returns null, -1 or nothing. queryAllLabelInfo builds on
 * the six-argument query and closes its cursor itself.
 */
package com.meldetro.precepts.dao.recordexpandLabel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;

import java.util.ArrayList;
import java.util.List;

public class RecordExpandLabelCustomDao extends SQLiteOpenHelper {

	private static final String TAG = "RecordExpandLabelCustomDao";

	private static final String DB_NAME = "record_expand.db";

	private static final int DB_VERSION = 1;

	private static RecordExpandLabelCustomDao mInstance;

	/**
	 * Opening here runs onCreate for a new file. A failure is only printed, and later get*Database
	 * calls try to open the database again.
	 */
	private RecordExpandLabelCustomDao() {
		super(PreceptsApplication.getInstance(), DB_NAME, null, DB_VERSION);
		try {
			getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The method is synchronized on the class, so only the first caller constructs the helper and
	 * every later caller gets that same object.
	 */
	public static synchronized RecordExpandLabelCustomDao getInstance() {
		if (mInstance == null) {
			synchronized (RecordExpandLabelCustomDao.class) {
				if (mInstance == null) {
					mInstance = new RecordExpandLabelCustomDao();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Only these five types have label tables. getCreateLabelSql throws for any other type.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(RecordExpandLabelCustomTableHelp.getCreateLabelSql(RecordInfoBase.RECORD_TYPE_ZEN));
		db.execSQL(RecordExpandLabelCustomTableHelp.getCreateLabelSql(RecordInfoBase.RECORD_TYPE_SPORTS));
		db.execSQL(RecordExpandLabelCustomTableHelp.getCreateLabelSql(RecordInfoBase.RECORD_TYPE_SYMPTOM));
		db.execSQL(RecordExpandLabelCustomTableHelp.getCreateLabelSql(RecordInfoBase.RECORD_TYPE_BAD_HABIT));
		db.execSQL(RecordExpandLabelCustomTableHelp.getCreateLabelSql(RecordInfoBase.RECORD_TYPE_GOOD_HABIT));
	}

	/**
	 * The version is 1 and this body is empty, so raising DB_VERSION would leave existing tables
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Passes a null limit, so every matching row is returned.
	 */
	public synchronized Cursor query(
			String table,
			String[] columns,
			String selection,
			String[] selectionArgs,
			String sortOrder) {
		return query(table, columns, selection, selectionArgs, sortOrder, null);
	}

	public synchronized Cursor query(
			String table,
			String[] columns,
			String selection,
			String[] selectionArgs,
			String sortOrder,
			String limit) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// Not distinct, with no grouping. If opening or querying throws, null is returned, so
			// callers must check for null and close any cursor they get.
			cursor = db.query(false, table, columns, selection, selectionArgs, null, null, sortOrder, limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert or an exception is caught.
	 */
	public synchronized long insert(String table, ContentValues values) {
		long row = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			row = db.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * Returns the number of rows changed, or -1 if an exception was caught.
	 */
	public synchronized long update(String table, ContentValues values, String selection, String[] selectArgs) {
		long row = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			row = db.update(table, values, selection, selectArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * A null where clause removes every row of the table for that type. An unsupported type throws
	 * inside the try, so it is only printed and nothing is deleted.
	 */
	public synchronized void deleteAll(int recordExpandType){
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.delete(
					RecordExpandLabelCustomTableHelp.getTabelName(recordExpandType),
					null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空所有自定义标签表中的数据
	 */
	public synchronized void delAllLabelData() {
		// The five deletes share one transaction, so an exception in any of them commits none. The
		// database stays open for the other calls that share it.
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.beginTransaction();
			db.delete(RecordExpandLabelCustomTableHelp.TABEL_ZEN, null, null);
			db.delete(RecordExpandLabelCustomTableHelp.TABEL_SPORTS, null, null);
			db.delete(RecordExpandLabelCustomTableHelp.TABEL_SYMPTOM, null, null);
			db.delete(RecordExpandLabelCustomTableHelp.TABEL_BAD_HABIT, null, null);
			db.delete(RecordExpandLabelCustomTableHelp.TABEL_GOOD_HABIT, null, null);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// db stays null when getWritableDatabase threw, and then no transaction exists to end.
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns the labels of one type ordered by id, oldest insert first. For example, inserting
	 * "run" and then "swim" into the sports table gives ["run", "swim"]. getTabelName runs outside
	 * any try, so an unsupported type throws IllegalArgumentException to the caller. A failed
	 * query gives an empty list.
	 */
	public synchronized List<String> queryAllLabelInfo(int recordExpandType){
		List<String> list = new ArrayList<>();
		Cursor cursor = query(
				RecordExpandLabelCustomTableHelp.getTabelName(recordExpandType),
				RecordExpandLabelCustomTableHelp.DEFAULT_PROJECTION,
				null,
				null,
				RecordExpandLabelCustomTableHelp.COLUMN_ID + " ASC");
		if (cursor != null && cursor.getCount() > 0) {
			// The count check guarantees a first row, and the do-while reads it before the first
			// moveToNext.
			cursor.moveToFirst();
			do{
				list.add(cursor.getString(cursor.getColumnIndex(RecordExpandLabelCustomTableHelp.COLUMN_LABEL)));
			}while(cursor.moveToNext());
		}
		if (cursor != null){
			cursor.close();
		}

		return list;
	}
}
