/*
 * Scans every record up to today in ascending calendar order, splits the days into runs of chijie
 * (持戒) days, and reports the latest closed run as the current period and the longest as the
 * maximum. A run closes on a non-chijie day or on a gap of more than five days with no records.
 * Before the scan, fake non-chijie days are added just before the first record and for tomorrow,
 * so the first and last runs also get closed. isStop() can abort the scan at any record and return
 * the partial result. The maximum is kept only when it reaches 10 days.
 */
package com.meldetro.precepts.manager;

import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.manager.ZhengqiValue.INotifyStop;
import com.meldetro.precepts.manager.ZhengqiValue.bean.ChijieDaysInfo;
import com.meldetro.precepts.manager.ZhengqiValue.bean.MaxChijieDaysInfo;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.List;

// 计算最大持戒天数。
public abstract class MaxChijieDaysCalculator implements INotifyStop {
    public ChijieDaysInfo calculate() {
        MaxChijieDaysInfo maxChijieDaysInfo = new MaxChijieDaysInfo();
        ChijieDaysInfo result = new ChijieDaysInfo();
        List<RecordInfoUnion> list = RecordDataManager.getInstance().
                getAllDataListByCaleAscExcludeFuture();
        // With no records both the current period and the maximum stay unset; this check also
        // keeps addFalseDataForMaxDaysCalc from reading index 0 of an empty list.
        if (list.isEmpty()) {
            return result;
        }
        // A value of 0 means "none yet": no previous record for lastCalendarDay, and no open run
        // for currStartCalendarNum, which updateMaxChijieDaysInfo then ignores.
        int lastCalendarDay = 0;
        int currStartCalendarNum = 0, currEndCalendarNum = 0;
        // 第一，最后各新增假数据，以避免边界的持戒天数统计错误
        int tomorrowCalendarNum = addFalseDataForMaxDaysCalc(list);

        // 第二，遍历list，求最大持戒天数及区间，求当期持戒天数及区间
        for (int i=0; i<=list.size()-1; i++) {
            // Stopping returns what has been settled so far; the maximum is never set on this
            // path.
            if (isStop()) {
                return result;
            }
            RecordInfoUnion recordInfoUnion = list.get(i);
            RecordInfo recordInfo = recordInfoUnion.getRecordInfo();
            // 当检测到有space，要自动结算上一段持戒
            if (lastCalendarDay > 0) { // lastCalendarDay=0表示为第一天
                int spaceDays = CalendarHelper.getBetweenDays(lastCalendarDay,
                        recordInfo.getCalendarNum()) - 1;
                // When more than five days have no record, the open run ends on the day after the
                // last recorded day, and the current record starts a new run.
                if (spaceDays > 5) {
                    currEndCalendarNum = CalendarHelper.getTomorrowCalendarNumBy(
                            lastCalendarDay);
                    updateMaxChijieDaysInfo(result, maxChijieDaysInfo, currStartCalendarNum,
                            currEndCalendarNum);
                    currStartCalendarNum = recordInfo.getCalendarNum();
                }
            }
            lastCalendarDay = recordInfo.getCalendarNum();
            // 检测到该天非持戒，要自动结算持戒
            if (!recordInfo.isChijie()) {
                // 非持戒数据晚于明天，前面的持戒已处理过，到此退出即可
                if (recordInfo.getCalendarNum() > tomorrowCalendarNum) {
                    // Only the tomorrow entry or earlier days can close a run, so scanning stops
                    // at a non-chijie day after tomorrow.
                    break;
                }
                currEndCalendarNum = recordInfo.getCalendarNum();
                updateMaxChijieDaysInfo(result, maxChijieDaysInfo, currStartCalendarNum,
                        currEndCalendarNum);
                // The next run starts on the day after the non-chijie day. At i=0 the fake
                // yesterday closes a run with start 0, which is ignored, and the start becomes the
                // first real record day.
                currStartCalendarNum = CalendarHelper.getTomorrowCalendarNumBy(currEndCalendarNum);
            }
        }
        // 结果集只保留>=10的最大持戒天数
        result.setMaxChijieDaysInfo(maxChijieDaysInfo.getChijieDaysNum() < 10? null : maxChijieDaysInfo);

        return result;
    }

    /**
     * Every closed run overwrites the current period, so after the loop it holds the last closed
     * run. The maximum is taken on the first run and then on any run at least as long, so ties go
     * to the later run.
     */
    private void updateMaxChijieDaysInfo(ChijieDaysInfo result, MaxChijieDaysInfo info,
                                         int startDay, int endDay) {
        if (startDay > 0) {
            int daysNum = CalendarHelper.getBetweenDays(startDay, endDay);
            result.setCurrPeriodData(startDay, endDay, daysNum);
            if (info.getChijieCalendarEnd() == 0 || daysNum >= info.getChijieDaysNum()) {
                info.setCurrPeriodData(startDay, endDay, daysNum);
            }
        }
    }

    /**
     * Returns tomorrow's calendar number, which calculate uses as its cut-off for non-chijie days.
     */
    private int addFalseDataForMaxDaysCalc(List<RecordInfoUnion> list) {
        RecordInfoUnion first = list.get(0);
        int firstCalendarNum = first.getCalendarNum();
        int yesterCalendarNum = CalendarHelper.getYesterDayCalendarNumBy(firstCalendarNum);
        list.add(0, new RecordInfoUnionFalse(yesterCalendarNum));
        int tomorrowCalendarNum = CalendarHelper.getTomorrowDayCalendarNum();
        list.add(new RecordInfoUnionFalse(tomorrowCalendarNum));
        return tomorrowCalendarNum;
    }

    /**
     * A record built only for this calculation; its constructor gives it a ziwei value so that it
     * counts as a non-chijie day.
     */
    private static class RecordInfoUnionFalse extends RecordInfoUnion {
        public RecordInfoUnionFalse(int calendarNum) {
            super(calendarNum);
            // 最大持戒天数计算，内部使用，需构造非持戒
            this.getRecordInfo().setZiwei(1);
        }
    }
}
