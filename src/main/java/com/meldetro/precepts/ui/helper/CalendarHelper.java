/*
 * Converts between Calendar objects, date strings, epoch timestamps and calendarNum, an int packed
 * as year*10000+month*100+day, and answers day-relative questions on top of them. Most day
 * arithmetic unpacks a calendarNum with getYMD or getCalendar, moves a java.util.Calendar in the
 * device time zone, then packs it back with getCalendarNum(Calendar). The String-based today,
 * yesterday and tomorrow checks compare against the server's day from ServerTimeManager, while the
 * int and Calendar overloads use the device clock. The first-start date is read lazily from
 * CommonPreferences into two static fields that the getFirstStartApp getters and getAppUseDays
 * share. Relative-time labels (getTimeAgo, getIMMsgTime) choose a format by how far back a
 * millisecond timestamp lies from local midnight.
 */
package com.meldetro.precepts.ui.helper;

import android.text.TextUtils;

import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarHelper {

    /**
     * Year, month and day unpacked from the stored first-start calendarNum; null until the first
     * checkNeedUpdateFirstStartAppDate call loads it.
     */
    private static int [] firstStartAppDate = null;
    /**
     * Raw first-start calendarNum from preferences; stays -1 until loaded, and any value of 0 or
     * less makes getAppUseDays return 0.
     */
    private static int firstStartAppCalendarNum = -1;

    /**
     * 从 calendarNum(yyyyMMdd) 中取出年月，如 20160919 返回 201609
     * @param calendarNum
     * @return
     */
    public static int getYearMonthCalendarNum(int calendarNum){
        return calendarNum/100;
    }

    /**
     * 获取当前天的calendarNum
     * @return
     */
    public static int getTodayCalendarNum(){
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added before packing; this uses the device clock and
        // time zone, not server time.
        return getCalendarNum(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DATE));
    }
    /**
     * 将calendarNum 格式化成时间，如：9月28日
     * @param calendarNum
     * @param model 样式，如 MM月dd日
     * @return 解析失败返回空字符串
     */
    public static String formatCalendarNum(int calendarNum, String model){
        // Parses the int's decimal digits as yyyyMMdd, then reuses the same formatter with the
        // caller's pattern to print the parsed date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strTime = "";
        try {
            Date date = sdf.parse(calendarNum + "");
            sdf.applyPattern(model);
            strTime = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTime;
    }

    /**
     * 获取服务器当前天。没有同步服务器，就用当前天
     * @return
     */
    public static int getServerTodayCalendarNum(){
        // Without a server sync the device day is returned, so callers always get a calendarNum
        // either way.
        if(!ServerTimeManager.getInstance().isSync()){
            return getTodayCalendarNum();
        }
        // getServerTime is scaled by 1000, so it is in seconds; the resulting instant is then read
        // in the device's default time zone.
        long serverTimestamp = ServerTimeManager.getInstance().getServerTime()
                * 1000L;  // ms
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(serverTimestamp));
        return getCalendarNum(cal);
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(String strDate, String format){
        // 用服务器时间判断今天
        int serverCalendarNum = getServerTodayCalendarNum();
        // Empty or unparsable input yields 0, which never equals a real calendarNum, so the check
        // is false.
        int strCalendarNum = getCalendarNum(strDate, format);

        if(strCalendarNum == serverCalendarNum) return true;
        return false;
    }

    /**
     * 判断是否是昨天
     */
    public static boolean isYesterday(String strDate, String format){
        // 服务器今天日期
        int serverCalendarNum = getServerTodayCalendarNum();
        // 服务器昨天日期
        int serverYesterDayCalendarNum = getYesterDayCalendarNumBy(serverCalendarNum);
        // 判断是否相等
        int strCalendarNum = getCalendarNum(strDate, format);

        // Yesterday is derived from the server day through getCalendar and Calendar.add, so the
        // first of a month is compared with the last day of the previous month.
        if(strCalendarNum == serverYesterDayCalendarNum) return true;
        return false;
    }


    /**
     * 判断是否是明天
     */
    public static boolean isTomorrow(String strDate, String format){
        // 服务器今天日期
        int serverCalendarNum = getServerTodayCalendarNum();
        // 服务器明天日期
        int serverTomorrowCalendarNum = getTomorrowCalendarNumBy(serverCalendarNum);
        // 判断是否相等
        int strCalendarNum = getCalendarNum(strDate, format);

        if(strCalendarNum == serverTomorrowCalendarNum) return true;
        return false;
    }

    /**
     * 获得 calendarNum，即 yyyyMMdd:  20140823
     *
     * @param strDate     yyyy-MM-dd 类型的日期字符串
     * @param patternDate yyyy-MM-dd 转成功Date，再转换成calendar
     *                    上传需要API需要上传 calendarNum,主要作用是:没有时区差别，只是根据yyyy-MM-dd生成的值
     * @return
     */
    public static int getCalendarNum(String strDate, String patternDate) {
        // Either string empty returns 0, the same value as a parse failure, so callers cannot tell
        // the two apart.
        if (TextUtils.isEmpty(strDate) || TextUtils.isEmpty(patternDate)) {
            return 0;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(patternDate);
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (date == null) {
            return 0;
        }

        // The parsed Date is read back through a Calendar in the default zone, the same zone the
        // formatter parsed in, so the packed fields match the digits in the text.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return getCalendarNum(calendar);
    }

    /**
     * 从 calendarNum(yyyyMMdd)中提取出年
     * @param calendarNum
     * @return
     */
    public static int getYear(int calendarNum){
        return calendarNum/10000;
    }
    /**
     * 从 calendarNum(yyyyMMdd)中提取出月(1-12)
     * @param calendarNum
     * @return
     */
    public static int getMonth(int calendarNum){
        // %10000 strips the year digits and /100 drops the day: 20160919 becomes 919 and then 9.
        return (calendarNum%10000)/100;
    }
    /**
     * 从 calendarNum(yyyyMMdd)中提取出日(1-31)
     * @param calendarNum
     * @return
     */
    public static int getDay(int calendarNum){
        return calendarNum%100;
    }
    /**
     * 把日期字符串 "yyyy-MM-dd" 格式化成 "yyyy"
     * @param strDate
     * @return
     */
    public static int getYear(String strDate, String patternDate){
        // A string that fails to parse gives calendarNum 0, so this and the month and day string
        // overloads return 0.
        return getYear(getCalendarNum(strDate, patternDate));
    }
    /**
     *获取当前时间所对应的月份
     * @param strDate：日期字符串，如"2018-05-23"
     * @param  patternDate:格式，如yyyy-MM-dd
     * @return 5（当前月份）
     */
    public static int getMonth(String strDate, String patternDate){
        return getMonth(getCalendarNum(strDate, patternDate));
    }

    /**
     *获取当前时间所对应的天（对应日期在当前月的具体日期）
     * @param strDate：日期字符串，如"2018-05-23"
     * @param  patternDate:格式，如yyyy-MM-dd
     * @return 23（当前天）
     */
    public static int getDay(String strDate, String patternDate){
        return getDay(getCalendarNum(strDate, patternDate));
    }
    /**
     * 获得昨天的 calendarNum
     * @return
     */
    public static int getYesterdayCalendarNum() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls month and year, so on the first of a month this gives the previous
        // month's last day; the device clock decides what today is.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getCalendarNum(calendar);
    }

    /**
     * 将年YYYY和月MM合成一个数，如2016年8月合成201608
     * @param year
     * @param month
     * @return
     */
    public static int getCalendarNum(int year, int month){
        // Packs only year and month into six digits (yyyyMM), the same shape
        // getYearMonthCalendarNum returns; it is not interchangeable with the eight-digit yyyyMMdd
        // form.
        return year*100+month;
    }
    /**
     * 将年YYYY和月MM和日 合成一个数，如2016年8月1日合成20160801
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int getCalendarNum(int year, int month, int day){
        return year*10000+month*100+day;
    }
    /**
     * 获得某年某月所具有的天数
     *
     * @param year 如：2014
     * @param month  1~12
     * @return
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // Starting from day 1, roll moves DATE back one step without changing the month, wrapping
        // to the month's last day: February of a leap year gives 29, April gives 30.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 根据  yyyy 和 MM 获取Calendar,  MM是从1开始
     *
     * @param year
     * @param month 从1开始
     * @return
     */
    public static Calendar getCalendar(int year, int month, int day) {

        // Hour, minute and second stay those of the current moment, unlike getCalendar(int), which
        // zeroes them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year); //如 2016
        calendar.set(Calendar.MONTH, month - 1);//从 0 开始，  现在是 8月
        calendar.set(Calendar.DATE, day);
        return calendar;
    }

    /**
     * 根据  calendarNum(yyyyMMdd) 获取Calendar 对象
     * @param calendarNum
     * @return
     */
    public static Calendar getCalendar(int calendarNum) {

        int[] ymd = getYMD(calendarNum);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, ymd[0]); //如 2016
        // ymd[1] - 1 converts the 1-based month to Calendar's 0-based MONTH.
        calendar.set(Calendar.MONTH, ymd[1]-1);//从 0 开始，  现在是 8月
        calendar.set(Calendar.DATE, ymd[2]);

        // Zeroing the time of day puts every calendarNum at local midnight, which getBetweenDays
        // relies on to produce whole-day differences.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 从 Calendar 提取 calendarNum
     * @param calendar
     * @return
     */
    public static int getCalendarNum(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);

        //从0开始计算，加1为现在的月份
        int monthOfYear = calendar.get(Calendar.MONTH) + 1;

        int dayOfMonth = calendar.get(Calendar.DATE);

        return getCalendarNum(year, monthOfYear, dayOfMonth);
    }

    /**
     * 把calendarNum值 拆分成 年、月、日 数组
     * @param date yyyyMMdd
     * @return
     */
    public static int[] getYMD(int date) {
        int[] ymd = new int[3];
        // Splits with repeated %100 and /100: 20160801 gives day 1, then 201608 gives month 8,
        // then 2016 is left as the year.
        ymd[2] = date % 100;
        date = date / 100;
        ymd[1] = date % 100;
        ymd[0] = date / 100;
        return ymd;
    }

    /**
     * 判断指定calendarNum 是否是昨天
     * @param calendarNum
     * @return
     */
    public static boolean isYesterday(int calendarNum) {
        // Unlike isYesterday(String, String), this compares with the device clock, not server
        // time.
        return isYesterday(getCalendar(calendarNum));
    }
    /**
     * 是否是昨天
     *
     * @param calendar
     * @return
     */
    public static boolean isYesterday(Calendar calendar) {
        if (calendar == null) {
            return false;
        }

        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);

        return isSameDay(yesterdayCalendar, calendar);
    }

    /**
     * 判断指定calendarNum 是否是今天
     * @param calendarNum
     * @return
     */
    public static boolean isToday(int calendarNum) {
        return isToday(getCalendar(calendarNum));
    }
    /**
     * 是否是今天
     *
     * @param calendar
     * @return
     */
    public static boolean isToday(Calendar calendar) {
        if (calendar == null) {
            return false;
        }
        return isSameDay(Calendar.getInstance(), calendar);
    }

    /**
     * 是否是同一天
     *
     * @param calendar1
     * @param calendar2
     * @return
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // Compares only year, month and day-of-month, each read in its own Calendar's time zone;
        // time of day is ignored.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定年月的第一个星期一是当月的第几天
     * @param year
     * @param month 1~12
     * @return
     */
    public static int getFirstMondayInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DATE, 1);

        // 获取月份1号是星期几，1：星期天 4：星期三 7：星期六
        int day1Week = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) with Monday as 2, so 2 - day1Week is
        // the offset from the 1st to the Monday, negative when the 1st falls after Monday. A
        // Sunday 1st gives 1 and returns 2; a Monday 1st gives 0 and returns 1; a Saturday 1st
        // gives -5, corrected to 2, and returns 3.
        int day = 2- day1Week;

        // 修正
        if(day < 0) {
            day += 7;
        }
        return 1 + day ;
    }


    /**
     * 获取指定年月的最后一个星期日是当月的第几天
     * @param year
     * @param month 0~11   注意与 getFirstMondayInMonth 不同
     * @return
     */
    public static int getLastSundayInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // MONTH takes the argument as-is and the date then steps back from day 1, so the result
        // lies in the month just before MONTH value month; add rolls into the previous year when
        // needed.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);

        // 往前一天，最后一天
        calendar.add(Calendar.DATE, -1);

        // 最后一天是星期几，再减1，即距离上一个星期日的天数（1：星期天 7：星期六）
        int day1Week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // Subtracting (DAY_OF_WEEK - 1) from the last day lands on a Sunday: a last day 30 on a
        // Wednesday (4) gives 30 - 3 = 27, and a last day that is itself a Sunday is returned
        // unchanged.
        return calendar.get(Calendar.DATE) - day1Week;
    }

    /**
     * 获取指定年月的第一天
     * @param year
     * @param month 1~12
     * @return
     */
    public static int getFirstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DATE, 1);
        return getCalendarNum(calendar);
    }


    /**
     * 获取指定年月的最后一天
     * @param year
     * @param month 1~12
     * @return
     */
    public static int getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Setting the 0-based MONTH to the 1-based month selects the following month; stepping
        // back one day from its 1st gives the requested month's last day. Month 2 goes to March 1
        // and back to the end of February; month 12 rolls into January of the next year and back
        // to December 31.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);

        // 往前一天，最后一天
        calendar.add(Calendar.DATE, -1);
        return getCalendarNum(calendar);
    }

    /**
     * 获取calendarBegin和calendarEnd之间的天数
     * @param calendarBegin
     * @param calendarEnd
     * @return 天数
     */
    public static int getBetweenDays(Calendar calendarBegin, Calendar calendarEnd) {
        // Adding each calendar's zone and DST offset turns UTC millis into local wall-clock
        // millis, so a day with a DST shift still counts as one. Integer division truncates:
        // midnight to midnight gives exact days, other times drop the partial day, and an end
        // before the begin gives a negative count.
        long dayMs = PTimeUtil.d2ms(1);
        long beginMs = calendarBegin.getTimeInMillis() + calendarBegin.get(Calendar.ZONE_OFFSET)
                + calendarBegin.get(Calendar.DST_OFFSET);
        long endMs = calendarEnd.getTimeInMillis() + calendarEnd.get(Calendar.ZONE_OFFSET)
                + calendarEnd.get(Calendar.DST_OFFSET);
        return (int) ((endMs - beginMs) / dayMs);
    }

    /**
     * 计算 calendarNum(yyyyMMdd) 之间的天数
     * （不考虑时间。也就是说结果只可能是>=0的值）
     * 注意要求 calendarNumBegin <= calendarNumEnd
     * @param calendarNumBegin
     * @param calendarNumEnd
     * @return
     */
    public static int getBetweenDays(int calendarNumBegin, int calendarNumEnd){
        // getCalendar(int) pins both ends to local midnight, so the result is the exact number of
        // calendar days; reversed arguments give a negative result.
        return getBetweenDays(getCalendar(calendarNumBegin), getCalendar(calendarNumEnd));
    }

    /**
     * 获取 relativeDayCalendarNum 前一天日期 calendarNum
     * @param relativeDayCalendarNum
     * @return
     */
    public static int getYesterDayCalendarNumBy(int relativeDayCalendarNum){
        // Works from the given day instead of the device's today, which is how isYesterday(String,
        // String) derives the server's yesterday.
        Calendar calSpecial = getCalendar(relativeDayCalendarNum);
        calSpecial.add(Calendar.DAY_OF_MONTH, -1);
        return getCalendarNum(calSpecial);
    }

    /**
     * 获取 relativeDayCalendarNum 的明天日期 calendarNum
     * @param relativeDayCalendarNum
     * @return
     */
    public static int getTomorrowCalendarNumBy(int relativeDayCalendarNum){
        Calendar calSpecial = getCalendar(relativeDayCalendarNum);
        calSpecial.add(Calendar.DAY_OF_MONTH, 1);
        return getCalendarNum(calSpecial);
    }

    // calendarNumBegin  20170819
    // calendarNumEnd    20180801
    // 结果是 12  （只跟月有关，没有跟天有关）
    public static int getBetweenMonths(int calendarNumBegin, int calendarNumEnd){

        int [] ymdBegin = getYMD(calendarNumBegin);
        int [] ymdEnd = getYMD(calendarNumEnd);
        // Day digits are ignored; the year gap in months is added to the month gap, which may be
        // negative: month 8 to month 1 of the next year gives 12 - 7 = 5.
        int betweenYear = ymdEnd[0] - ymdBegin[0];
        int betweenMonth = ymdEnd[1] - ymdBegin[1];
        return betweenYear*12 + betweenMonth;
    }


    // 第一次启动app年
    public static int getFirstStartAppYear(){
        // Each getter loads the cache first, so the array is non-null before it is indexed.
        checkNeedUpdateFirstStartAppDate();
        return firstStartAppDate[0];
    }
    // 第一次启动app月
    public static int getFirstStartAppMonth(){
        checkNeedUpdateFirstStartAppDate();
        return firstStartAppDate[1];
    }
    // 第一次启动app日
    public static int getFirstStartAppDay(){
        checkNeedUpdateFirstStartAppDate();
        return firstStartAppDate[2];
    }

    // 未读取过则从配置中读取第一次启动app的日期
    public static void checkNeedUpdateFirstStartAppDate(){
        if(null == firstStartAppDate){
            updateFirstStartAppDate();
        }
    }
    /**
     * Reloads from preferences every time it is called; call it after the stored first-start value
     * changes, since the getters load only once.
     */
    public static void updateFirstStartAppDate(){
        firstStartAppCalendarNum =
                CommonPreferences.getInstance().getFirstStartCalendarNum();
        firstStartAppDate = getYMD(firstStartAppCalendarNum);
    }

    // 返回0，不用0-1传导错误
    public static int getAppUseDays(){
        checkNeedUpdateFirstStartAppDate();

        if(firstStartAppCalendarNum <= 0) return 0;

        int toDayCalendarNum = getTodayCalendarNum();
        // Counted on the device clock; on the first-start day itself the result is 0.
        return getBetweenDays(firstStartAppCalendarNum, toDayCalendarNum);
    }

    /**
     * 获得明天日期 calendarNum
     * @return
     */
    public static int getTomorrowDayCalendarNum() {
        // Starts from today at midnight via getCalendar, then add rolls over month and year
        // boundaries.
        Calendar calendar = getCalendar(getTodayCalendarNum());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getCalendarNum(calendar);
    }

    /**
     * 时间戳转日期
     *
     * @param timeMillis 毫秒数
     * @return 格式化的时间，如 2017-06-13 08:45:49
     */
    public static String stampToDate(long timeMillis) {
        // Formats in the device default time zone with a 24-hour HH field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeMillis);
        date.getTime();
        return simpleDateFormat.format(date);
    }


    /**
     * 时间戳转日期
     *
     * @param timeMillis 毫秒数
     * @return 格式化的时间，年 月 日，如 2017-06-13
     */
    public static String stampToDate_yyyyMMdd(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    /**
     * 获取现在时间
     *
     * @return 返回短时间格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateFormat() {
        return stampToDate(System.currentTimeMillis());
    }

    /**
     * 计算距离日期，现在多长时间了
     * @param strDate 日期字符串 如：2017-06-13 08:45:49
     * @return 形如这样的字符串：13小时前, 昨天22:58, 05-08 21:58 等
     */
    public static String getTimeAgo(String strDate) {
        // Empty input and strings not matching yyyy-MM-dd HH:mm:ss both produce an empty label.
        if(TextUtils.isEmpty(strDate)){
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = f.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(date ==null) return "";

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return getTimeAgo(cal.getTimeInMillis());
    }

    // 计算距离日期，现在多长时间了。精确到 分钟
    public static String getTimeAgoOld(String strDate) {
        if(TextUtils.isEmpty(strDate)){
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = f.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(date ==null) return "";

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return getTimeAgoOld(cal.getTimeInMillis());
    } 
    
    /**
     * 计算距离日期，现在多长时间了
     * @param timestamp 时间戳，毫秒为单位
     * @return 形如这样的字符串：13小时前 , 昨天22:58 等
     */
    public static String getTimeAgo(long timestamp){
        // Delegates to getTimeAgoNew; getTimeAgoOld keeps the coarser year, month and day cascade.
        return getTimeAgoNew(timestamp);
    } 
    
    /**
     * 计算距离日期，现在多长时间了。精确到 分钟
     * @param timestamp 时间戳，毫秒为单位
     * @return 23分钟前
     */
    public static String getTimeAgoOld(long timestamp) {
        // Units are tried from largest to smallest and the first nonzero one is returned, so a gap
        // of 1 day 5 hours reads 1天前; PTimeUtil decides how a month or a year is counted.
        long timeDelta = System.currentTimeMillis() - timestamp;
        int years = PTimeUtil.ms2years(timeDelta);
        if (years > 0) {
            return years + "年前";
        }

        int months = PTimeUtil.ms2Months(timeDelta);
        if (months > 0) {
            return months + "个月前";
        }

        int days = PTimeUtil.ms2Days(timeDelta);
        if (days > 0) {
            return days + "天前";
        }

        int hours = PTimeUtil.ms2Hours(timeDelta);
        if (hours > 0) {
            return hours + "小时前";
        }

        int minutes = PTimeUtil.ms2m(timeDelta);
        if (minutes > 0) {
            return minutes + "分钟前";
        }

        return "刚刚";
    }
    
    /**
     * 判断时间戳对应的时间是否在：最近 inTheLastDays 天内。
     * timestamp:  1511354362000L   2017-11-22 17:46:02
     * inTheLastDays: 1
     * 服务器当前时间：2017-11-23 20:46:02
     *   因为是最近1天内，所以，2017-11-22 20:46:02 到 2017-11-23 20:46:02 这一天之内，结果为true。
     *   如果 2017-11-22 00:00:00 到 2017-11-22 20:46:02 显示的就是false。
     *
     * @param timestamp  ms
     * @param  inTheLastDays 最近几天
     */
    public static boolean inTheLastFewDays(long timestamp, int inTheLastDays){
        // Server time is in seconds, so it is scaled to ms for comparison; a timestamp after the
        // server's now never passes.
        long serverTimeMillis = ServerTimeManager.getInstance().getServerTime() * 1000L;
        if(timestamp > serverTimeMillis ) return false;
        // 把timestamp 从时间层面，转化到 calendar计划层面
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timestamp));

        // getRawOffset leaves out daylight saving, so the midnight used below is the zone's
        // standard-time midnight.
        long offset = cal.getTimeZone().getRawOffset();

        // Adding the raw offset before taking the remainder gives ms since local midnight. UTC+8
        // (28800000) with server time 20:46:02 local (12:46:02 UTC): 45962000 + 28800000 =
        // 74762000.
        long todayZeroMs = (serverTimeMillis + offset) % 86400000L;
        long amountMs = (inTheLastDays-1) * 86400000L;
        // The window reaches back to local midnight of the server's day plus (inTheLastDays - 1)
        // whole days: with 1, only instants since that midnight pass, and each extra day widens
        // the window by 86400000 ms to take in the whole previous day.
        if((serverTimeMillis - timestamp) < (todayZeroMs + amountMs)){
            return true;
        }

        return false;
    }
    
    /**
     * 计算距离日期，现在多长时间了。 精确到 天
     * @param timestamp ms
     * @return 刚刚   5分钟前   3小时前   昨天10:21   MM-dd HH:mm
     */
    private static String getTimeAgoNew(long timestamp) {
        // 用本地时间判断  而不是服务器时间
        long nowTimestamp = System.currentTimeMillis();
        if(timestamp > nowTimestamp){
            return "";
        }
        
        long timeDelta = nowTimestamp - timestamp;
        // Checks run from the smallest span up: under a minute, under an hour, same local day in
        // whole hours, yesterday, an earlier year, and otherwise earlier in this year.
        if (timeDelta < PTimeUtil.m2ms(1)) {
            return "刚刚";
        }
        if (timeDelta < PTimeUtil.h2ms(1)) {
            int minutes = PTimeUtil.ms2m(timeDelta);
            return minutes + "分钟前";
        }
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Calendar timestampCalendar = Calendar.getInstance();
        Date date = new Date(timestamp);
        timestampCalendar.setTime(date);
        
        // 本地时间
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowTimestamp);

        // 还是用本地时间判断今天
        if(isSameDay(timestampCalendar, nowCalendar)){
            // Same day but at least an hour back, so the hour count is at least 1.
            return PTimeUtil.ms2Hours(timeDelta)+ "小时前";
        }

        // 昨天
        long offset = timestampCalendar.getTimeZone().getRawOffset();
        long oneDayMs = PTimeUtil.d2ms(1);
        // Milliseconds since local midnight plus one day; any smaller delta falls after
        // yesterday's midnight. At local 09:00 (32400000 ms into the day) the bound is 118800000
        // ms, that is 33 hours.
        long yesterdayMs = (nowTimestamp + offset) % oneDayMs + oneDayMs;
        if(timeDelta < yesterdayMs){
            simpleDateFormat.applyPattern("昨天HH:mm");
            return simpleDateFormat.format(date);
        }
        
        // A timestamp from an earlier year keeps the year; one from the current year shows only
        // month and day.
        if(timestampCalendar.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)){
            simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm");
            return simpleDateFormat.format(date);
        }        
            
        simpleDateFormat.applyPattern("MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * 获取今天0点时刻的时间戳。
     * 单位 s
     * @return 时间戳
     */
    public static long getTodayZeroTime(){
        Calendar cal = Calendar.getInstance();
        long offset = cal.getTimeZone().getRawOffset();
        long nowMillis = cal.getTimeInMillis();
        // (nowMillis + offset) % day is ms since local midnight. Subtracting it leaves local
        // midnight. UTC+8 at local 09:00: 32400000 is removed.
        long todayZeroMs = nowMillis - (nowMillis + offset) % 86400000L;

        // Returned in seconds, unlike getTodayMaxTimeMillis, which returns milliseconds.
        return todayZeroMs / 1000; //  s
    }

    public static long getTodayMaxTimeMillis(){
        Calendar cal = Calendar.getInstance();
        long offset = cal.getTimeZone().getRawOffset();
        long nowMillis = cal.getTimeInMillis();
        // Same local-midnight computation as getTodayZeroTime; adding a day and subtracting 1
        // gives the last millisecond of today.
        long todayZeroMs = nowMillis - (nowMillis + offset) % 86400000L;

        return todayZeroMs + 86400000L - 1;
    }
    
    //规则：
    // 1、当天的显示   06:23
    // 2、前一天是  昨天06:23
    // 3、更早的显示月日、时间段和时间，如：11-07 早上 10:36
    // 4、不同年的再加上年份，如：2017-11-07 早上 10:36
    public static String getIMMsgTime(long timestamp) {

        long nowTimestamp = System.currentTimeMillis();
        if(timestamp > nowTimestamp){
            return "";
        }

        long timeDelta = nowTimestamp - timestamp;

        // 现在时间的  年，月，日，时，分，秒 等对应的数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Calendar timestampCalendar = Calendar.getInstance();
        Date date = new Date(timestamp);
        timestampCalendar.setTime(date);

        // 本地时间
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowTimestamp);

        // 用本地时间判断今天
        if(isSameDay(timestampCalendar, nowCalendar)){
            // Same-day messages show only HH:mm in the device time zone.
            simpleDateFormat.applyPattern("HH:mm");
            return simpleDateFormat.format(date);
        }

        // 返回0点的偏移量
        long offset = timestampCalendar.getTimeZone().getRawOffset();
        long today0Ms = (nowTimestamp + offset) % 86400000L;
        // (now + offset) % day is ms since local midnight. The extra day covers all of yesterday.
        long yesterdayMs = today0Ms + 86400000L;

        //昨天
        if(timeDelta < yesterdayMs){
            simpleDateFormat.applyPattern("昨天HH:mm");
            return simpleDateFormat.format(date);
        }

        // The period word is spliced into the pattern; SimpleDateFormat treats characters outside
        // A–Z and a–z as literals, so the Chinese word prints as is.
        String period = getPeriod(timestamp);
        //不同年则 yyyy-MM-dd 凌晨 10:22
        if(timestampCalendar.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)){

            simpleDateFormat.applyPattern("yyyy-MM-dd " + period + " HH:mm");
            return simpleDateFormat.format(date);
        }
        //MM-dd 凌晨 10:22
        simpleDateFormat.applyPattern("MM-dd " + period + " HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * 获取时间段
     * @param timestamp 时间戳
     * @return 返回【时间段】
     */
    private static String getPeriod(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        // Boundaries are half-open on HOUR_OF_DAY: 0–5 凌晨, 6–10 早上, 11–12 中午, 13–17 下午, 18–23 晚上.
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        String str;
        if (hourOfDay < 6) {
            str = "凌晨";
        } else if (hourOfDay < 11) {
            str = "早上";
        } else if (hourOfDay < 13) {
            str = "中午";
        } else if (hourOfDay < 18) {
            str = "下午";
        } else {
            str = "晚上";
        }
        return str;
    }

    /**
     * 把日期字符串按指定格式转换成时间戳
     * @param strDate
     * @param pattern 日期 格式样式，如：yyyyMMdd
     * @return 毫秒时间戳，解析失败返回0
     */
    public static long date2Timestamp(String strDate, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        long timestamp = 0;
        try {
            // Any failure, including text that does not match the pattern, leaves the result at 0,
            // the same value as the epoch itself.
            timestamp = simpleDateFormat.parse(strDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

}
