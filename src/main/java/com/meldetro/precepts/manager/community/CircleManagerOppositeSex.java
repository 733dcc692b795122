/*
 * Keeps a second catalogue of circles, loaded only from the opposite-sex endpoint, with no groups,
 * closed list, cache or listeners. updateCircle fetches only for admins who are not women, and its
 * callback rebuilds the flat list and the gid index through updateCircleInfo. getAllCircleInfoList
 * starts that fetch when the list is empty and returns the live list, which the callback refills
 * once the queued request completes. refresh clears both collections for admins and fetches again
 * only if a sex has been set.
 */
package com.meldetro.precepts.manager.community;

import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class CircleManagerOppositeSex {

    private static final String TAG = "CircleManagerOppositeSex";

    private static CircleManagerOppositeSex mInstance;

    // gid -> circleInfo
    private SparseArray<CircleListInfo.CircleInfo> mCircleInfoMap = null;

    private List<CircleListInfo.CircleInfo> mAllCircleInfoList = null;

    /**
     * Starts empty; nothing is restored from preferences.
     */
    private CircleManagerOppositeSex() {
        mCircleInfoMap = new SparseArray<>();
        mAllCircleInfoList = new ArrayList<>();
    }

    public List<CircleListInfo.CircleInfo> getAllCircleInfoList() {
        if (mAllCircleInfoList.isEmpty()) {
            updateCircle();
        }
        return mAllCircleInfoList;
    }

    /**
     * Unlike CircleManager's version, this clears first, so null input leaves the catalogue empty.
     */
    private void updateCircleInfo(CircleListInfo circleListInfo) {
        mCircleInfoMap.clear();
        mAllCircleInfoList.clear();

        if (circleListInfo == null) {
            return;
        }
        List<CircleListInfo.CircleInfo> list = circleListInfo.data;
        if (list == null) {
            return;
        }

        // 所有圈子
        for (CircleListInfo.CircleInfo info : list) {
            mAllCircleInfoList.add(info);
        }

        // 所有圈子按id索引
        for (CircleListInfo.CircleInfo info : list) {
            mCircleInfoMap.put(info.gid, info);
        }
    }

    public static CircleManagerOppositeSex getInstance() {
        if (mInstance == null) {
            mInstance = new CircleManagerOppositeSex();
        }
        return mInstance;
    }

    public void refresh() {
        // Non-admins keep whatever is already loaded.
        if (!LoginManager.getInstance().isAdmin()) {
            return;
        }
        mCircleInfoMap.clear();
        mAllCircleInfoList.clear();
        // Without a set sex the catalogue stays empty until getAllCircleInfoList calls
        // updateCircle, which does not check sex.
        if (LoginManager.getInstance().hasSetSex()) {
            updateCircle();
        }
    }

    public String getCircleName(int gid) {
        CircleListInfo.CircleInfo circleInfo = mCircleInfoMap.get(gid);
        if (circleInfo == null) {
            return "";
        }
        return circleInfo.name;
    }

    public void updateCircle() {
        if (!LoginManager.getInstance().isAdmin()) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }

        Http.Request request = Http.url(UrlConstants.getCommunityCircleAllOppositeSex()).disableParse();
        String url = request.getRequestUrl();
        // Failures return quietly with no retry or notification, and the previous data stays.
        Http.CallBack callBack = result -> {
            if (!result.isSuccess()) {
                return;
            }

            if (!NetHelper.parseResult(url, result.data).isSuccess()) {
                return;
            }

            CircleListInfo circleListInfo = null;
            try {
                circleListInfo = JSON.parseObject(result.data, CircleListInfo.class);
            } catch (Exception e) {
                BuglyLog.e(TAG, "json error: " + result);
                Log.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            if (circleListInfo == null
                    || circleListInfo.data == null) {
                return;
            }

            circleListInfo.sort();
            updateCircleInfo(circleListInfo);
        };
        request.enqueue(callBack);
    }

    public CircleListInfo.CircleInfo getCircleInfo(int gid) {
        return mCircleInfoMap.get(gid);
    }

}
