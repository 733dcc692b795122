/*
 * Stores one row per calendar day in the SQLite table "record" and maps rows to and from
 * RecordInfo, RecordExpandInfo and RecordInfoUnion beans. A single shared helper, created through
 * getInstance, opens the database, creates the table from RecordTableHelp.CREATE_TABLE, and on
 * upgrade adds any expand or sync columns that are missing. Every public method is synchronized on
 * that instance, so reads and writes from different threads run one at a time. Each edit marks its
 * row unsynced with sync=0, and batchSetSyncedRecord or replaceAllData later mark rows synced. All
 * database errors are printed and turned into null, -1, false or an empty result instead of being
 * thrown.
 */
package com.meldetro.precepts.dao.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.meldetro.precepts.bean.RecordExpandInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordDao extends SQLiteOpenHelper {

    /**
     * Lazily created shared instance, returned by getInstance.
     */
    private static RecordDao mInstance;

    private static final String DB_NAME = "record.db";

    @SuppressWarnings("unused")
    private Context mContext;

    private static final String TAG = "RecordDao";

    public static RecordDao getInstance() {
        synchronized (RecordDao.class) {
            if (mInstance == null) {
                synchronized (RecordDao.class) {
                    if (mInstance == null) {
                        // The constructor takes no arguments because it reads the application
                        // context from PreceptsApplication itself.
                        mInstance = new RecordDao();
                    }
                }
            }

            return mInstance;
        }
    }

    private RecordDao() {
        // Schema version 4. Opening a file with an older version calls onUpgrade, which adds the
        // missing columns.
        super(PreceptsApplication.getInstance(), DB_NAME, null, 4);
        mContext = PreceptsApplication.getInstance();

        try {
            // Opens the database once so onCreate or onUpgrade runs now and not during the first
            // query. If this fails, the error is only printed and later calls try to open it
            // again.
            getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(RecordTableHelp.CREATE_TABLE);
    }

    /**
     * Same as the six-argument query with no row limit.
     */
    public synchronized Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs,
            String orderBy) {
        return query(table, columns, selection, selectionArgs, orderBy, null);
    }

    /**
     * Returns null when opening or querying fails, so callers must check for null. The caller owns
     * the cursor and must close it.
     */
    public synchronized Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs,
            String orderBy, String limit) {
        Cursor nCursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();
            nCursor = db.query(false, table, columns, selection,
                    selectionArgs, null, null, orderBy, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nCursor;
    }

    /**
     * Returns the new row id, or -1 if SQLite rejected the row or an exception was caught.
     */
    public synchronized long insert(String table, ContentValues values) {
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the number of changed rows, or -1 on an exception. Zero means no row matched
     * whereClause.
     */
    public synchronized long update(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Removes every row for that calendar number. No match is not an error.
     */
    public synchronized void deleteRecord(int calendar) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("record", "calendar=?",
                    new String[] {"" + calendar});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteAll() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("record", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the rows already marked synced, so local edits not yet sent (sync=0) are kept.
     */
    public synchronized void deleteAllSyncedData() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("record", "sync=?",
                    new String[] {"1"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a union bean into one full row, including calendar and sync. The column names here
     * must match the ones read in getRecordInfo and getRecordExpandInfo for a row to round-trip.
     */
    private ContentValues getContentValues(RecordInfoUnion info) {
        ContentValues values = new ContentValues();
        // ContentValues stores a boolean as integer 1 or 0, which getRecordInfoUnion reads back by
        // comparing to 1.
        values.put("sync", info.isSync());
        values.put("calendar", info.getCalendarNum());

        RecordInfo recordInfo = info.getRecordInfo();
        values.put("ziwei", recordInfo.getZiwei());
        values.put("fangshi", recordInfo.getFangshi());
        values.put("kanhuang", recordInfo.getKanhuang());
        values.put("yiyin", recordInfo.getYiyin());
        values.put("yijing", recordInfo.getYijing());
        values.put("yuwang", recordInfo.getYuwang());

        RecordExpandInfo expandInfo = info.getRecordExpandInfo();
        values.put("expand_gone", expandInfo.getContentGong());
        values.put("expand_guo", expandInfo.getContentGuo());
        values.put("expand_zen", expandInfo.getContentZen());
        values.put("expand_sports", expandInfo.getContentSports());
        values.put("expand_symptom", expandInfo.getContentSymptom());

        values.put("expand_bad_habit", expandInfo.getContentBadHabit());
        values.put("expand_good_habit", expandInfo.getContentGoodHabit());
        values.put("expand_note", expandInfo.getContentNote());

        return values;
    }

    /**
     * Replaces the whole row for info's calendar. It first sets sync to false on the caller's
     * object, so the new row is always marked unsynced. The delete and insert run outside a
     * transaction, so an insert that fails after the delete leaves no row for that day and returns
     * -1.
     */
    public synchronized long updateRecord(RecordInfoUnion info) {
        long result = -1;
        info.setSync(false);

        ContentValues values = getContentValues(info);

        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("record", "calendar=?",
                    new String[] {"" + info.getCalendarNum()});
            result = db.insert("record", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Clears the table and inserts newData inside one transaction. An exception, including a null
     * list, ends the transaction without success, which rolls back the delete and keeps the old
     * rows. It returns false in that case. The sync values are taken from each item as given.
     */
    public synchronized boolean replaceAllData(List<RecordInfoUnion> newData) {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.beginTransaction();

            db.delete("record", null, null);

            for (RecordInfoUnion oneDay : newData) {
                ContentValues values = getContentValues(oneDay);
                db.insert("record", null, values);
            }

            // endTransaction in finally commits only after this flag is set. The return below
            // still goes through finally.
            db.setTransactionSuccessful();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return false;
    }

    /**
     * Sets sync=1 on the rows with the given calendar numbers in one transaction. A null or empty
     * list returns true without opening the database. A calendar with no row changes nothing and
     * is not an error.
     */
    public synchronized boolean batchSetSyncedRecord(List<Integer> calendarNums) {
        if (calendarNums == null || calendarNums.isEmpty()) {
            return true;
        }

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("sync", true);

            for (Integer calendar : calendarNums) {
                db.update("record", values, "calendar=?",
                        new String[] {"" + calendar.intValue()});
            }

            db.setTransactionSuccessful();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return false;
    }

    /**
     * Replaces each listed day's row by delete then insert, all in one transaction, so a failure
     * part way rolls back every day. Unlike updateRecord it does not reset sync, so each item's
     * own sync flag is stored.
     */
    public synchronized boolean batchUpdateRecord(List<RecordInfoUnion> data) {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.beginTransaction();

            // batch update.
            for (RecordInfoUnion oneDay : data) {
                ContentValues values = getContentValues(oneDay);
                db.delete("record", "calendar=?",
                        new String[] {"" + oneDay.getCalendarNum()});
                db.insert("record", null, values);
            }

            db.setTransactionSuccessful();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return false;
    }

    /**
     * 修改或保存一条记录,
     * 存在为修改，不存在则保存一条记录
     */
    public synchronized long updateChijieRecord(int column, int value, int calendar) {
        long result = -1;

        ContentValues values = new ContentValues();
        values.put(RecordTableHelp.getRecordColumn(column), value);
        values.put("sync", false);

        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.update("record", values,
                    "calendar=?", new String[] {"" + calendar});

            if (result <= 0) {
                // The calendar is added only for the insert. The update matches rows through the
                // where clause instead.
                values.put("calendar", calendar);
                result = db.insert("record", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @return the number of rows updated, or the row id of the inserted row, or -1 if an error occurred
     */
    public synchronized long updateExpandRecord(int column, String value, int calendar) {
        long result = -1;

        ContentValues values = new ContentValues();
        values.put(RecordTableHelp.getRecordColumn(column), value);
        values.put("sync", false);

        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.update("record", values,
                    "calendar=?", new String[] {"" + calendar});

            if (result <= 0) {
                values.put("calendar", calendar);
                result = db.insert("record", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Covers the whole year through the month range overload: from January day 1 to December day
     * 31.
     */
    public synchronized SparseArray<RecordInfo> queryChiJieByYear(int year) {
        return queryChiJieByCalendarRange(year, 1, year, 12);
    }

    /**
     * Returns the month's records keyed by calendar number. Day 31 is the end bound for every
     * month, so the range reaches the last possible day whatever the month's length.
     */
    public synchronized SparseArray<RecordInfo> queryChiJie(int year, int month) {
        SparseArray<RecordInfo> recordInfos = new SparseArray<>();

        int startCal = CalendarHelper.getCalendarNum(year, month, 1);
        int endCal = CalendarHelper.getCalendarNum(year, month, 31);

        Cursor c = query("record", RecordTableHelp.getQueryProjection(),
                "calendar>=? and calendar<=?",
                new String[] {
                        "" + startCal, "" + endCal
                },
                null);

        // getCount is checked before moveToFirst so an empty result skips the do-while. Otherwise
        // the loop would read from a cursor with no current row.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            do {
                RecordInfo recordInfo = getRecordInfo(c);
                if (recordInfo != null) {
                    // Keys by calendar number, so if two rows share a calendar, the later one read
                    // replaces the earlier.
                    recordInfos.put(recordInfo.getCalendarNum(), recordInfo);
                }
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return recordInfos;
    }

    /**
     * Every row in the table, oldest calendar first, as full union beans.
     */
    public synchronized List<RecordInfoUnion> queryAllByCalendarAsc() {
        List<RecordInfoUnion> list = new ArrayList<>();

        Cursor c = query("record", RecordTableHelp.getQueryProjection(),
                null,
                null,
                "calendar ASC");

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            do {
                RecordInfoUnion infoUnion = getRecordInfoUnion(c);
                if (infoUnion != null) {
                    list.add(infoUnion);
                }
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return list;
    }

    /**
     * Both ends are inclusive. ascend picks the ORDER BY direction. For example, ascend=false with
     * bounds 10 and 20 returns rows with calendar 20 down to 10.
     */
    public synchronized List<RecordInfoUnion> queryByCalendarOrder(int startCal, int endCal,
            boolean ascend) {
        List<RecordInfoUnion> list = new ArrayList<>();

        Cursor c = query("record", RecordTableHelp.getQueryProjection(),
                "calendar>=? and calendar<=?",
                new String[] {
                        "" + startCal, "" + endCal
                },
                "calendar" + (ascend ? " ASC" : " DESC"));

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            do {
                RecordInfoUnion infoUnion = getRecordInfoUnion(c);
                if (infoUnion != null) {
                    list.add(infoUnion);
                }
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return list;
    }

    /**
     * Expands month bounds to days 1 and 31 and delegates to the day-level overload.
     */
    public synchronized SparseArray<RecordInfo> queryChiJieByCalendarRange(int startYear, int startMonth,
            int endYear, int endMonth) {
        return queryChiJieByCalendarRange(startYear, startMonth, 1, endYear, endMonth, 31);
    }

    /**
     * Converts both dates with CalendarHelper.getCalendarNum and selects rows between them, both
     * ends inclusive. Only the RecordInfo part of each row is built.
     */
    public synchronized SparseArray<RecordInfo> queryChiJieByCalendarRange(int startYear, int startMonth, int startDay,
            int endYear, int endMonth, int endDay) {
        SparseArray<RecordInfo> recordInfos = new SparseArray<>();

        int startCal = CalendarHelper.getCalendarNum(startYear, startMonth, startDay);
        int endCal = CalendarHelper.getCalendarNum(endYear, endMonth, endDay);

        Cursor c = query("record", RecordTableHelp.getQueryProjection(),
                "calendar>=? and calendar<=?",
                new String[] {
                        "" + startCal, "" + endCal
                },
                null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            do {
                RecordInfo recordInfo = getRecordInfo(c);
                if (recordInfo != null) {
                    recordInfos.put(recordInfo.getCalendarNum(), recordInfo);
                }
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return recordInfos;
    }

    /**
     * 根据column来查询一个日记录，该日记录的column大于0，即记录中存在该戒的记录。
     * 查询结果是某个戒的最后一次记录。
     *
     * @param endCalendar
     *            查询截止日期
     * @return calendar of the last record, or 0 if none.
     */
    public synchronized int queryLastRecordByEndCalendar(int column, int endCalendar) {
        int lastRecord = 0;

        String recordColumn = RecordTableHelp.getRecordColumn(column);
        Cursor c = query("record",
                new String[] {recordColumn, "calendar"},
                "calendar<=? and " + recordColumn + ">?",
                new String[] {"" + endCalendar, "0"},
                "calendar DESC",
                "1");

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            lastRecord = c.getInt(c.getColumnIndex("calendar"));
        }

        if (c != null) {
            c.close();
        }

        return lastRecord;
    }

    private RecordInfoUnion getRecordInfoUnion(Cursor c) {
        // Reads calendar and sync, then builds both bean parts from the same current row. The
        // cursor must include every column named here, because getColumnIndex returns -1 for a
        // column that is absent.
        int calendarNum = c.getInt(c.getColumnIndex("calendar"));
        boolean sync = c.getInt(c.getColumnIndex("sync")) == 1;
        RecordInfo recordInfo = getRecordInfo(c);
        RecordExpandInfo expandInfo = getRecordExpandInfo(c);

        return new RecordInfoUnion(calendarNum, recordInfo, expandInfo, sync);
    }

    /**
     * Builds the integer part of a row. The calendar number is read here as well, so this works on
     * a cursor by itself, as in the query methods that return only RecordInfo.
     */
    private RecordInfo getRecordInfo(Cursor c) {
        int ziwei = c.getInt(c.getColumnIndex("ziwei"));
        int fangshi = c.getInt(c.getColumnIndex("fangshi"));
        int kanhuang = c.getInt(c.getColumnIndex("kanhuang"));
        int yiyin = c.getInt(c.getColumnIndex("yiyin"));
        int yijing = c.getInt(c.getColumnIndex("yijing"));
        int yuwang = c.getInt(c.getColumnIndex("yuwang"));
        int calendarNum = c.getInt(c.getColumnIndex("calendar"));

        RecordInfo recordInfo = new RecordInfo(calendarNum);
        recordInfo.setZiwei(ziwei);
        recordInfo.setFangshi(fangshi);
        recordInfo.setKanhuang(kanhuang);
        recordInfo.setYiyin(yiyin);
        recordInfo.setYijing(yijing);
        recordInfo.setYuwang(yuwang);

        return recordInfo;
    }

    /**
     * Reads the eight text columns and stores each under its RecordInfoBase type constant. A NULL
     * column in the row is passed on as a null string.
     */
    private RecordExpandInfo getRecordExpandInfo(Cursor c) {
        String gongContent = c.getString(c.getColumnIndex("expand_gone"));
        String guoContent = c.getString(c.getColumnIndex("expand_guo"));
        String zenContent = c.getString(c.getColumnIndex("expand_zen"));
        String sportsContent = c.getString(c.getColumnIndex("expand_sports"));
        String symptomContent = c
                .getString(c.getColumnIndex("expand_symptom"));
        String badHabitContent = c
                .getString(c.getColumnIndex("expand_bad_habit"));
        String goodHabitContent = c
                .getString(c.getColumnIndex("expand_good_habit"));
        String noteContent = c.getString(c.getColumnIndex("expand_note"));

        int calendarNum = c.getInt(c.getColumnIndex("calendar"));

        RecordExpandInfo recordInfo = new RecordExpandInfo(calendarNum);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_GONG, gongContent);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_GUO, guoContent);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_ZEN, zenContent);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_SPORTS, sportsContent);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_SYMPTOM, symptomContent);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_BAD_HABIT, badHabitContent);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_GOOD_HABIT, goodHabitContent);
        recordInfo.setContent(RecordInfoBase.RECORD_TYPE_NOTE, noteContent);

        return recordInfo;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        checkAddNewColumn(db, "expand_gone", "TEXT");
        checkAddNewColumn(db, "expand_guo", "TEXT");
        checkAddNewColumn(db, "expand_zen", "TEXT");
        checkAddNewColumn(db, "expand_sports", "TEXT");
        checkAddNewColumn(db, "expand_symptom", "TEXT");
        checkAddNewColumn(db, "expand_good_habit", "TEXT");
        checkAddNewColumn(db, "expand_bad_habit", "TEXT");
        checkAddNewColumn(db, "expand_note", "TEXT");
        // default 0 makes rows that existed before this column read as not synced.
        checkAddNewColumn(db, "sync", "BOOL default 0");
    }

    /**
     * ALTER TABLE runs only when isColumnExist reports the column missing. An error inside that
     * check reports it present, so no column is added.
     */
    private void checkAddNewColumn(SQLiteDatabase db, String columnName, String columnType) {
        boolean isExist = isColumnExist(db, "record", columnName);
        if (isExist) {
            return;
        }

        addTextColumn(db, columnName, columnType);
    }

    /**
     * The type text, for example "BOOL default 0", is appended as given after the column name.
     * Despite the method's name it is not limited to TEXT.
     */
    private void addTextColumn(SQLiteDatabase db, String colName, String values) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ALTER TABLE ").append("record")
                .append(" ADD COLUMN ").append(colName)
                .append(" " + values);
        db.execSQL(buffer.toString());
    }

    /**
     * Null arguments or a failed query count as the column existing, so callers skip the ALTER
     * TABLE instead of risking a duplicate column.
     */
    private static boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        if (db == null || tableName == null || columnName == null) {
            // default return true, if this method has some error
            return true;
        }

        boolean isColExist = true;
        Cursor c = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names for
            // getColumnIndex.
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (c == null || c.getColumnIndex(columnName) == -1) {
                isColExist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return isColExist;
    }
}
