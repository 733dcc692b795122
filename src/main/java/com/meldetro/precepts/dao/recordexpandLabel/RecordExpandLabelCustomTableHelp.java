/*
 * Names the five label tables and gives their two columns: an autoincrement id and a TEXT label.
 * It builds a table's CREATE statement through TableBase.createTable after mapping an expand
 * record type to its table name.
 */
package com.meldetro.precepts.dao.recordexpandLabel;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.dao.TableBase;

import java.util.HashMap;
import java.util.Map;

public class RecordExpandLabelCustomTableHelp extends TableBase {

	public static final String TABEL_ZEN = "table_zen";
	public static final String TABEL_SPORTS = "table_sports";
	public static final String TABEL_SYMPTOM = "table_symptom";
	public static final String TABEL_BAD_HABIT = "table_bad_habit";
	public static final String TABEL_GOOD_HABIT = "table_good_habit";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_LABEL = "label";

	public static final String[] DEFAULT_PROJECTION = new String[]{
		COLUMN_ID,
		COLUMN_LABEL,
	};

	/**
	 * For RECORD_TYPE_SPORTS, this builds the CREATE statement for "table_sports" with id and
	 * label.
	 */
	public static String getCreateLabelSql(int recordExpandType){
		return createTable(getTabelName(recordExpandType), buildColumnsMap());
	}

	protected static Map<String, String> buildColumnsMap(){
		Map<String, String> columnsMap = new HashMap<>();
		columnsMap.put(COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		columnsMap.put(COLUMN_LABEL, "TEXT");
		return columnsMap;
	}

	/**
	 * Only zen, sports, symptom, bad habit and good habit have label tables. Types such as GONG,
	 * GUO and NOTE have record columns but no table here, so they throw IllegalArgumentException.
	 */
	public static String getTabelName(int recordExpandType){
		String column;
		switch (recordExpandType) {
		case RecordInfoBase.RECORD_TYPE_ZEN:
			column = TABEL_ZEN;
			break;
		case RecordInfoBase.RECORD_TYPE_SPORTS:
			column = TABEL_SPORTS;
			break;
		case RecordInfoBase.RECORD_TYPE_SYMPTOM:
			column = TABEL_SYMPTOM;
			break;
		case RecordInfoBase.RECORD_TYPE_BAD_HABIT:
			column = TABEL_BAD_HABIT;
			break;
		case RecordInfoBase.RECORD_TYPE_GOOD_HABIT:
			column = TABEL_GOOD_HABIT;
			break;
		default:
			throw new IllegalArgumentException("unsupport recordExpandType:"+recordExpandType);
		}
		return column;
	}

}
