/*
 * Holds one reply message, which can be parsed from JSON and stored in ObjectBox through
 * MessageReplyMusicCursor and MessageReplyMusic_. parseFromJson builds it with fastjson, and
 * getTimeAgo turns the time string into a relative label.
 */
package com.meldetro.precepts.manager.push.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class MessageReplyMusic {
    private static final String TAG = "MessageReplyMusic";

    public String to_content;
    public String report_id;
    public String my_uid;
    public String action;
    public String short_message;
    /**
     * The JSON key author_sex fills my_sex.
     */
    @JSONField(name = "author_sex")
    public String my_sex;
    public long tid;
    public String author_avatar;
    public String time;
    public String thread_title;
    public long unid;
    public String portrait;
    public String author_nickname;
    public String author_is_admin;

    public String reply_content;
    public long u_msg_id;
    private String timeAgo;

    /**
     * Recomputes from time on every call; the timeAgo field only keeps the last result.
     */
    public String getTimeAgo() {
        timeAgo = CalendarHelper.getTimeAgo(time);
        return timeAgo;
    }

    public static MessageReplyMusic parseFromJson(String string) {
        MessageReplyMusic musicMessage = null;
        try {
            musicMessage = JSON.parseObject(string, MessageReplyMusic.class);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + string);
            BuglyLog.e(TAG, "json error: " + string);
            CrashReport.postCatchedException(e);
        }
        return musicMessage;
    }
}
