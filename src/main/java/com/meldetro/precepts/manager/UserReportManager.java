/*
 * Caches moderation reports so that actions taken on a comment, reply, thread or user can mark the
 * matching reports as dealt with through ForumAdminController. updateUserReports must be called
 * first; until then every handler finds nothing and does nothing.
 */
package com.meldetro.precepts.manager;

import android.util.SparseArray;

import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.report.ReportInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserReportManager {

    /**
     * Keyed "<fid_type>_<fid>"; a later report with the same key replaces the earlier one, so at
     * most one report is kept per object.
     */
    private Map<String, ReportInfo> mReportMap = new HashMap<>();
    /**
     * One list per uid, replaced whole on each update. Entries already in mReportMap are never
     * removed.
     */
    private SparseArray<List<ReportInfo>> mUserReportsMap = new SparseArray<>();

    private UserReportManager() {}

    private static class SingletonHolder {
        private static volatile UserReportManager mInstance = new UserReportManager();
    }

    public static UserReportManager getInstance() {
        return SingletonHolder.mInstance;
    }

    public void updateUserReports(int uid, List<ReportInfo> list) {
        if (list == null) {
            return;
        }

        for (ReportInfo report : list) {
            // Example: fid_type "thread" and fid 42 give "thread_42"; the handlers below build
            // keys with the same prefixes.
            String reportKey = report.fid_type + "_" + report.fid;
            mReportMap.put(reportKey, report);
        }

        mUserReportsMap.put(uid, list);
    }

    /**
     * 处理评论的举报
     *
     * @param objId 评论id
     */
    public void onDealComment(int objId) {
        // Only the single report stored under this key is marked, not every report that targeted
        // the comment.
        ReportInfo report = mReportMap.get("comment_" + objId);
        if (report == null) {
            return;
        }

        ForumAdminController.setDealReport(report.id);
    }

    /**
     * 处理楼中楼的举报
     *
     * @param objId 楼中楼id
     */
    public void onDealCComment(int objId) {
        ReportInfo report = mReportMap.get("ccomment_" + objId);
        if (report == null) {
            return;
        }

        ForumAdminController.setDealReport(report.id);
    }

    /**
     * 处理帖子的举报
     *
     * @param objId 帖子id
     */
    public void onDealThread(int objId) {
        ReportInfo report = mReportMap.get("thread_" + objId);
        if (report == null) {
            return;
        }

        ForumAdminController.setDealReport(report.id);
    }

    /**
     * 用户禁言
     *
     * @param uid 用户id
     */
    public void onMuteUser(int uid) {
        // Uses the map keyed by the reported object, so this marks the report against user uid,
        // not the reports that user filed.
        ReportInfo report = mReportMap.get("user_" + uid);
        if (report == null) {
            return;
        }

        ForumAdminController.setDealReport(report.id);
    }

    /**
     * 禁用用户
     *
     * @param uid 用户id
     */
    public void onDisableUser(int uid) {
        // Looks up reports by the uid passed to updateUserReports and marks every one in that
        // list.
        List<ReportInfo> list = mUserReportsMap.get(uid);
        if (list == null) {
            return;
        }

        for (ReportInfo report : list) {
            ForumAdminController.setDealReport(report.id);
        }
    }

}
