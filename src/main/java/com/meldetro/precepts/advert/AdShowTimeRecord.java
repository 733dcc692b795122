package com.meldetro.precepts.advert;

import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * Daily count of main ad shows plus the last show time, persisted in preferences.
 */
public class AdShowTimeRecord {

    public int todayCalendarNum;
    public int todayShowMainAdTimes;
    public long lastMainShowTime;

    public static AdShowTimeRecord getFromLocal() {
        AdShowTimeRecord record = CommonPreferences.getInstance().getAdShowTimeRecord();
        if (record == null) {
            record = new AdShowTimeRecord();
        }
        // Zeroes the daily count when the stored day is not today.
        record.checkToday();
        return record;
    }


    public void saveToLocal() {
        CommonPreferences.getInstance().saveAdShowTimeRecord(this);
    }

    private void checkToday() {
        int todayNum = CalendarHelper.getTodayCalendarNum();
        if (todayCalendarNum==todayNum) {
            return;
        }
        todayCalendarNum = todayNum;
        todayShowMainAdTimes = 0;
    }

    public void onMainAdShow() {
        lastMainShowTime = System.currentTimeMillis();
        // Rolls over before incrementing, so a show after midnight counts as the new day's first.
        checkToday();
        todayShowMainAdTimes++;
        saveToLocal();
    }

    public void reset(){
        // Only admin channel builds can reset; elsewhere this does nothing.
        if(!Commons.isAdminChannel()){
            return;
        }
        lastMainShowTime = 0;
        checkToday();
        todayShowMainAdTimes = 0;
        saveToLocal();
        ToastHelper.showToast("已重置广告展示记录");
    }


    public int getTodayCalendarNum() {
        return todayCalendarNum;
    }

    public int getTodayShowMainAdTimes() {
        // Rechecks the day, so a record loaded yesterday reports 0 today.
        checkToday();
        return todayShowMainAdTimes;
    }

    public long getLastMainShowTime() {
        return lastMainShowTime;
    }
}
