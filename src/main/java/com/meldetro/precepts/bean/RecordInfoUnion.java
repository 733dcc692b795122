/*
 * Pairs a RecordInfo and a RecordExpandInfo for one calendar day with a sync flag. The main
 * constructor creates fresh parts when null ones are passed, so getters return non-null unless a
 * setter stores null. clone copies another union's contents into this object's existing parts and
 * marks it unsynced.
 */
package com.meldetro.precepts.bean;

public class RecordInfoUnion {

    private RecordInfo mRecordInfo = null;
    private RecordExpandInfo mRecordExpandInfo = null;
    private int mCalendarNum = 0;

    /**
     * Starts false and is reset to false by clone.
     */
    private boolean mSync = false;
    public boolean isSync() {
        return mSync;
    }
    public void setSync(boolean sync) {
        this.mSync = sync;
    }

    /**
     * Leaves both parts null and the calendar number 0, unlike the other constructors.
     */
    @Deprecated
    public RecordInfoUnion() {
    }



    /**
     * Any null part is replaced by a new one built from calendarNum. Non-null parts are kept as
     * given, and their own calendar number is not compared.
     */
    public RecordInfoUnion(int calendarNum, RecordInfo recordInfo, RecordExpandInfo recordExpandInfo, boolean sync) {
        mRecordInfo = recordInfo;
        mRecordExpandInfo = recordExpandInfo;
        if (mRecordInfo == null) {
            mRecordInfo = new RecordInfo(calendarNum);
        }
        if (mRecordExpandInfo == null) {
            mRecordExpandInfo = new RecordExpandInfo(calendarNum);
        }
        mCalendarNum = calendarNum;
        mSync = sync;
    }

    public RecordInfoUnion(int calendarNum, RecordInfo recordInfo, RecordExpandInfo recordExpandInfo) {
        this(calendarNum, recordInfo, recordExpandInfo, false);
    }

    public RecordInfoUnion(int calendarNum) {
        this(calendarNum, null, null, false);
    }

    public int getCalendarNum() {
        return mCalendarNum;
    }

    public RecordInfo getRecordInfo() {
        return mRecordInfo;
    }

    public void setmRecordInfo(RecordInfo recordInfo) {
        this.mRecordInfo = recordInfo;
    }

    public RecordExpandInfo getRecordExpandInfo() {
        return mRecordExpandInfo;
    }

    public void setmRecordExpandInfo(RecordExpandInfo recordExpandInfo) {
        this.mRecordExpandInfo = recordExpandInfo;
    }

    /**
     * Copying onto itself returns early. Otherwise the contents are copied into the current part
     * objects rather than replacing them, so other holders of those references see the new data.
     * mCalendarNum is left unchanged.
     */
    public void clone(RecordInfoUnion obj) {
        if (this == obj) {
            return;
        }
        mSync = false;
        mRecordInfo.clone(obj.getRecordInfo());
        mRecordExpandInfo.clone(obj.getRecordExpandInfo());
    }
}
