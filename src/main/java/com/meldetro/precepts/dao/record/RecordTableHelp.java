/*
 * Describes the "record" table: its column names, the SQL types and defaults used to build
 * CREATE_TABLE through TableBase.createTable, the column lists used for queries, and a lookup from
 * each record type constant to the column that stores it. The six base record types are INT
 * columns that default to 0. The expand types, including the note, are TEXT columns. calendar is a
 * plain INT and sync is a BOOL that defaults to 0. Every CREATE or DELETE string is a static
 * constant built once, when the class is first loaded.
 */
package com.meldetro.precepts.dao.record;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.dao.TableBase;

import java.util.HashMap;
import java.util.Map;

public class RecordTableHelp extends TableBase{

	public static final String TABLE_NAME = "record";

	public static final int DB_VERSION = 4;

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_ZIWEI = "ziwei";
	public static final String COLUMN_FANGSHI = "fangshi";
	public static final String COLUMN_KANHUANG = "kanhuang";
	public static final String COLUMN_YIYIN = "yiyin";
	public static final String COLUMN_YIJING = "yijing";
	public static final String COLUMN_YUWANG = "yuwang";
	public static final String COLUMN_CALENDAR = "calendar";
	public static final String COLUMN_EXPAND_GONE = "expand_gone";
	public static final String COLUMN_EXPAND_GUO = "expand_guo";
	public static final String COLUMN_EXPAND_ZEN = "expand_zen";
	public static final String COLUMN_EXPAND_SPORTS = "expand_sports";
	public static final String COLUMN_EXPAND_SYMPTOM = "expand_symptom";
	public static final String COLUMN_EXPAND_BAD_HABIT = "expand_bad_habit";
	public static final String COLUMN_EXPAND_GOOD_HABIT = "expand_good_habit";
	public static final String COLUMN_EXPAND_NOTE = "expand_note";
	public static final String COLUMN_SYNC = "sync";

	//默认查询的全部字段
	private static final String[] DEFAULT_PROJECTION = new String[]{
		COLUMN_ID,
		COLUMN_ZIWEI,
		COLUMN_FANGSHI,
		COLUMN_KANHUANG,
		COLUMN_YIYIN,
		COLUMN_YIJING,
		COLUMN_YUWANG,
		COLUMN_CALENDAR,
		COLUMN_EXPAND_GONE,
		COLUMN_EXPAND_GUO,
		COLUMN_EXPAND_ZEN,
		COLUMN_EXPAND_SPORTS,
		COLUMN_EXPAND_SYMPTOM,
		COLUMN_EXPAND_BAD_HABIT,
		COLUMN_EXPAND_GOOD_HABIT,
		COLUMN_EXPAND_NOTE,
		COLUMN_SYNC,
	};

	//排除备注等字段的查询字段
	private static final String[] PROJECTION_WITHOUT_NOTES = new String[]{
		COLUMN_ID,
		COLUMN_ZIWEI,
		COLUMN_FANGSHI,
		COLUMN_KANHUANG,
		COLUMN_YIYIN,
		COLUMN_YIJING,
		COLUMN_YUWANG,
		COLUMN_CALENDAR,
		COLUMN_EXPAND_ZEN,
		COLUMN_EXPAND_SPORTS,
		COLUMN_EXPAND_SYMPTOM,
		COLUMN_EXPAND_BAD_HABIT,
		COLUMN_EXPAND_GOOD_HABIT,
		COLUMN_SYNC,
	};

	/**
	 * Built while the class is initialized, from a HashMap. The map keeps no column order, so the
	 * order of the declared column constants says nothing about the column order the statement is
	 * given.
	 */
	public static final String CREATE_TABLE = createTable(TABLE_NAME, buildColumnsMap());

	/**
	 * Returns the shared static array itself, not a copy, so a caller that writes into it changes
	 * the projection for every later query.
	 */
	public static String[] getQueryProjection() {
		return DEFAULT_PROJECTION;
	}

	protected static Map<String, String> buildColumnsMap(){
		Map<String, String> columnsMap = new HashMap<>();
		// The row key is generated by SQLite on insert, so inserts should leave id out of their
		// values.
		columnsMap.put(COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		columnsMap.put(COLUMN_ZIWEI, "INT default 0");
		columnsMap.put(COLUMN_FANGSHI, "INT default 0");
		columnsMap.put(COLUMN_KANHUANG, "INT default 0");
		columnsMap.put(COLUMN_YIYIN, "INT default 0");
		columnsMap.put(COLUMN_YIJING, "INT default 0");
		columnsMap.put(COLUMN_YUWANG, "INT default 0");
		// calendar has no default, so a row inserted without it holds NULL.
		columnsMap.put(COLUMN_CALENDAR, "INT");
		columnsMap.put(COLUMN_EXPAND_GONE, "TEXT");
		columnsMap.put(COLUMN_EXPAND_GUO, "TEXT");
		columnsMap.put(COLUMN_EXPAND_ZEN, "TEXT");
		columnsMap.put(COLUMN_EXPAND_SPORTS, "TEXT");
		columnsMap.put(COLUMN_EXPAND_SYMPTOM, "TEXT");
		columnsMap.put(COLUMN_EXPAND_BAD_HABIT, "TEXT");
		columnsMap.put(COLUMN_EXPAND_GOOD_HABIT, "TEXT");
		columnsMap.put(COLUMN_EXPAND_NOTE, "TEXT");
		// A new row starts with sync at 0 unless the insert sets it.
		columnsMap.put(COLUMN_SYNC, "BOOL default 0");
		return columnsMap;
	}

	/**
	 * Maps a RecordInfoBase type constant to its column name, for example RECORD_TYPE_GONG to
	 * "expand_gone" and RECORD_TYPE_ZIWEI to "ziwei". Any value without a case, including types
	 * added to RecordInfoBase later, throws IllegalArgumentException with the value in the
	 * message, so callers must pass only the fourteen listed types.
	 */
	public static String getRecordColumn(int recordType){
		String column;
		switch (recordType) {
		case RecordInfoBase.RECORD_TYPE_ZIWEI:
			column = COLUMN_ZIWEI;
			break;
		case RecordInfoBase.RECORD_TYPE_FANGSHI:
			column = COLUMN_FANGSHI;
			break;
		case RecordInfoBase.RECORD_TYPE_KANHUANG:
			column = COLUMN_KANHUANG;
			break;
		case RecordInfoBase.RECORD_TYPE_YIYIN:
			column = COLUMN_YIYIN;
			break;
		case RecordInfoBase.RECORD_TYPE_YIJING:
			column = COLUMN_YIJING;
			break;
		case RecordInfoBase.RECORD_TYPE_YUWANG:
			column = COLUMN_YUWANG;
			break;
		case RecordInfoBase.RECORD_TYPE_GONG:
			column = COLUMN_EXPAND_GONE;
			break;
		case RecordInfoBase.RECORD_TYPE_GUO:
			column = COLUMN_EXPAND_GUO;
			break;
		case RecordInfoBase.RECORD_TYPE_ZEN:
			column = COLUMN_EXPAND_ZEN;
			break;
		case RecordInfoBase.RECORD_TYPE_SPORTS:
			column = COLUMN_EXPAND_SPORTS;
			break;
		case RecordInfoBase.RECORD_TYPE_SYMPTOM:
			column = COLUMN_EXPAND_SYMPTOM;
			break;
		case RecordInfoBase.RECORD_TYPE_BAD_HABIT:
			column = COLUMN_EXPAND_BAD_HABIT;
			break;
		case RecordInfoBase.RECORD_TYPE_GOOD_HABIT:
			column = COLUMN_EXPAND_GOOD_HABIT;
			break;
		case RecordInfoBase.RECORD_TYPE_NOTE:
			column = COLUMN_EXPAND_NOTE;
			break;
		default:
			throw new IllegalArgumentException("error recordType:"+recordType);
		}
		return column;
	}

	//清空表
	public static final String DELETE_FROM_TABLE = "delete from "+TABLE_NAME;

}
