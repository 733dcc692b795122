/*
 * Fills in missing daily check-in records on its own. This happens only when the auto sign-in
 * preference is on and record data has loaded. It scans from a start day through today and
 * batch-signs each day that has no record. The start day is the latest of three days: nine days
 * ago, the first check-in day, and the day after the last auto sign-in, all read from
 * CommonPreferences. After the scan, today is saved as the new last auto sign-in day.
 */
package com.meldetro.precepts.helper;

import android.content.Context;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 打卡补签助手
 */
public class RecordSignInHelper {

    /**
     * Returns how many days were signed in. It returns 0 when the feature is off, data isn't
     * loaded, no first check-in day is stored, or nothing was missing.
     */
    public static int autoSignIn(Context context) {
        if (!CommonPreferences.getInstance().isRecordAutoSignIn()) {
            return 0;
        }
        if (!RecordDataManager.getInstance().isDataLoaded()) {
            return 0;
        }
        // Calendar numbers are compared with < and <= below, so later days must give larger
        // numbers.
        int todayNum = CalendarHelper.getCalendarNum(Calendar.getInstance());
        //往前补9天
        int endNum = getDaysAgoCalendarNum(9);
        //取打卡开始的日期
        int start = CommonPreferences.getInstance().getFirstStartCalendarNum();
        // A negative first-start value means check-ins never began, so there is nothing to fill
        // in.
        if (start < 0) {
            return 0;
        }
        //取一个靠后的日期
        if (endNum < start) {
            endNum = start;
        }
        //上次自动补签的日期
        int lastAutoNum = CommonPreferences.getInstance().getLastAutoSignInCalendarNum();
        //取靠后的值
        if (endNum <= lastAutoNum) {
            // Skips days already covered by an earlier run. If the last run was two days ago, the
            // scan covers only yesterday and today. If it was today, endNum passes todayNum and
            // the loop never runs.
            endNum = CalendarHelper.getTomorrowCalendarNumBy(lastAutoNum);
        }

        Calendar calendar = CalendarHelper.getCalendar(endNum);
        List<Integer> signList = new ArrayList<>();
        // Inclusive of today. The scan walks at most ten days, from nine days ago through today.
        while (endNum <= todayNum) {
            if (RecordDataManager.getInstance().getRecord(endNum) == null) {
                //打卡数据为空，就补打卡
                signList.add(endNum);
            }
            calendar.add(Calendar.DATE, 1); // 循环往后加一天
            endNum = CalendarHelper.getCalendarNum(calendar); //再取calendarNum
        }
        // The toast and the value refresh happen only when at least one day was actually added.
        if (!signList.isEmpty()) {
            RecordDataManager.getInstance().batchSignIn(signList);
            Toast.makeText(context, context.getString(R.string.auto_sign_in_days, signList.size()), Toast.LENGTH_SHORT).show();
            //正能量值数据更新
            ZhengqiValueManager.getInstance().updateValue();
        }

        //补打卡结束后，记录最后一天
        int lastNum = CalendarHelper.getTodayCalendarNum();
        // Saved even when nothing was signed, so the next call starts after today.
        CommonPreferences.getInstance().setLastAutoSignInCalendarNum(lastNum);
        return signList.size();
    }

    /**
     * Shifts the current date back by the given number of days. For days = 9 it returns the number
     * for nine days ago.
     */
    private static int getDaysAgoCalendarNum(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return CalendarHelper.getCalendarNum(calendar);
    }
}
