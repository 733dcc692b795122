/*
 * Holds one reply message that can be parsed from JSON with fastjson and stored in ObjectBox by
 * MessageReplyThreadCursor, which reads the public fields directly. Unlike MessageReplyMusic,
 * author_is_admin is a boolean here. The getters and setters wrap those same public fields. getId
 * and setId expose u_msg_id, the store key.
 */
package com.meldetro.precepts.manager.push.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class MessageReplyThread {
    private static final String TAG = "MessageReplyThread";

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
    /**
     * Stored by the cursor as 1 for true and 0 for false in a numeric slot.
     */
    public boolean author_is_admin;

    public String reply_content;
    public long u_msg_id;
    private String timeAgo;

    public static MessageReplyThread parseFromJson(String string) {
        MessageReplyThread thread = null;
        try {
            // On any exception thread stays null. The raw input is logged locally and to Bugly and
            // the exception is reported, so a bad payload is returned as null instead of thrown.
            thread = JSON.parseObject(string, MessageReplyThread.class);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + string);
            BuglyLog.e(TAG, "json error: " + string);
            CrashReport.postCatchedException(e);
        }
        return thread;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getThread_title() {
        return thread_title;
    }

    public void setThread_title(String thread_title) {
        this.thread_title = thread_title;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getTo_content() {
        return to_content;
    }

    public void setTo_content(String to_content) {
        this.to_content = to_content;
    }

    public long getUnid() {
        return unid;
    }

    /**
     * Stores its argument, named uid, in unid.
     */
    public void setUnid(long uid) {
        this.unid = uid;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }

    /**
     * Returns the same field as getAuthor_is_admin below.
     */
    public boolean isAuthor_is_admin() {
        return author_is_admin;
    }

    public void setAuthor_is_admin(boolean author_is_admin) {
        this.author_is_admin = author_is_admin;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getAuthor_is_admin() {
        return this.author_is_admin;
    }

    /**
     * Recomputed from time on each call; timeAgo only keeps the latest result.
     */
    public String getTimeAgo() {
        timeAgo = CalendarHelper.getTimeAgo(time);
        return timeAgo;
    }

    /**
     * The cursor writes the store-assigned id back into u_msg_id after a put, so this reflects
     * that id.
     */
    public long getId() {
        return this.u_msg_id;
    }

    public void setId(long id) {
        this.u_msg_id = id;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
