/*
 * Holds, as a process-wide singleton, which statistics chart range is shown (week, month or year),
 * the year and month being paged through, and the string resource for the chart scale. setMode
 * switches the range, resets the shown year and month to the current date and picks the scale
 * resource; changeDate then pages the month or year, and getShowDate and getStrScaleCurrent build
 * labels through the application context. Week mode has no paging, and its label ignores the shown
 * date.
 */
package com.meldetro.precepts.ui.helper;

import android.content.Context;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;

import java.util.Calendar;

public class StatisticsChartMode {
    /**
     * Created lazily on the first getInstance; after resetInstance the next call starts again in
     * week mode at the current month.
     */
    static private StatisticsChartMode mInstance = null;
    
    static public final int MODE_WEEK = 1;
    static public final int MODE_MONTH = 2;
    static public final int MODE_YEAR = 3;
    private int mode = MODE_WEEK;

    // 可左右翻页月、年时，显示哪年哪月
    private int showYear = 0;
    private int showMonth = 0; // 1~12
    
    // 如 "天"、"周"、"月"
    private int mStrScaleFormatId = R.string.day;

    /**
     * Going through setMode instead of relying on field defaults fills showYear and showMonth and
     * switches the scale resource to R.string.week.
     */
    private StatisticsChartMode(){
        setMode(MODE_WEEK);
    }

    public static StatisticsChartMode getInstance(){
        if(null == mInstance){
            mInstance = new StatisticsChartMode();
        }

        return mInstance;
    }

    public static void resetInstance(){
        mInstance = null;
    }
    
    public int getMode(){
        return mode;
    }

    private void resetShowDate(){
        Calendar calendar = Calendar.getInstance();
        showYear = calendar.get(Calendar.YEAR);

        // +1 是因为 Calendar从0计数（0是1月） ，习惯上我们从 1月计数 
        showMonth = calendar.get(Calendar.MONTH) + 1;   // 1~12
    }
    
    public void setMode(int mode){
        this.mode = mode;
        // Every mode change, including setting the same mode again, throws away the paged date and
        // returns to the current month.
        resetShowDate();
        switch (mode){
            case MODE_WEEK:
                mStrScaleFormatId = R.string.week;
                break;
            case MODE_MONTH:
                mStrScaleFormatId = R.string.day;
                break;
            case MODE_YEAR:
                mStrScaleFormatId = R.string.month;
                break;
            default:
                break;
        }
    }

    // 格式如： 本周    2018年5月   2018年   等 
    public String getShowDate(){
        Context context = PreceptsApplication.getInstance();

        String strDate = "";
        switch (mode){
            case MODE_WEEK:
                strDate = context.getString(R.string.statistics_date_week);
                break;
            case MODE_MONTH:
                // Year and month are passed as format arguments to the localized resource string.
                strDate = context.getString(R.string.statistics_date_month, showYear, showMonth);
                break;
            case MODE_YEAR:
                strDate = context.getString(R.string.statistics_date_year, showYear);
                break;
            default:
                break;
        }
        return strDate;
    }
    
    // 返回  Calendar 包含了 year, month. MM从0开始计数
    public Calendar getCurrentYMCalendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, showYear);
        // Day of month is 1 and time stays at today's value. Only year and month are meant to be read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, showMonth - 1);

        return calendar;
    }

    public void changeDate(boolean isLeft){
        switch (mode){
            case MODE_WEEK:
                break;
            case MODE_MONTH:
                // Month paging goes through a Calendar so stepping past December or January
                // adjusts the year; isLeft moves forward one month (or one year in year mode), the
                // other direction back one.
                Calendar calendar = getCurrentYMCalendar();
                if(isLeft) {
                    calendar.add(Calendar.MONTH, 1);
                }else {
                    calendar.add(Calendar.MONTH, -1);
                }
                // 更新showYear，showMonth
                showYear = calendar.get(Calendar.YEAR);
                showMonth = calendar.get(Calendar.MONTH) + 1;   // 1~12
                break;
            case MODE_YEAR:
                if(isLeft) {
                    showYear ++ ;
                }else {
                    showYear --;
                }
                break;
            default:
                break;
        }
    }
    
    public int getStrScaleFormatId(){
        return mStrScaleFormatId;
    }

    // 目前是在 本周  本日  本月
    public String getStrScaleCurrent(){
        Context context = PreceptsApplication.getInstance();

        String str = "";
        switch (mode){
            case MODE_WEEK:
                str = context.getString(R.string.current_week);
                break;
            case MODE_MONTH:
                str = context.getString(R.string.current_day);
                break;
            case MODE_YEAR:
                str = context.getString(R.string.current_month);
                break;
            default:
                break;
        }
        return str;
    }
}
