/*
 * Keeps an in-memory, paged list of report entries fetched from the community report endpoint and
 * tells registered listeners how each fetch ended. updateNewThemeList requests from the start and
 * replaces the list on success. updateOldThemeList sends the id of the last held entry, so the
 * next page is appended. Both paths build a URL, run through the asynchronous request in
 * updateThemeList and end in onUpdate, which passes a result code and the fetch type to every
 * CallBack. mReportInfoList keeps server order, and mReportInfoMap indexes the same objects by id,
 * so both must change together.
 */
package com.meldetro.precepts.manager.community.report;

import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumReportManager {


    /**
     * Result codes for CallBack.onUpdate. SUCCESS means entries were stored, NO_MORE means the
     * server sent an empty list, and OTHER covers request and parse failures.
     */
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    public static final int GET_RESULT_OTHER = 3;

    public static final int GET_TYPE_NEW = 1;
    public static final int GET_TYPE_OLD = 2;

    public static ForumReportManager mInstance;

    private static final String TAG = "ForumReportManager";


    private List<CallBack> mCbList = null;
    /**
     * Set by the public update methods just before a request is built. It is read once when the
     * request is sent.
     */
    private int mGetType = GET_TYPE_NEW;

    private List<ReportInfo> mReportInfoList = new ArrayList<>();
    /**
     * Holds the same ReportInfo objects as mReportInfoList, keyed by id. A repeated id overwrites
     * the map entry while the list keeps both copies.
     */
    private SparseArray<ReportInfo> mReportInfoMap = new SparseArray<>();

    // ================ 外部调用 =================

    public ForumReportManager() {
        mCbList = new ArrayList<>();
    }

    public List<ReportInfo> getData() {
        return mReportInfoList;
    }

    public boolean isEmpty() {
        return mReportInfoList == null || mReportInfoList.isEmpty();
    }

    public void updateNewThemeList() {
        mGetType = GET_TYPE_NEW;
        updateThemeList(buildUrl(0));
    }

    public void updateOldThemeList() {
        mGetType = GET_TYPE_OLD;
        // With an empty list this sends last_id 0, the same request updateNewThemeList makes, but
        // the result is appended rather than replacing anything.
        int old_id = 0;
        if (!mReportInfoList.isEmpty()) {
            old_id = mReportInfoList.get(mReportInfoList.size()-1).id;
        }
        updateThemeList(buildUrl(old_id));
    }

    private String buildUrl(int lastId) {
        String url = UrlConstants.getCommunityReportList();
        HashMap<String, String> params = new HashMap<>();
        // With lastId 57 this appends "last_id=57" straight onto the base string from
        // UrlConstants. getUrlParams adds no leading separator of its own.
        params.put("last_id", lastId+"");
        url += getUrlParams(params);
        return url;
    }

    public void removeReportInfo(int id) {
        ReportInfo info = mReportInfoMap.get(id);
        if (info == null) {
            return;
        }
        // Removing from both collections keeps the id index and the display list in step. An
        // unknown id returns above and changes nothing.
        mReportInfoMap.remove(id);
        mReportInfoList.remove(info);
    }

    public void removeAll() {
        mReportInfoMap.clear();
        mReportInfoList.clear();
    }

    /**
     * mGetType is captured when the request is sent, so each response is merged as the request
     * that produced it asked for.
     */
    private void updateThemeList(String url) {
        final int getType = mGetType;
        Http.url(url).enqueue(result -> {
            if (!result.isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            List<ReportInfo> list = null;
            try {
                list = JSON.parseArray(result.data, ReportInfo.class);
            } catch (Exception e) {
                BuglyLog.e(TAG, "json error: " + String.valueOf(result));
                CrashReport.postCatchedException(e);
            }
            if (list == null) {
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error,
                        Toast.LENGTH_SHORT).show();
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            // The old entries are cleared only after a response parses. A failed refresh therefore
            // keeps the previous list, and listeners get GET_RESULT_OTHER.
            if (getType == GET_TYPE_NEW) {
                mReportInfoList.clear();
                mReportInfoMap.clear();
            }
            // On a NEW fetch, an empty page leaves the list empty and reports NO_MORE rather than
            // SUCCESS.
            if (list.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }

            for (ReportInfo info : list) {
                // Only the first non-null of thread, comment and ccomment info is pushed to its
                // shared manager, in that order of preference.
                if (info.thread_info != null)
                    ThemeManager.getInstance().updateThemeInfo(info.thread_info);
                else if (info.comment_info != null)
                    CommentManager.getInstance().updateCommentInfo(info.comment_info);
                else if (info.ccomment_info != null)
                    CCommentManager.getInstance().updateCCommentInfo(info.ccomment_info);

                mReportInfoMap.put(info.id, info);
            }
            mReportInfoList.addAll(list);

            onUpdate(GET_RESULT_SUCCESS, getType);
        });
    }

    private String getUrlParams(HashMap<String, String> map) {
        StringBuffer sb = new StringBuffer();
        for (String key : map.keySet()) {
            // Pairs are joined with "&" in the HashMap's iteration order. Values are not
            // URL-encoded.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key + "=" + map.get(key));
        }
        return sb.toString();
    }

    // ================ CallBack =================

    public void registerCallBack(CallBack cb) {
        mCbList.add(cb);
    }

    public void unregisterCallBack(CallBack cb) {
        mCbList.remove(cb);
    }

    private void onUpdate(int resultCode, int getType) {
        for (CallBack cb : mCbList) {
            cb.onUpdate(resultCode, getType);
        }
    }


    public interface CallBack {
        void onUpdate(int resultCode, int getType);
    }

}
