/*
 * Holds one like message parsed from JSON. ObjectBox stores it through MessageLike_ and
 * MessageLikeCursor, keyed by u_msg_id.
 */
package com.meldetro.precepts.manager.push.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class MessageLike {
    public long u_msg_id; // 消息ID

    public long unid; // 点赞人unid
    public String author_avatar; // 点赞人头像
    public String author_nickname;// 点赞人昵称
    public boolean author_is_admin; // 点赞人是否是管理员
    /**
     * The JSON key author_sex fills my_sex. None of my_sex, my_uid or timeAgo is among the
     * properties that MessageLike_ stores.
     */
    @JSONField(name = "author_sex")
    public String my_sex; // 接收消息的人的性别

    public String my_uid; // 接收消息的人
    public String to_content; // 点赞的内容
    public String time;
    public String action;
    public String report_id;
    public String short_message;

    private String timeAgo;

    private static final String TAG = "MessageLike";

    /**
     * Returns null instead of throwing on bad JSON, after logging the raw input locally and to
     * Bugly and reporting the exception.
     */
    public static MessageLike parseFromJson(String json) {
        try {
            return JSON.parseObject(json, MessageLike.class);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + json);
            BuglyLog.e(TAG, "json error: " + json);
            CrashReport.postCatchedException(e);
            return null;
        }
    }

    /**
     * Recomputed from time on every call; the field only keeps the last result.
     */
    public String getTimeAgo() {
        return timeAgo = CalendarHelper.getTimeAgo(time);
    }
}
