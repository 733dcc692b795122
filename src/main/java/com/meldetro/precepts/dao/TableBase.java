/*
 * Builds SQL text for creating and dropping tables. The column type constants supply the type
 * strings for createTable's name-to-type map.
 */
package com.meldetro.precepts.dao;

import java.util.Map;

public class TableBase {

    public static final String COL_TYPE_AUTO_ID = "INTEGER PRIMARY KEY";
    public static final String COL_TYPE_AUTOINCREMENT_ID = "INTEGER PRIMARY KEY AUTOINCREMENT";
    public static final String COL_TYPE_TEXT = "TEXT";
    public static final String COL_TYPE_BLOB = "BLOB";
    public static final String COL_TYPE_BOOL = "BOOL";
    public static final String COL_TYPE_INT = "INT";
    public static final String COL_TYPE_LONG = "LONG";
    public static final String COL_TYPE_FLOAT = "FLOAT";


    /**
     * Columns come out in the map's key iteration order, e.g. {id: INTEGER PRIMARY KEY, name:
     * TEXT} gives "CREATE TABLE IF NOT EXISTS t(id INTEGER PRIMARY KEY,name TEXT)". An empty map
     * gives "t()", because the loop body never runs.
     */
    protected static String createTable(String tableName, Map<String, String> mpNameTypes) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS " + tableName + "(");

        Object[] arrColNames = mpNameTypes.keySet().toArray();

        for(Object colName : arrColNames) {
            sb.append(colName + " " + mpNameTypes.get(colName));
            // This reference check against the last array element leaves only the final column
            // without a comma; it holds because each key appears once in the array.
            if(colName != arrColNames[arrColNames.length - 1]) {
                sb.append(",");
            }
        }

        sb.append(")");

        return sb.toString();
    }

    /**
     * The IF EXISTS clause makes dropping a missing table a no-op instead of an error.
     */
    protected static String dropTable(String tableName) {
        StringBuffer sb = new StringBuffer();
        sb.append("DROP TABLE IF EXISTS " + tableName);
        return sb.toString();
    }
}
