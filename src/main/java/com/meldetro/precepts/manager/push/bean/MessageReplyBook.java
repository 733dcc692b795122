/*
 * Holds one reply message parsed from JSON with fastjson. parseFromJson builds it, and getTimeAgo
 * turns its time string into relative text.
 */
package com.meldetro.precepts.manager.push.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class MessageReplyBook {
    private static final String TAG = "MessageReplyBook";

    public long u_msg_id; // 消息ID

    public long unid; // 评论创建人的unid
    public String portrait; // 评论创建人头像
    public String author_avatar; // 评论创建人的头像
    public String author_nickname;// 评论创建人的昵称
    /**
     * This is a String here, unlike the boolean author_is_admin in MessageLike, so the JSON value
     * is kept as text.
     */
    public String author_is_admin; // 评论创建人是否是管理员
    /**
     * The JSON key author_sex fills my_sex.
     */
    @JSONField(name = "author_sex")
    public String my_sex; // 接收消息的人的性别

    public String my_uid; // 接收消息的人
    public String reply_content; // 评论的内容
    public String time;
    public long tid;
    public String thread_title;
    public String to_content; // 您的评论
    public String action; // 跳转页面id
    public String report_id; // 举报id(固定前缀 + id)
    public String short_message; // 介绍文字


    private String timeAgo;

    /**
     * Recomputed from time on each call and stored in timeAgo, which nothing else in this class
     * reads.
     */
    public String getTimeAgo() {
        return timeAgo = CalendarHelper.getTimeAgo(time);
    }

    /**
     * Bad JSON yields null after the raw input is logged and the exception is reported to Bugly,
     * so callers must handle null.
     */
    public static MessageReplyBook parseFromJson(String json) {
        try {
            return JSON.parseObject(json, MessageReplyBook.class);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + json);
            BuglyLog.e(TAG, "json error: " + json);
            CrashReport.postCatchedException(e);
            return null;
        }
    }
}
