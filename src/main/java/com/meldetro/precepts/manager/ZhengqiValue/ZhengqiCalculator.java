/*
 * Computes the zhengqi value from the last 100 days of records. calculate() queries the records in
 * ascending calendar order and derives a starting value from the number of record days. It then
 * walks ten ten-day windows from oldest to newest, handing each window's records to a
 * ZhengqiFlowInfo whose end value seeds the next window. Subclasses supply isStop(), which is
 * polled once per window so that a superseded run can return null early.
 */
package com.meldetro.precepts.manager.ZhengqiValue;

import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.MathUtil;
import com.meldetro.precepts.dao.record.RecordDao;
import com.meldetro.precepts.manager.ZhengqiValue.bean.ZqValueInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class ZhengqiCalculator implements INotifyStop {
    private static final String TAG = ZhengqiCalculator.class.getSimpleName();

    private static final float SIGN_RATIO = 0.2f;   //签到对正气值的贡献系数

    public ZhengqiCalculator() {
    }

    /**
     * 返回正气值计算信息
     */
    public ZqValueInfo calculate() {

        List<RecordInfoUnion> recordInfoList = queryRecent100DaysRecords();
        //由于每天23:59非正式签到，所以可能出现99条记录情况，但今日是有记录的
        int signDays = recordInfoList.size();
        // Example: 99 records whose newest day is yesterday count as 100 days, so the sign value
        // is 20 and the starting value reaches 100.
        if (signDays == 99 && CalendarHelper.isYesterday(recordInfoList.get(recordInfoList.size() - 1).getCalendarNum())) {
            signDays = 100;
        }

        //先计算出签到正气值填入bean
        float zqsignValue = MathUtil.multiply(signDays, SIGN_RATIO);
        ZhengqiSignInfo signInfo = new ZhengqiSignInfo(signDays, zqsignValue);
        // With no records, the start and end calendar numbers stay 0, which getParamsMap treats as
        // "no data" for that source.
        if (!recordInfoList.isEmpty()) {
            int start = recordInfoList.get(0).getCalendarNum();
            int end = recordInfoList.get(recordInfoList.size() - 1).getCalendarNum();
            signInfo.setStartCalendarNum(start);
            signInfo.setEndCalendarNum(end);
        }

        //正气值初值 = 80 + 签到正气值
        float reverseValue = 80f + zqsignValue;

        //以十天为一个周期依次计算，每个周期的结束值作为下一周期的初值，新周期插入列表头部
        List<ZhengqiFlowInfo> zhengqiMonthInfoList = new ArrayList<>();
        Calendar beginCal = Calendar.getInstance();
        beginCal.add(Calendar.DAY_OF_MONTH, -100);
        // beginCal starts 100 days back, and each pass advances 1 day for start and 9 more for
        // end. So pass 0 covers today-99 to today-90 and pass 9 covers today-9 to today, matching
        // the query range.
        for (int i = 0; i < 10; i++) {
            if (isStop()) {
                return null;
            }
            /**一个周期tenDayInfoList内按calendar升序排列*/
            beginCal.add(Calendar.DAY_OF_MONTH, 1);
            int start = CalendarHelper.getCalendarNum(beginCal);
            beginCal.add(Calendar.DAY_OF_MONTH, 9);
            int end = CalendarHelper.getCalendarNum(beginCal);
            List<RecordInfoUnion> tenDayInfoList = getAndRemoveBeforeRecords(end, recordInfoList);
            // A window without records creates no flow entry, so the carried value passes
            // unchanged to the next window.
            if (tenDayInfoList.isEmpty()) {
                continue;
            }
            // 9 - i gives the oldest window index 9 and the newest index 0; ZhengqiFlowInfo
            // weights its deductions by that index.
            ZhengqiFlowInfo tinfo = new ZhengqiFlowInfo(tenDayInfoList, 9 - i, reverseValue, start, end);
            zhengqiMonthInfoList.add(0, tinfo);
            reverseValue = tinfo.getValue();
        }

        return new ZqValueInfo(reverseValue, zhengqiMonthInfoList, signInfo);
    }

    //从recordInfoList中取出<=beforetime的record，注意函数执行后recordInfoList中元素会被删除  升序排列
    public List<RecordInfoUnion> getAndRemoveBeforeRecords(int beforeCnum, List<RecordInfoUnion> recordInfoList) {
        List<RecordInfoUnion> fitKeepList = new ArrayList<>();
        for (RecordInfoUnion recordInfo : recordInfoList) {
            if (recordInfo.getCalendarNum() > beforeCnum) {
                break;
            }
            fitKeepList.add(recordInfo);
        }
        if (!fitKeepList.isEmpty()) {
            recordInfoList.removeAll(fitKeepList);
        }
        return fitKeepList;
    }

    public List<RecordInfoUnion> queryRecent100DaysRecords() {
        Calendar calendar = Calendar.getInstance();
        int end = CalendarHelper.getCalendarNum(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, -99);//算上今天总共计算100天
        int start = CalendarHelper.getCalendarNum(calendar);
        // calculate() and getAndRemoveBeforeRecords rely on this list being in ascending calendar
        // order.
        return RecordDao.getInstance().queryByCalendarOrder(start, end, true);
    }

}
