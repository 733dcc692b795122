/*
 * Carries the sign-in part of a zhengqi calculation: how many record days fell in the 100-day
 * window, the value they contribute, and the first and last record days. ZhengqiCalculator fills
 * it, and getParamsMap reads its start day.
 */
package com.meldetro.precepts.manager.ZhengqiValue;

/**
 * 正气：签到计算信息
 */
public class ZhengqiSignInfo {
    /**
     * Equals the record count, except that 99 records ending yesterday are counted as 100.
     */
    private int signTimes = 0;
    private float signValue = 0;
    /**
     * Both calendar numbers stay 0 when the window had no records.
     */
    private int startCalendarNum = 0;
    private int endCalendarNum = 0;

    /****************************************************************************************
     *************************           构造函数          ********************************
     ****************************************************************************************/
    public ZhengqiSignInfo(int n, float signValue) {
        // signValue is computed by the caller as n times 0.2, so 100 days give 20.
        this.signTimes = n;
        this.signValue = signValue;
    }

    /****************************************************************************************
     *************************           get/set函数          ********************************
     ****************************************************************************************/
    public int getSignTimes() {
        return signTimes;
    }

    public float getSignValue() {
        return signValue;
    }

    public int getStartCalendarNum() {
        return startCalendarNum;
    }

    public void setStartCalendarNum(int start) {
        this.startCalendarNum = start;
    }

    public int getEndCalendarNum() {
        return endCalendarNum;
    }

    public void setEndCalendarNum(int end) {
        this.endCalendarNum = end;
    }
}
