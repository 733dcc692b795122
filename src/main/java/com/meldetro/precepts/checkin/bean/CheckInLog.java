/*
 * Holds one check-in log entry as read from JSON, including its author, images, links, mentions
 * and a nested Target summary of the goal it belongs to. The getters fall back to defaults when
 * the target or a string is missing, so callers get display text without null checks.
 */
package com.meldetro.precepts.checkin.bean;

import android.text.TextUtils;

import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.AtUserInfo;

import java.io.Serializable;
import java.util.List;

public class CheckInLog {

    public int cilid;
    public String type; // "holiday" 表示请假
    public List<String> content;
    public List<LinksData> links;
    public List<AtUserInfo> at_users;
    public String[] images;
    public Target target;
    public int days;
    public String date;  // 签到日期
    public CheckInUser user;
    public int comment_num;
    public int like_num;
    public int count;
    public String last_comment_at;
    public int cicid;

    public String created_at;
    public String updated_at;
    public String deleted_at;
    public int delete;  // 是否被删除 1/0
    public String sub_content;
    public String ip_location;
    public String is_sys;

    public boolean isMyGoal() {
        return user != null && LoginManager.getInstance().isMyUid(user.usid);
    }

    public String getTitle() {
        // Falls back to the label 签到 when there is no target or its title is empty.
        return (target != null && !TextUtils.isEmpty(target.title)) ? target.title : "签到";
    }

    public int getTargetDays() {
        return target != null ? target.days : 0;
    }

    public String getContent() {
        if (target != null && !TextUtils.isEmpty(target.sub_content)) {
            return target.sub_content;
        }
        return "";
    }

    public int getMarkNum() {
        // A missing target or a negative mark count gives 0.
        if (target != null && target.mark_num >= 0) {
            return target.mark_num;
        }
        return 0;
    }

    public String getViolationContent() {
        if (TextUtils.isEmpty(sub_content)) {
            return "签到日志";
        }
        return "日志：" + sub_content;
    }

    public boolean hasContent() {
        return content != null && !content.isEmpty();
    }

    public boolean isHoliday() {
        return !TextUtils.isEmpty(type) && type.equals("holiday");
    }

    public String getCheckInDate() {
        // Keeps the first 10 characters, so a date-time string starting with yyyy-MM-dd is cut to
        // its date; anything shorter gives an empty string.
        return (TextUtils.isEmpty(date) || date.length() < 10)? "" : date.substring(0, 10);
    }

    public String getUserIpLocation() {
        // Only null yields an empty string; an empty ip_location still returns the prefix alone.
        if (ip_location == null) {
            return "";
        }
        return "来自" + ip_location;
    }

    public boolean isDelete() {
        // Reads the 1/0 delete flag; deleted_at is not consulted.
        return delete == 1;
    }

    public static class Target implements Serializable {
        public String title;
        public int days;
        public String sub_content;
        public int mark_num;
    }
}
