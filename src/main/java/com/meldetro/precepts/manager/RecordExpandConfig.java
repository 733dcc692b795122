/*
 * Holds the fixed two-level layout of expand records, with groups RECORD_GROUP_GONG_GUO_GE and
 * RECORD_GROUP_OTHER and the record ids under each. From that layout it derives the records the
 * user has checked. The checked state is stored per record id in RecordExpandConfigPreferences.
 * updateCustom rebuilds the checked map and list from those flags and broadcasts
 * record_expand_custom_checked_change. setRecordCustom writes a flag for every known record and
 * then calls updateCustom.
 */
package com.meldetro.precepts.manager;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.prefs.RecordExpandConfigPreferences;

import java.util.ArrayList;
import java.util.List;

// 扩展项的group（分组），及其record的二级结构，全放到本类
public class RecordExpandConfig {

    private static RecordExpandConfig mInstance = null;

    public static RecordExpandConfig getInstance() {
        if( mInstance == null ){
            mInstance = new RecordExpandConfig();
        }
        return mInstance;
    }

    /**
     * mAllRecordMap is the fixed group-to-records layout, and mCustomRecordMap is the same layout
     * limited to checked records. mCustomRecordList and mAllRecordList are the matching flat
     * lists.
     */
    private SparseArray<List<Integer>> mAllRecordMap = null;
    private SparseArray<List<Integer>> mCustomRecordMap = null;
    private List<Integer> mCustomRecordList = null;
    private List<Integer> mAllRecordList = null;

    public List<Integer> getCustomRecordList() {
        return mCustomRecordList;
    }

    public SparseArray<List<Integer>> getCustomRecordMap() {
        return mCustomRecordMap;
    }

    public boolean isRecordCustomChecked(int recordId) {
        return mCustomRecordList.contains(recordId);
    }

    /**
     * The full map must be built before updateCustom, which walks it; the custom containers are
     * created first because updateCustom clears them.
     */
    private RecordExpandConfig(){
        mCustomRecordMap = new SparseArray<>();
        mCustomRecordList = new ArrayList<>();
        initAllRecordMap();
        initAllRecordList();
        updateCustom();
    }

    public static final int RECORD_GROUP_GONG_GUO_GE = 101;
    public static final int RECORD_GROUP_OTHER = 200;
    private void initAllRecordMap() {
        mAllRecordMap = new SparseArray<>();
        List<Integer> list = new ArrayList<>();
        list.add(RecordInfoBase.RECORD_TYPE_GONG);
        list.add(RecordInfoBase.RECORD_TYPE_GUO);
        mAllRecordMap.put(RECORD_GROUP_GONG_GUO_GE, list);

        list = new ArrayList<>();
        list.add(RecordInfoBase.RECORD_TYPE_ZEN);
        list.add(RecordInfoBase.RECORD_TYPE_SPORTS);
        list.add(RecordInfoBase.RECORD_TYPE_SYMPTOM);
        list.add(RecordInfoBase.RECORD_TYPE_BAD_HABIT);
        list.add(RecordInfoBase.RECORD_TYPE_GOOD_HABIT);
        list.add(RecordInfoBase.RECORD_TYPE_NOTE);
        mAllRecordMap.put(RECORD_GROUP_OTHER, list);
    }

    private void initAllRecordList() {
        mAllRecordList = new ArrayList<>();
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_GONG);
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_GUO);
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_ZEN);
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_SPORTS);
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_SYMPTOM);
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_BAD_HABIT);
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_GOOD_HABIT);
        mAllRecordList.add(RecordInfoBase.RECORD_TYPE_NOTE);
    }

    /**
     * Returns null for any group id other than the two constants.
     */
    public String getRecordGroupName(int groupId) {
        Context ctx = PreceptsApplication.getInstance();
        switch (groupId) {
            case RECORD_GROUP_GONG_GUO_GE: return ctx.getString(R.string.record_group_gongguoge);
            case RECORD_GROUP_OTHER: return ctx.getString(R.string.record_group_other);
        }
        return null;
    }

    public void updateCustom() {
        mCustomRecordMap.clear();
        mCustomRecordList.clear();
        // SparseArray keeps its keys in ascending order, so group 101 is walked before group 200,
        // and the custom list follows that order.
        for (int i=0; i < mAllRecordMap.size(); i++) {
            int groupId = mAllRecordMap.keyAt(i);
            List<Integer> list = mAllRecordMap.get(groupId);
            for (int recordId : list) {
                boolean checked = RecordExpandConfigPreferences.getInstance().isRecordExpandCheck(recordId);
                if (checked) {
                    // Groups with no checked record get no entry in mCustomRecordMap.
                    addCustomRecord(groupId, recordId);
                    mCustomRecordList.add(recordId);
                }
            }
        }
        sendRecordCustomChangeBrocast();
    }

    /**
     * The first argument is used as the group key in mCustomRecordMap; a record id already in that
     * group's list is not added again.
     */
    private void addCustomRecord(int recordType, int recordId) {
        List<Integer> list = mCustomRecordMap.get(recordType);
        if (list == null) {
            list = new ArrayList<>();
            mCustomRecordMap.put(recordType, list);
        }
        if (list.contains(recordId)) {
            return;
        }
        list.add(recordId);
    }

    /**
     * Returns null for ids outside the eight known records.
     */
    public String getRecordName(int recordId) {
        Context ctx = PreceptsApplication.getInstance();
        String name = null;
        switch (recordId) {
            case RecordInfoBase.RECORD_TYPE_GONG: name = ctx.getString(R.string.record_rxys); break;
            case RecordInfoBase.RECORD_TYPE_GUO: name = ctx.getString(R.string.record_mrfs); break;
            case RecordInfoBase.RECORD_TYPE_ZEN: name = ctx.getString(R.string.record_zen); break;
            case RecordInfoBase.RECORD_TYPE_SPORTS: name = ctx.getString(R.string.record_sports); break;
            case RecordInfoBase.RECORD_TYPE_SYMPTOM: name = ctx.getString(R.string.record_symptom); break;
            case RecordInfoBase.RECORD_TYPE_BAD_HABIT: name = ctx.getString(R.string.record_bad_habit); break;
            case RecordInfoBase.RECORD_TYPE_GOOD_HABIT: name = ctx.getString(R.string.record_good_habit); break;
            case RecordInfoBase.RECORD_TYPE_NOTE: name = ctx.getString(R.string.record_note); break;
        }
        return name;
    }

    /**
     * Every known record is written: ids in the list are set checked and all others unchecked, so
     * a null list unchecks everything. Always returns true.
     */
    public boolean setRecordCustom(List<Integer> list) {
        RecordExpandConfigPreferences pref = RecordExpandConfigPreferences.getInstance();
        // 选入的设为true
        for (int recordId : mAllRecordList) {
            boolean checked = list == null? false : list.contains(recordId);
            pref.setRecordExpandCheck(recordId, checked);
        }

        updateCustom();

        return true;
    }
    private static void sendRecordCustomChangeBrocast(){
        Intent intent = new Intent("com.meldetro.precepts.record_expand_custom_checked_change");
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    public interface CallBack {
        void onOk();
        void onCancel();
    }
}
