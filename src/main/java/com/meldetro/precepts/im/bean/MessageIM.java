/*
 * Holds one chat message, both as parsed from JSON and as stored locally, and applies the rules
 * for reading it from the current user's side. Direction comes from comparing a uid with from_uid,
 * and that comparison also picks the conversation peer. Recall and delete replace the body and set
 * a local status. canBeRecalled gates a recall by sender, status and a three-minute window
 * measured from time.
 */
package com.meldetro.precepts.im.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.im.util.MessageWrapUtil;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class MessageIM {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_PIC = "pic";
    public static final String TYPE_HELLO = "hello";
    public static final String TYPE_RECALL = "recall";
    public static final String TYPE_SIGNIN = "signin";
    public static final String TYPE_UNKNOWN = "unknown";

    /**
     * 本地消息状态
     */
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_RECALLED = 4;
    public static final int STATUS_DELETED = 5;

    /**
     * Local row id. equals and hashCode compare only this field, so two objects with the same id
     * count as equal, including two never-stored ones still at 0.
     */
    public long id;

    /**
     * Returns the peer's uid: from_uid when the message was received, to_uid when myUid sent it.
     */
    public String getConvUid(String myUid) {
        if (isReceive(myUid)) {
            return from_uid;
        } else {
            return to_uid;
        }
    }

    public void setConvId(long id) {
        conv_id = id;
    }

    /**
     * Received means from_uid differs from myUid. TextUtils.equals treats two nulls as equal, so a
     * null myUid with a null from_uid reads as sent.
     */
    public boolean isReceive(String myUid) {
        return !TextUtils.equals(myUid, from_uid);
    }

    public String getMessageDesc() {
        return MessageWrapUtil.getMsgDesc(this);
    }

    /**
     * clearData runs first and the status and placeholder text are set after it, so whatever it
     * clears, these two values are what remain.
     */
    public void recall() {
        clearData();
        msg_status = MessageIM.STATUS_RECALLED;
        content = "消息已被撤回";
    }

    public void delete() {
        clearData();
        msg_status = MessageIM.STATUS_DELETED;
        content = "消息已被删除";
    }

    public boolean isDeleted() {
        return msg_status == MessageIM.STATUS_DELETED;
    }

    public boolean isRecalled() {
        return msg_status == MessageIM.STATUS_RECALLED;
    }

    public boolean isOperated() {
        return msg_status == MessageIM.STATUS_RECALLED
                || msg_status == MessageIM.STATUS_DELETED;
    }

    private void clearData() {
        MessageWrapUtil.clearData(this);
    }

    public long getId() {
        return id;
    }

    /**
     * 消息序号
     */
    public long mid;

    /**
     * 会话序号
     */
    public long conv_id;

    public String from_uid;
    public String to_uid;

    public String type;

    /**
     * Holds one of the STATUS_ constants. A new object starts at 0, which matches none of them.
     */
    public int msg_status;

    public String content;

    public String my_uid;
    public String my_sex = "man";// 男man，女woman
    public String other_nickname;
    public String other_avatar;// 图片url
    public boolean other_is_admin;

    /**
     * Only 1 counts as pulled in isPulled; any other value reads as not pulled.
     */
    public int pulled = 0;

    private String timeAgo;
    public boolean showTime = true;// 控制时间条显示

    public long local_id = 0;
    /**
     * Send time in seconds. getTimeStamp multiplies it by 1000 to get milliseconds, so 1700
     * becomes 1700000.
     */
    public long time;

    /**
     * All three checks must pass: the logged-in uid sent the message, it reached STATUS_SUCCESS,
     * and fewer than 180000 ms have passed. A message sent 100 s ago gives 100000 and passes; one
     * sent 200 s ago gives 200000 and fails.
     */
    public boolean canBeRecalled() {
        if (!TextUtils.equals(LoginManager.getInstance().getUid(), from_uid))
            return false;

        if (msg_status != MessageIM.STATUS_SUCCESS)// 只有发送成功的消息可以撤销
            return false;

        long diffTime = System.currentTimeMillis() - getTimeStamp();
        return diffTime < 3 * 60 * 1000;// 在三分钟内
    }

    public long getTimeStamp() {
        return time * 1000;
    }

    /**
     * Recomputed on every call and cached in timeAgo, which only toString reads.
     */
    public String getTimeAgo() {
        timeAgo = CalendarHelper.getTimeAgo(getTimeStamp());
        return timeAgo;
    }

    public boolean isRecallMsg() {
        return TextUtils.equals(type, TYPE_RECALL);
    }

    // 表示是否被拉取过消息内容
    public boolean isPulled() {
        return pulled == 1;
    }


    /**
     * Returns null when fastjson throws. The raw JSON goes to the local log and to Bugly, and the
     * exception is reported as caught, so callers must check for null.
     */
    public static MessageIM parseFromJson(String json) {
        MessageIM message = null;
        try {
            message = JSON.parseObject(json, MessageIM.class);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + json);
            BuglyLog.e(TAG, "json error: " + json);
            CrashReport.postCatchedException(e);
        }
        return message;
    }


    @Override
    public String toString() {
        return "MessageIM{" +
                "id=" + id +
                ", local_id=" + local_id +
                ", time=" + time +
                ", mid=" + mid +
                ", conv_id=" + conv_id +
                ", from_uid='" + from_uid + '\'' +
                ", to_uid='" + to_uid + '\'' +
                ", type='" + type + '\'' +
                ", msg_status=" + msg_status +
                ", content='" + content + '\'' +
                ", my_uid='" + my_uid + '\'' +
                ", my_sex='" + my_sex + '\'' +
                ", other_nickname='" + other_nickname + '\'' +
                ", other_avatar='" + other_avatar + '\'' +
                ", other_is_admin=" + other_is_admin +
                ", pulled=" + pulled +
                ", timeAgo='" + timeAgo + '\'' +
                ", showTime=" + showTime +
                '}';
    }

    private static final String TAG = "MessageIM";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageIM that = (MessageIM) o;
        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int and adds 31. For id 5 the result is 5 ^ 0 + 31 = 36.
        return (int) (id ^ (id >>> 32)) + 31;
    }
}
