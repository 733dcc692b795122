/*
 * Holds one system push message, filled from JSON by fastjson through its public fields, and turns
 * its time string into relative text on demand.
 */
package com.meldetro.precepts.manager.push.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class MessageSystem {

    private static final String TAG = "MessageLike";

    public long u_msg_id;
    public long unid;
    public int message_type;
    public String title;
    public String message;
    public String action;
    public String author_avatar;
    public String author_nickname;
    public boolean author_is_admin;
    public boolean author_is_volunteer;
    /**
     * fastjson fills my_sex from the JSON key author_sex, not from a key named my_sex.
     */
    @JSONField(name="author_sex")
    public String my_sex;
    public String my_uid;
    public String time;
    public String report_id;
    public String short_message;

    private String timeAgo;

    /**
     * Returns null instead of throwing when fastjson fails, after logging the raw JSON locally and
     * to Bugly and reporting the exception, so callers must check for null.
     */
    public static MessageSystem parseFromJson(String json) {
        MessageSystem reply = null;
        try {
            reply = JSON.parseObject(json, MessageSystem.class);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + json);
            BuglyLog.e(TAG, "json error: " + json);
            CrashReport.postCatchedException(e);
        }
        return reply;
    }

    public String getTimeAgo() {
        timeAgo = CalendarHelper.getTimeAgo(time);
        return timeAgo;
    }

}
