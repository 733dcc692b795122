/*
 * Base for analytics report records. Subclasses fill a ContentValues through typed setters and
 * counters, and report() turns every entry into a string map sent to AliLogManager under the table
 * name given at construction. Nothing is sent unless AppModeManager says the user agreed to the
 * policy. Values persist across report() calls until a subclass clears or overwrites them.
 */
package com.meldetro.precepts.report;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.meldetro.precepts.aliLog.AliLogManager;
import com.meldetro.precepts.manager.AppModeManager;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportBase {

    public static boolean DEBUG = true;

    private String mTableName = null;
    protected static final int TRUE = 1;
    protected static final int FALSE = 0;
    private boolean mEnableLog = false;
    protected ContentValues data = new ContentValues();

    public ReportBase(String tableName) {
        super();
        this.mTableName = tableName;
        // Runs the subclass reset() from this constructor, before the subclass field initializers,
        // so reset() may rely only on static constants and data.
        _reset();
    }

    public void report() {
        if(!AppModeManager.getInstance().isAgreePolicy()){
        }else{
            Map<String, String> argMap = toMap();
            AliLogManager.getInstance().report(mTableName, argMap);
        }
    }

    private void disableLog() {
        this.mEnableLog = false;
    }

    private void enableLog() {
        this.mEnableLog = true;
    }

    /**
     * Logging is switched off while reset() runs, so log() calls made while filling defaults stay
     * silent, and is switched on afterwards.
     */
    private void _reset() {
        disableLog();
        reset();
        enableLog();
    }

    public abstract void reset();

    protected void set(String key, boolean value) {
        set(key, value ? TRUE : FALSE);
    }

    /**
     * Adds to the stored value, starting from 0 when the key is absent; for example, calling inc
     * twice on a new key stores 2.
     */
    protected void acc(String key, int value) {
        Integer src = data.getAsInteger(key);

        if (null == src) {
            src = 0;
        }

        data.put(key, src + value);
    }

    protected void acc(String key, long value) {
        Long src = data.getAsLong(key);

        if (null == src) {
            src = 0L;
        }

        data.put(key, src + value);
    }

    protected void inc(String key) {
        acc(key, 1);
    }

    protected void set(String key, int value) {
        data.put(key, value);
    }

    protected void set(String key, short value) {
        data.put(key, value);
    }



    /**
     * A null value leaves any earlier value in place, and each '&' becomes '_', so "a&b" is stored
     * as "a_b".
     */
    protected void set(String key, String value) {
        if (value == null) {
            return;
        }

        String modified = value;
        if (!TextUtils.isEmpty(value)) {
            modified = value.replace("&", "_");
        }

        data.put(key, modified);
    }

    protected void set(String key, long value) {
        data.put(key, value);
    }

    /** 删除一个key，完全删除 */
    protected final void remove(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (!data.containsKey(key)) {
            return;
        }

        data.remove(key);
    }

    /** 填充request参数， */
    private Map<String, String> toMap() {

        if (data.valueSet() == null) {
            return null;
        }

        Map<String, String> argMap = new HashMap<>();

        // Each value becomes its string form; for example, a boolean set to true is sent as "1".
        for (Map.Entry<String, Object> entry : data.valueSet()) {
            argMap.put(entry.getKey(), entry.getValue() + "");
        }

        return argMap;
    }

    protected void log(String msg) {
        if (DEBUG && mEnableLog) {
            Log.d("report", String.format("[%s] --> %s", mTableName, msg));
        }
    }
}
