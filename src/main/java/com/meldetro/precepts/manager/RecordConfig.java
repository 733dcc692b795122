/*
 * Turns the user's chosen record types into a bitmask kept in CommonPreferences, and keeps the
 * matching list of types in the order of ALL_RECORD_TYPE_ARRAY. setRecordCustom writes the mask
 * and calls updateCustom. updateCustom rebuilds the list from the stored mask and sends the
 * record_custom_checked_change broadcast whenever the list is rebuilt.
 */
package com.meldetro.precepts.manager;

import android.content.Intent;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.List;

public class RecordConfig {

    private static RecordConfig mInstance = null;

    public static RecordConfig getInstance() {
        if( mInstance == null ){
            mInstance = new RecordConfig();
        }
        return mInstance;
    }

    /**
     * Bit flags for the six record types that getRecordFlag maps.
     */
    public static final int FLAG_RECORD_ZW                      =   0x1;
    public static final int FLAG_RECORD_FS                      =   0x2;
    public static final int FLAG_RECORD_KH                      =   0x4;
    public static final int FLAG_RECORD_YY                      =   0x8;
    public static final int FLAG_RECORD_YJ                      =   0x10;
    public static final int FLAG_RECORD_YW                      =   0x20;

    public static final int FLAG_RECORD_TYPE_ZEN               = 0x100;
    public static final int FLAG_RECORD_TYPE_SPORTS            = 0x200;
    public static final int FLAG_RECORD_TYPE_SYMPTOM           = 0x400;
    public static final int FLAG_RECORD_TYPE_BAD_HABIT         = 0x800;
    public static final int FLAG_RECORD_TYPE_NOTE              = 0x1000;

    public static final int FLAG_RECORD_TYPE_GONE              = 0x40;
    public static final int FLAG_RECORD_TYPE_GUO               = 0x80;

    /**
     * Starting the mask at -1 makes the first updateCustom rebuild the list; the empty-list check
     * also forces a rebuild on the first call.
     */
    private int mCustomRecordTypeMask = -1;
    private List<Integer> mCustomRecordTypeList = null;

    /**
     * This array sets the order of types in mCustomRecordTypeList.
     */
    private static final int[]    ALL_RECORD_TYPE_ARRAY = new int[]{0, 1, 4, 2, 5, 3};

    public static int[] getAllRecordTypeArray() {
        return ALL_RECORD_TYPE_ARRAY;
    }

    /**
     * For female users the YIJING type is removed from the cached list itself, so it stays out
     * until updateCustom rebuilds the list.
     */
    public List<Integer> getCustomRecordTypeList() {
        // 女性用户不显示记录类型4
        if (LoginManager.getInstance().isWoman())
            mCustomRecordTypeList.remove(Integer.valueOf(RecordInfoBase.RECORD_TYPE_YIJING));
        return mCustomRecordTypeList;
    }
    public boolean isRecordCustomChecked(int recordType) {
        if (recordType == RecordInfoBase.RECORD_TYPE_YIJING
                && LoginManager.getInstance().isWoman())
            return false;
        return mCustomRecordTypeList.contains(recordType);
    }

    private RecordConfig(){
        mCustomRecordTypeList = new ArrayList<>() ;
        updateCustom();
    }

    public void updateCustom() {
        int customMask = CommonPreferences.getInstance().getRecordTypeCustomMask();
        // A list left empty, for example by a zero mask, is rebuilt and broadcast again on every
        // call.
        if (mCustomRecordTypeList.isEmpty() || customMask != mCustomRecordTypeMask) {
            mCustomRecordTypeMask = customMask;
            mCustomRecordTypeList.clear();
            int[] recordTypeArray = getAllRecordTypeArray();
            for (int type : recordTypeArray) {
                int flag = getRecordFlag(type);
                // A type whose flag is 0 in getRecordFlag never passes this test.
                if ((flag & mCustomRecordTypeMask) > 0) {
                    mCustomRecordTypeList.add(type);
                }
            }
            sendRecordCustomChangeBrocast();
        }
    }

    /**
     * Returns false for null or empty input, or when the resulting mask equals the current one. In
     * that case nothing is stored and no broadcast is sent.
     */
    public boolean setRecordCustom(List<Integer> list) {
        if (list == null || list.isEmpty())
            return false;
        int customMask = 0;
        for (int recordType : list) {
            customMask |= getRecordFlag(recordType);
        }
        if (mCustomRecordTypeMask == customMask)
            return false;

        // The mask must be saved first, because updateCustom reads it back from preferences and
        // compares it with mCustomRecordTypeMask.
        CommonPreferences.getInstance().setRecordTypeCustomMask(customMask);
        updateCustom();
        return true;
    }
    private static void sendRecordCustomChangeBrocast(){
        Intent intent = new Intent("com.meldetro.precepts.record_custom_checked_change");
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    // 记录类型对应的标志位
    private int getRecordFlag(int type) {
        // Unknown types map to 0 and add nothing to a mask.
        switch (type) {
            case RecordInfoBase.RECORD_TYPE_ZIWEI: return FLAG_RECORD_ZW;
            case RecordInfoBase.RECORD_TYPE_FANGSHI: return FLAG_RECORD_FS;
            case RecordInfoBase.RECORD_TYPE_KANHUANG: return FLAG_RECORD_KH;
            case RecordInfoBase.RECORD_TYPE_YIYIN: return FLAG_RECORD_YY;
            case RecordInfoBase.RECORD_TYPE_YIJING: return FLAG_RECORD_YJ;
            case RecordInfoBase.RECORD_TYPE_YUWANG: return FLAG_RECORD_YW;
        }
        return 0;
    }

    public interface CallBack {
        void onOk();
        void onCancel();
    }
}
