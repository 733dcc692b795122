/*
 * Holds a challenge goal as read from JSON, with the JSON key private mapped to _private, and
 * derives display text and check-in rules from its fields. getStatus turns the result string into
 * one of the three STATUS constants. The is* checks, hasHoliday, canCheckIn and canRetroactive
 * build on it, so a goal that is not processing can neither check in nor make up days. Date rules
 * use CalendarHelper with start_at in yyyy-MM-dd form, and ownership is checked through
 * LoginManager against the user's usid.
 */
package com.meldetro.precepts.checkin.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChallengeGoal {

    public static final int STATUS_PROCESSING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = -1;

    public int cicid;
    public String title;
    public String sub_content;
    public List<String> content;
    public int days; // 目标天数
    public int holidays;
    public int delay_days;  // 补签天数
    public String start_at;
    @JSONField(name = "private")
    public String _private;
    public CheckInUser user;
    public int record_days; // 完成日志天数
    public int finish_days; // 已完成天数
    public int rest_days; // 已请假天数
    public String result;
    public boolean is_today_checkin;
    public int comment_num;
    public int like_num;
    public int mark_num;
    public String created_at;
    public String updated_at;
    public String deleted_at; // 不为空表示删除
    public int del_by_unid;
    public String del_reason;

    public boolean isMyGoal() {
        return user != null && LoginManager.getInstance().isMyUid(user.usid);
    }

    /**
     * @return 剩余请假天数
     */
    public int getRemainHolidays() {
        // Clamped at zero when more leave days were taken than allowed.
        int remain = holidays - rest_days;
        return remain < 0 ? 0 : remain;
    }

    public boolean isPrivate() {
        // Only the exact string "on" marks the goal as private; null or any other value reads as
        // public.
        return TextUtils.equals("on", _private);
    }

    public boolean isProcessing() {
        return getStatus() == STATUS_PROCESSING;
    }

    public boolean isSucceed() {
        return getStatus() == STATUS_SUCCESS;
    }

    public boolean isFailed() {
        return getStatus() == STATUS_FAILURE;
    }

    public boolean isDelete() {
        return !TextUtils.isEmpty(deleted_at);
    }

    /**
     * True only while processing with leave days left, e.g. holidays 3 and rest_days 1.
     */
    public boolean hasHoliday() {
        return isProcessing() && holidays > rest_days;
    }

    @Status
    public int getStatus() {
        // An empty result and any string other than "success" or "fail" both map to
        // STATUS_PROCESSING.
        if (TextUtils.isEmpty(result)) {
            return STATUS_PROCESSING;
        }
        if (result.equals("success")) {
            return STATUS_SUCCESS;
        } else if (result.equals("fail")) {
            return STATUS_FAILURE;
        } else if (result.equals("processing")) {
            return STATUS_PROCESSING;
        }
        return STATUS_PROCESSING;
    }

    public boolean canCheckIn() {
        if (!isProcessing()) {
            return false;
        }
        // Check-in is refused when CalendarHelper reports start_at as tomorrow.
        if (CalendarHelper.isTomorrow(start_at, "yyyy-MM-dd")) {
            return false;
        }

        // 今天没点签到，或者可以补签
        return !is_today_checkin || canRetroactive();
    }

    public boolean canRetroactive() {
        if (!isProcessing()) {
            return false;
        }
        if (delay_days <= 0) {
            return false;
        }

        // 计划内的签到日期数
        int day = CalendarHelper.getBetweenDays(CalendarHelper.getCalendarNum(start_at, "yyyy-MM-dd"),
                CalendarHelper.getServerTodayCalendarNum()) + 1;
        // The count from start_at to server today, plus one, is capped at days; with days 7 and a
        // count of 9, day is 7, so a make-up is allowed only while record_days is below 7.
        day = Math.min(days, day);
        return record_days < day;

    }

    /**
     * @return 剩余天数, 未开始，或异常时 剩余天数为总天数
     */
    public int getRemainingDays() {
        // Zero when days is negative or the goal is reached; otherwise days minus record_days,
        // e.g. days 21 and record_days 5 give 16, and a record_days of zero or less gives all
        // days.
        if (days < 0 || record_days >= days) {
            return 0;
        }
        return record_days <= 0 ? days : days - record_days;
    }

    /**
     * @return 时间范围
     */
    public String getDateRange() {
        if (TextUtils.isEmpty(start_at) || days <= 0) {
            return "";
        }
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat dataFormat = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = dataFormat.parse(start_at);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The end date is start_at plus days times 24 hours in milliseconds; an unparseable
        // start_at has already returned an empty string through the null check above.
        long endDateMills = calendar.getTimeInMillis() + (long) 1000 * 60 * 60 * 24 * days;
        String endDateStr = dataFormat.format(new Date(endDateMills));
        return String.format("%s - %s", start_at, endDateStr);
    }

    public String getTextContent() {
        if (content == null) {
            return "";
        }
        StringBuffer textContent = new StringBuffer();
        for (String text : content) {
            // Entries that ForumThreadContentHelp.isText rejects are skipped, and the kept ones
            // are joined with newlines after passing through getContent.
            if (!ForumThreadContentHelp.isText(text)) {
                continue;
            }
            if (textContent.length() > 0) {
                textContent.append("\n");
            }
            textContent.append(ForumThreadContentHelp.getContent(text));
        }
        return textContent.toString();
    }

    public String getSubContent() {
        if (isDelete()) {
            // A deleted goal shows a fixed masked-content notice instead of its summary.
            return "内容已被屏蔽";
        }
        return !TextUtils.isEmpty(sub_content) ? sub_content : "";
    }

    public String getViolationContent() {
        // Builds a label from the title and adds the summary on a second line when getSubContent
        // is not empty; for a deleted goal, that summary is the masked notice.
        if (TextUtils.isEmpty(getSubContent())) {
            return "目标：" + title;
        }
        return "目标：" + title + "\n" + getSubContent();
    }

    @Override
    public String toString() {
        return "ChallengeGoal{" +
                "cicid=" + cicid +
                ", title='" + title + '\'' +
                ", sub_content='" + sub_content + '\'' +
                ", content=" + content +
                ", days=" + days +
                ", holidays=" + holidays +
                ", delay_days=" + delay_days +
                ", start_at='" + start_at + '\'' +
                ", user=" + user +
                ", record_days=" + record_days +
                ", finish_days=" + finish_days +
                ", rest_days=" + rest_days +
                ", result='" + result + '\'' +
                ", is_today_checkin=" + is_today_checkin +
                ", comment_num=" + comment_num +
                ", like_num=" + like_num +
                ", mark_num=" + mark_num +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", del_by_unid=" + del_by_unid +
                ", del_reason='" + del_reason + '\'' +
                '}';
    }

    /**
     * Source-only marker placed on getStatus to flag that its int is one of the STATUS constants;
     * it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
