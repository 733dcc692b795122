/*
 * Turns compact prefixed strings into navigation and report actions. onClick checks the string
 * against a chain of prefixes, strips the matched prefix and passes the rest to a helper for that
 * kind, which parses an integer id and opens the matching screen. report does the same for three
 * report prefixes and forwards to ReportUserActivity. The class keeps no state, so the two entry
 * points can be called in any order.
 */
package com.meldetro.precepts.manager.push;

import android.content.Context;
import android.text.TextUtils;

import com.meldetro.precepts.checkin.ActivityCheckInLogDetail;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.music.comment.ActivityCommonComment;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.activity.ActivityWeb;
import com.meldetro.precepts.vip.ActivityVipHistory;

public class MessageHelper {

    /**
     * No action prefix is a prefix of another, so the order of the startsWith checks in onClick
     * does not change which branch matches.
     */
    private static final String ACTION_CID = "cid:";
    private static final String ACTION_UNID = "unid:";
    private static final String ACTION_TID = "tid:";
    private static final String ACTION_URL = "url:";
    private static final String ACTION_CCID = "ccid:";
    private static final String ACTION_BID = "bid:";
    private static final String ACTION_MID = "mid:";
    private static final String ACTION_CICID = "cicid:"; // 点击打卡目标打开打卡页面
    private static final String ACTION_CILID = "cilid:"; // 点击打卡日志打开打卡日志详情页面
    /**
     * Matched whole with equals in onClick, so any extra text after it falls through to the
     * unrecognized branch.
     */
    private static final String ACTION_OPEN_VIP_HISTORY = "open_vip_history"; // 打开VIP记录页面

    /**
     * Public, with the same values as ACTION_CID, ACTION_UNID and ACTION_CCID.
     */
    public static final String REPORT_CID = "cid:";
    public static final String REPORT_UNID = "unid:";
    public static final String REPORT_CCID = "ccid:";

    /**
     * A null or empty reportID does nothing, and so does an unknown prefix. The id after the
     * prefix is parsed without a catch, so 'cid:abc' throws NumberFormatException to the caller.
     * For example, 'ccid:17' reports comment 17 through reportCCommentMsg. User reports through
     * unid do not pass content.
     */
    public static void report(Context context, String reportID, String type, String thread_title, String content) {
        if(TextUtils.isEmpty(reportID))
            return;
        if(reportID.startsWith(REPORT_CID)) {
            int cid = Integer.parseInt(reportID.replace(REPORT_CID, ""));
            ReportUserActivity.reportCommentMsg(context, cid , type, thread_title, content);
        } else if(reportID.startsWith(REPORT_CCID)) {
            int cCid = Integer.parseInt(reportID.replace(REPORT_CCID, ""));
            ReportUserActivity.reportCCommentMsg(context, cCid , type, thread_title, content);
        } else if(reportID.startsWith(REPORT_UNID)) {
            int unid = Integer.parseInt(reportID.replace(REPORT_UNID, ""));
            ReportUserActivity.reportUser(context, unid, type, thread_title);
        }
    }

    /**
     * A null or empty action returns silently. A string that matches no prefix and is not exactly
     * open_vip_history shows a toast asking the user to upgrade. For example, 'tid:42' reaches
     * actionTid as '42' and opens theme detail 42.
     */
    public static void onClick(Context context, String action) {
        if(TextUtils.isEmpty(action)) {
            return;
        } else if(action.startsWith(ACTION_TID)) {
            actionTid(context, action.replace(ACTION_TID, ""));
        } else if(action.startsWith(ACTION_CID)) {
            actionCid(context, action.replace(ACTION_CID, ""));
        } else if(action.startsWith(ACTION_UNID)) {
            actionUnid(context, action.replace(ACTION_UNID, ""));
        } else if(action.startsWith(ACTION_URL)) {
            actionUrl(context, action.replace(ACTION_URL, ""));
        } else if(action.startsWith(ACTION_CCID)) {
            actionCCid(context, action.replace(ACTION_CCID, ""));
        } else if(action.startsWith(ACTION_BID)) {
            actionBid(context, action.replace(ACTION_BID, ""));
        } else if(action.startsWith(ACTION_MID)) {
            actionMid(context, action.replace(ACTION_MID, ""));
        } else if(action.startsWith(ACTION_CICID)) {
            actionCicid(context, action.replace(ACTION_CICID, ""));
        } else if(action.startsWith(ACTION_CILID)) {
            actionCilid(context, action.replace(ACTION_CILID, ""));
        } else if(action.equals(ACTION_OPEN_VIP_HISTORY)) {
            ActivityVipHistory.startActivity(context);
        } else {
            ToastHelper.showToast("不能识别，请检查升级正气新版本");
        }
    }

    /**
     * The numeric helpers that use Integer.parseInt catch the failure and only print the trace. A
     * malformed id such as a bare 'tid:' therefore opens nothing and shows the user no message.
     */
    private static void actionTid(Context context, String tidStr) {
        try {
            int tid = Integer.parseInt(tidStr);
            ActivityThemeDetail.startActivity(context, tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void actionBid(Context context, String bidStr) {
        try {
            // The parsed bid goes to ActivityCommonComment with 1 as the second argument.
            // actionMid passes 2, and that argument is the only thing that tells the two cases
            // apart.
            int tid = Integer.parseInt(bidStr);
            ActivityCommonComment.startActivity(context, 1, tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void actionMid(Context context, String midStr) {
        try {
            int mid = Integer.parseInt(midStr);
            ActivityCommonComment.startActivity(context, 2, mid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void actionCid(Context context, String cidStr) {
        try {
            int cid = Integer.parseInt(cidStr);
            ActivityComment.startActivity(context, cid, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void actionUnid(Context context, String unidStr) {
        try {
            int unid = Integer.parseInt(unidStr);
            ActivityUserHomePage.startActivity(context, unid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void actionUrl(Context context, String url) {
        // The URL is passed on without parsing or checking, including the empty string left by a
        // bare 'url:'.
        ActivityWeb.startActivity(context, url);
    }

    private static void actionCCid(Context context, String ccidStr) {
        try {
            int ccid = Integer.parseInt(ccidStr);
            ActivityComment.startActivityByCCid(context, ccid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void actionCicid(Context context, String cicidStr) {
        // Unlike the helpers above, there is no try/catch here. The id comes from Commons.parseInt
        // with 0 passed as the second argument, and the screen opens with whatever that returns.
        int cicid = Commons.parseInt(cicidStr, 0);
        ActivityGoalCheckInList.startActivity(context, cicid);
    }

    private static void actionCilid(Context context, String cilidStr) {
        int cilid = Commons.parseInt(cilidStr, 0);
        ActivityCheckInLogDetail.startActivity(context, cilid);
    }
}
