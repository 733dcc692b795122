/*
 * Describes the "record_expand" table: an autoincrement id, an INT calendar and seven TEXT
 * columns, one for each kind of expanded record. getCreateTabelSql passes these columns to
 * TableBase.createTable.
 */
package com.meldetro.precepts.dao.recordexpandinfo;

import com.meldetro.precepts.dao.TableBase;

import java.util.HashMap;
import java.util.Map;

public class RecordExpandInfoTableHelp extends TableBase {

	public static final String TABLE_NAME = "record_expand";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CALENDAR = "calendar";
	public static final String COLUMN_RECORD_GONE = "record_gone";
	public static final String COLUMN_RECORD_GUO = "record_guo";
	public static final String COLUMN_RECORD_ZEN = "record_zen";
	public static final String COLUMN_RECORD_SPORTS = "record_sports";
	public static final String COLUMN_RECORD_SYMPTOM = "record_symptom";
	public static final String COLUMN_RECORD_BAD_HABIT = "record_bad_habit";
	public static final String COLUMN_RECORD_NOTE = "record_note";

	//默认查询的字段
	public static final String[] DEFAULT_PROJECTION = new String[]{
		COLUMN_ID,
		COLUMN_RECORD_GONE,
		COLUMN_RECORD_GUO,
		COLUMN_RECORD_ZEN,
		COLUMN_RECORD_SPORTS,
		COLUMN_RECORD_SYMPTOM,
		COLUMN_RECORD_BAD_HABIT,
		COLUMN_RECORD_NOTE,
	};

	public static String getCreateTabelSql(){
		return createTable(TABLE_NAME, buildColumnsMap());
	}

	protected static Map<String, String> buildColumnsMap(){
		Map<String, String> columnsMap = new HashMap<>();
		columnsMap.put(COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// calendar has no default, so it is NULL unless an insert supplies it.
		columnsMap.put(COLUMN_CALENDAR, "INT");
		columnsMap.put(COLUMN_RECORD_GONE, "TEXT");
		columnsMap.put(COLUMN_RECORD_GUO, "TEXT");
		columnsMap.put(COLUMN_RECORD_ZEN, "TEXT");
		columnsMap.put(COLUMN_RECORD_SPORTS, "TEXT");
		columnsMap.put(COLUMN_RECORD_SYMPTOM, "TEXT");
		columnsMap.put(COLUMN_RECORD_BAD_HABIT, "TEXT");
		columnsMap.put(COLUMN_RECORD_NOTE, "TEXT");
		return columnsMap;
	}

}
