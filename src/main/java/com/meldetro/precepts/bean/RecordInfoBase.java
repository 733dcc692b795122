/*
 * Defines integer codes for each record type and static lookups that map a code to its
 * description, display name and drawable icon. It also holds the calendar day number an instance
 * belongs to. Names and most descriptions come from string resources, read through the application
 * singleton's context. Descriptions for the label-based types come from the expand-label custom
 * manager instead. Any code not listed falls through to an empty string, or to 0 for icons.
 */
package com.meldetro.precepts.bean;

import android.content.Context;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.RecordExpandLabelCustomManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

abstract public class RecordInfoBase
{
    //<--------------------------待办事项类型----------------
    public static final int RECORD_TYPE_ZIWEI = 0;
    public static final int RECORD_TYPE_FANGSHI = 1;
    public static final int RECORD_TYPE_KANHUANG = 2;
    public static final int RECORD_TYPE_YIYIN = 3;
    public static final int RECORD_TYPE_YIJING = 4;
    public static final int RECORD_TYPE_YUWANG = 5;

    //筑基
    public static final int RECORD_TYPE_GONG = 101;
    public static final int RECORD_TYPE_GUO = 102;

    /**
     * 禅
     */
    public static final int RECORD_TYPE_ZEN = 103;

    /**
     * 基础习惯：运动
     */

    public static final int RECORD_TYPE_SPORTS = 104;

    /**
     * 基础习惯：症状
     */
    public static final int RECORD_TYPE_SYMPTOM = 105;

    /**
     * 基础习惯：坏习惯有无
     */
    public static final int RECORD_TYPE_BAD_HABIT = 106;

    /**
     * 基础习惯：好习惯有无
     */
    public static final int RECORD_TYPE_GOOD_HABIT = 107;

    /**
     * 基础习惯：笔记
     */
    public static final int RECORD_TYPE_NOTE = 108;

    /**
     * Day key of the record; both constructors overwrite the default 0.
     */
    protected int calendarNum = 0;
    public RecordInfoBase(int calendarNum) {
        this.calendarNum = calendarNum;
    }
    /**
     * The year, month and day are turned into a single number by CalendarHelper.getCalendarNum, so
     * its encoding decides what this holds.
     */
    public RecordInfoBase(int year, int month, int day) {
        this.calendarNum = CalendarHelper.getCalendarNum(year, month, day);
    }
    public int getCalendarNum() {
        return calendarNum;
    }
    /**
     * Copies only the calendar number. obj must be non-null because its getter is called directly.
     */
    public void clone(RecordInfoBase obj) {
        calendarNum = obj.getCalendarNum();
    }

    /**
     * 是否戒律的类型
     */
    public static boolean isChijieType(int type) {
        // Linear scan over the configured type array that returns on the first match. Membership
        // is decided by that array, not by the constants above, and an empty array makes every
        // type false.
        for (int cType : RecordConfig.getAllRecordTypeArray()) {
            if (type == cType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取戒律说明
     */
    public static String getDesc(int type) {

        // Starts empty, so an unknown type and RECORD_TYPE_NOTE both return "".
        String desc = "";
        // Strings are resolved through the application context, so they follow its current locale.
        Context context = PreceptsApplication.getInstance();

        switch (type) {
            case RECORD_TYPE_ZIWEI:
                desc = context.getString(R.string.record_ziwei_desc2);
                break;
            case RECORD_TYPE_FANGSHI:
                desc = context.getString(R.string.record_fangshi_desc2);
                break;
            case RECORD_TYPE_KANHUANG:
                desc = context.getString(R.string.record_kanhuang_desc2);
                break;
            case RECORD_TYPE_YIYIN:
                desc = context.getString(R.string.record_yiyin_desc2);
                break;
            case RECORD_TYPE_YIJING:
                desc = context.getString(R.string.record_yijing_desc2);
                break;
            case RECORD_TYPE_YUWANG:
                desc = context.getString(R.string.record_yuwang_desc2);
                break;
            // GONG and GUO return fixed literals rather than resources, so they do not change with
            // the locale.
            case RECORD_TYPE_GONG:
                desc = "勿以善小而不为";
                break;
            case RECORD_TYPE_GUO:
                desc = "勿以恶小而为之";
                break;
            // These five cases ask the label manager for the type's label string. They are the
            // same five types that isLabelType accepts.
            case RECORD_TYPE_ZEN:
                desc = RecordExpandLabelCustomManager.getInstance().getLabelsString(type);
                break;
            case RECORD_TYPE_SPORTS:
                desc = RecordExpandLabelCustomManager.getInstance().getLabelsString(type);
                break;
            case RECORD_TYPE_SYMPTOM:
                desc = RecordExpandLabelCustomManager.getInstance().getLabelsString(type);
                break;
            case RECORD_TYPE_GOOD_HABIT:
                desc = RecordExpandLabelCustomManager.getInstance().getLabelsString(type);
                break;
            case RECORD_TYPE_BAD_HABIT:
                desc = RecordExpandLabelCustomManager.getInstance().getLabelsString(type);
                break;
            case RECORD_TYPE_NOTE:
                desc = "";
                break;
        }

        return desc;
    }

    //简约名字
    public static String getRecordName(int type) {
        // Short form: delegates with detail set to false.
        return getRecordName(type, false);
    }

    //更详细名字
    public static String getRecordName(int type, boolean detail) {

        // Stays empty for any type not matched below.
        String name = "";
        Context context = PreceptsApplication.getInstance();

        switch (type) {
            case RECORD_TYPE_ZIWEI:
                name = context.getString(R.string.record_ziwei);
                break;
            case RECORD_TYPE_FANGSHI:
                name = context.getString(R.string.record_fangshi);
                break;
            case RECORD_TYPE_KANHUANG:
                name = context.getString(R.string.record_kanhuang);
                break;
            case RECORD_TYPE_YIYIN:
                name = context.getString(R.string.record_yiyin);
                break;
            case RECORD_TYPE_YIJING:
                name = context.getString(R.string.record_yijing);
                break;
            case RECORD_TYPE_YUWANG:
                // YUWANG is the only type whose name depends on detail: true picks
                // record_yuwang_limit, false picks record_yuwang.
                name = context.getString(detail ? R.string.record_yuwang_limit : R.string.record_yuwang);
                break;
            case RECORD_TYPE_GONG:
                name = context.getString(R.string.record_rxys);
                break;
            case RECORD_TYPE_GUO:
                name = context.getString(R.string.record_mrfs);
                break;
            case RECORD_TYPE_ZEN:
                name = context.getString(R.string.record_zen);
                break;
            case RECORD_TYPE_SPORTS:
                name = context.getString(R.string.record_sports);
                break;
            case RECORD_TYPE_SYMPTOM:
                name = context.getString(R.string.record_symptom);
                break;

            case RECORD_TYPE_GOOD_HABIT:
                name = context.getString(R.string.record_good_habit);
                break;
            case RECORD_TYPE_BAD_HABIT:
                name = context.getString(R.string.record_bad_habit);
                break;

            case RECORD_TYPE_NOTE:
                name = context.getString(R.string.record_note);
                break;
        }

        return name;
    }

    /**
     * Maps a type to its drawable, or returns 0 for any other code. 0 is not a valid Android
     * resource id.
     */
    public static int getIconResId(int type) {
        switch (type) {
            case RECORD_TYPE_ZIWEI: return R.drawable.record_ziwei;
            case RECORD_TYPE_FANGSHI: return R.drawable.record_fangshi;
            case RECORD_TYPE_KANHUANG: return R.drawable.record_kanhuang;
            case RECORD_TYPE_YIYIN: return R.drawable.record_yiyin;
            case RECORD_TYPE_YIJING: return R.drawable.record_yijing;
            case RECORD_TYPE_YUWANG: return R.drawable.record_yuwang;
            case RECORD_TYPE_GONG: return R.drawable.record_gong;
            case RECORD_TYPE_GUO: return R.drawable.record_guo;
            case RECORD_TYPE_ZEN: return R.drawable.record_zen;
            case RECORD_TYPE_SPORTS: return R.drawable.record_sports;
            case RECORD_TYPE_SYMPTOM: return R.drawable.record_symptom;

            case RECORD_TYPE_GOOD_HABIT: return R.drawable.record_good_habit;
            case RECORD_TYPE_BAD_HABIT: return R.drawable.record_bad_habit;

            case RECORD_TYPE_NOTE: return R.drawable.record_note;
        }
        return 0;
    }


    /**
     * True for ZEN, SPORTS, SYMPTOM, BAD_HABIT and GOOD_HABIT, the types whose getDesc comes from
     * labels. NOTE and all the precept types are false.
     */
    public static boolean isLabelType(int type) {
        return type == RECORD_TYPE_ZEN  //禅标签
                || type == RECORD_TYPE_SPORTS //运动标签
                || type == RECORD_TYPE_SYMPTOM //症状标签
                || type == RECORD_TYPE_BAD_HABIT //坏习惯标签
                || type == RECORD_TYPE_GOOD_HABIT; //好习惯标签
    }
}
