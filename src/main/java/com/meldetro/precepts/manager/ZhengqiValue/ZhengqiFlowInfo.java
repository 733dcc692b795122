/*
 * Scores one ten-day window of records. The constructor stores the records, window index, starting
 * value and date bounds. calculateData then sums the four kinds of counts over records that carry
 * a RecordInfo. updateValue turns those counts into weighted deductions, a clamped end value and
 * the list of record types that occurred. initDelValue must set the weights before updateValue
 * runs, and all results are fixed at construction.
 */
package com.meldetro.precepts.manager.ZhengqiValue;

import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个flow 为十天内的记录，计算正气值变化
 */
public class ZhengqiFlowInfo {

    private static final float DEL_VALUE_ZIWEI = -3;   //自慰扣分
    private static final float DEL_VALUE_FANGSHI = -3;   //放逝扣分
    private static final float DEL_VALUE_YIJING = -1;   //遗精扣分
    private static final float DEL_VALUE_KANHUANG = -1;   //看黄扣分

    private float oriValue = 0;    //计算初值
    private float value = 0;       //计算结束值

    private int zwTimes = 0;   //自慰次数
    private float zwValue = 0;    //自慰总共扣除正气值
    private int fsTimes = 0;    //放逝次数
    private float fsValue = 0;     //放逝总共扣除正气值
    private int yjTimes = 0;    //遗精次数
    private float yjValue = 0;     //遗精总共扣除正气值
    private int khTimes = 0;    //看黄次数
    private float khValue = 0;     //看黄总共扣除正气值
    private float valueChange = 0;    //正气值变化
    private float zwDelValue = 0;   //自慰扣分
    private float fsDelValue = 0;   //放逝扣分
    private float yjDelValue = 0;   //遗精扣分
    private float khDelValue = 0;   //看黄扣分
    private int startCalendarNum = 0;
    private int endCalendarNum = 0;

    private List<Integer> timesNonzeroRecords = null;//recordType 非0次数的记录类型组成的list

    private List<RecordInfoUnion> recordList = null;

    /**
     * Runs from 0 for the newest window to 9 for the oldest, as set by ZhengqiCalculator, and
     * scales every deduction.
     */
    private int Index10Days = 0;

    public ZhengqiFlowInfo(List<RecordInfoUnion> recordInfoList, int index10Days, float start, int startCalendarNum, int endCalendarNum) {
        this.oriValue = start;
        this.recordList = recordInfoList;
        this.Index10Days = index10Days;
        this.startCalendarNum = startCalendarNum;
        this.endCalendarNum = endCalendarNum;
        timesNonzeroRecords = new ArrayList<Integer>();
        calculateData();
    }

    private void calculateData() {
        initDelValue();
        for (RecordInfoUnion recordInfoUnion : this.recordList) {
            RecordInfo recordInfo = recordInfoUnion.getRecordInfo();
            // Records without a RecordInfo still count toward getSignDays but add no deductions.
            if (recordInfo == null) {
                continue;
            }
            this.zwTimes += recordInfo.getZiwei();
            this.fsTimes += recordInfo.getFangshi();
            this.yjTimes += recordInfo.getYijing();
            this.khTimes += recordInfo.getKanhuang();
        }

        updateValue();
    }

    public void initDelValue() {
        // ratio = (10 - index) / 10, so newer windows weigh more. Index 0 gives 1.0, making each
        // ziwei cost -3; index 9 gives 0.1, making it cost -0.3.
        float ratio = MathUtil.divide(MathUtil.floatSub(10, Index10Days), 10);
        zwDelValue = MathUtil.multiply(ratio, DEL_VALUE_ZIWEI);
        fsDelValue = MathUtil.multiply(ratio, DEL_VALUE_FANGSHI);
        yjDelValue = MathUtil.multiply(ratio, DEL_VALUE_YIJING);
        khDelValue = MathUtil.multiply(ratio, DEL_VALUE_KANHUANG);
    }

    public int getIndex10Days() {
        return Index10Days;
    }

    /**
     * Counts every record in the window, including those without a RecordInfo.
     */
    public int getSignDays() {
        return this.recordList.size();
    }

    public int getStartCalendarNum() {
        return startCalendarNum;
    }

    public int getEndCalendarNum() {
        return endCalendarNum;
    }

    public float getValue() {
        return value;
    }

    public int getZwTimes() {
        return zwTimes;
    }

    public int getFsTimes() {
        return fsTimes;
    }

    public int getYjTimes() {
        return yjTimes;
    }

    public int getKhTimes() {
        return khTimes;
    }

    public float getZwValue() {
        return zwValue;
    }

    public float getFsValue() {
        return fsValue;
    }

    public float getYjValue() {
        return yjValue;
    }

    public float getKhValue() {
        return khValue;
    }

    public float getValueChange() {
        return valueChange;
    }

    public List<Integer> getTimesNonzeroRecords() {
        return timesNonzeroRecords;
    }

    private void updateValue() {
        // Resets the derived fields first so that the result depends only on the current counts
        // and weights, even if this method runs again.
        this.timesNonzeroRecords.clear();
        this.valueChange = 0;
        this.value = this.oriValue;

        zwValue = MathUtil.multiply(zwTimes, zwDelValue);
        valueChange = MathUtil.floatAdd(valueChange, zwValue);

        fsValue = MathUtil.multiply(fsTimes, fsDelValue);
        valueChange = MathUtil.floatAdd(valueChange, fsValue);

        yjValue = MathUtil.multiply(yjTimes, yjDelValue);
        valueChange = MathUtil.floatAdd(valueChange, yjValue);

        khValue = MathUtil.multiply(khTimes, khDelValue);
        valueChange = MathUtil.floatAdd(valueChange, khValue);

        // Example for index 0 starting at 100: 2 ziwei and 1 kanhuang give -6 and -1, so
        // valueChange is -7 and value is 93.
        this.value = MathUtil.floatAdd(this.value, valueChange);
        // The end value is clamped to 0..100, so one heavy window cannot push later windows below
        // zero; valueChange keeps the unclamped change.
        if (this.value < 0) {
            this.value = 0;
        } else {
            if (this.value > 100) {
                this.value = 100;
            }
        }

        // 记录类型：0 自慰，1 放逝，2 看黄，4 遗精
        if (this.zwTimes > 0) {
            // Each type is added at most once, in the order ziwei, fangshi, kanhuang, yijing,
            // however large its count.
            this.timesNonzeroRecords.add(RecordInfoBase.RECORD_TYPE_ZIWEI);
        }
        if (this.fsTimes > 0) {
            this.timesNonzeroRecords.add(RecordInfoBase.RECORD_TYPE_FANGSHI);
        }

        if (this.khTimes > 0) {
            this.timesNonzeroRecords.add(RecordInfoBase.RECORD_TYPE_KANHUANG);
        }

        if (this.yjTimes > 0) {
            this.timesNonzeroRecords.add(RecordInfoBase.RECORD_TYPE_YIJING);
        }
    }
}
