/*
 * Holds one report entry, filled by the JSON parser through matching field names. It carries the
 * reported item in whichever content field the server sets, the per-report reasons in params,
 * attached comments, and handling state in deal, my_deal and deal_unids.
 */
package com.meldetro.precepts.manager.community.report;

import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.MottoInfo;

import java.util.List;

public class ReportInfo {

    public int id;
    public int fid;
    public String fid_type;
    public int num;
    public String first_time;
    public String last_time;

    /**
     * ForumReportManager forwards thread_info, comment_info or ccomment_info to the matching
     * content manager, checking them in that order and taking the first one set.
     */
    public CommentListInfo.CommentInfo comment_info;
    public CommentListInfo.CCommentInfo ccomment_info;
    public ThemeListInfo.ThemeInfo thread_info;
    public ChallengeGoal checkincase;
    public CheckInLog checkinlog;
    public MottoInfo motto;

    public UserShowInfo user_info;

    public List<ReportParam> params;
    public List<ReportComment> comments;
    public int deal;
    public int my_deal;// >0表示已处理
    public List<Integer> deal_unids;

    public boolean isMyDeal() {
        return my_deal > 0;
    }

    /**
     * Marks the entry handled by setting my_deal to 1, so isMyDeal returns true. Only this object
     * changes; nothing here is sent anywhere.
     */
    public void setMyDeal() {
        my_deal = 1;
    }

    public static class ReportComment {
        public int unid;
        public String author_nickname;
        public String ctime;
        public String content;
    }

    public static class ReportParam {
        public int unid;
        public String from;
        public String time;
        public String reason;
        public List<String> images;
    }

    @Override
    public String toString() {
        // Lists every field for log output. Nested objects print through their own toString.
        return "ReportInfo{" +
                "id=" + id +
                ", fid=" + fid +
                ", fid_type='" + fid_type + '\'' +
                ", num=" + num +
                ", first_time='" + first_time + '\'' +
                ", last_time='" + last_time + '\'' +
                ", comment_info=" + comment_info +
                ", ccomment_info=" + ccomment_info +
                ", thread_info=" + thread_info +
                ", checkincase=" + checkincase +
                ", checkinlog=" + checkinlog +
                ", motto=" + motto +
                ", user_info=" + user_info +
                ", params=" + params +
                ", comments=" + comments +
                ", deal=" + deal +
                ", my_deal=" + my_deal +
                ", deal_unids=" + deal_unids +
                '}';
    }

}
