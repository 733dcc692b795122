/*
 * Holds one administrator operation record as parsed from server JSON: the kind of target
 * (fid_type) and its id (fid), the admin id, the time, the operation parameters, and several
 * target info objects. getTitle builds a short display label from the first of those target
 * objects that is not null. It prefixes a type header and clips long text to twenty characters.
 */
package com.meldetro.precepts.manager.community.AdminOperLog;

import android.text.TextUtils;

import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.user.UserShowInfo;

public class AdminOperLog {
    /**
     * String values that fid_type is compared against; fid refers to a record of the kind named
     * here.
     */
    public static final String FID_TYPE_THREAD = "thread";
    public static final String FID_TYPE_COMMENT = "comment";
    public static final String FID_TYPE_CCOMMENT = "ccomment";
    public static final String FID_TYPE_USER = "user";

    /**
     * String values for Params.oper_type that name the action the admin took.
     */
    public static final String OPER_TYPE_HOME = "home";
    public static final String OPER_TYPE_JING = "jing";
    public static final String OPER_TYPE_DELETE_BATCH = "delete_batch";
    public static final String OPER_TYPE_DELETE = "delete";
    public static final String OPER_TYPE_ADMIN_EDIT = "admin_edit";
    public static final String OPER_TYPE_ENABLE_USER = "enable_user";

    public static final String OPER_TYPE_RELEASE_TOUGAO = "release_tougao";
    public static final String OPER_TYPE_MOVE_GROUP = "move_group";
    public static final String OPER_TYPE_MUTE_USER = "mute_user";
    public static final String OPER_TYPE_DISABLE_USER = "disable_user";

    public int id;  // 自增ID
    public String fid_type;  // 类型 [thread, comment, ccomment, user]
    public int fid;  // id 指向对应表id
    public int admin_unid; // 管理员ID
    public String time; // 操作时间
    public Params params;

    /**
     * Target detail objects. getTitle checks them in this order and uses the first that is not
     * null.
     */
    public ThemeListInfo.ThemeInfo thread_info;
    public CommentListInfo.CommentInfo comment_info;
    public CommentListInfo.CCommentInfo ccomment_info;
    public UserShowInfo user_info;
    public AdminInfo admin_info;

    public static class Params {
        public String oper_type;

        public int from_gid;
        public int to_gid;

        public int mute_time_sec;  // 禁言秒数

        public String reason;
    }

    public static class AdminInfo {
        public String nickname;
    }

    /**
     * Builds the label as a header plus the target text, cut to 20 characters. A 25-character
     * thread title gives the header, its first 20 characters and "...". A 20-character title is
     * kept whole. With no target info set, both parts stay empty and the result is "".
     */
    public String getTitle() {
        String header = "";
        String title = "";
        if (thread_info != null) {
            header = "话题：";
            title = thread_info.getTitle();
            // A thread with an empty title falls back to its sub content, so the label still shows
            // some text.
            if (TextUtils.isEmpty(title)) {
                title = thread_info.getSub_content();
            }
        } else if (comment_info != null) {
            header = "评论：";
            title = comment_info.getContent();
        } else if (ccomment_info != null) {
            header = "评论的评论：";
            title = ccomment_info.getContent();
        } else if (user_info != null) {
            header = "用户：";
            title = user_info.getNickname();
        }

        // Any getter above may return null, so this keeps the length call below from failing.
        if (title == null) {
            title = "";
        }

        // length and substring count UTF-16 units, so the cut is by code unit. Text of 20 units or
        // fewer comes back unchanged with no ellipsis.
        return  header +(title.length() > 20 ? title.substring(0, 20) + "..." : title);
    }
}
