/*
 * Keeps one in-memory catalogue of community circles. It is seeded at construction from the JSON
 * cached in CommonPreferences and replaced each time a network fetch from updateCircle succeeds.
 * Every load goes through updateCircleInfo, which clears the flat list, the gid index and the two
 * groups in place, then refills them. A separate closed-circle list, also persisted in
 * preferences, drives opening and closing, the more-circle button and the all-closed check.
 * Registered CirCleCallBack listeners are notified whenever a sent request finishes, whether it
 * succeeded or failed.
 */
package com.meldetro.precepts.manager.community;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.List;

public class CircleManager {

    /**
     * Gids at or above this value count as Tg circles: 999 gives false, 1000 gives true.
     */
    private static final int TG_GID_MIN = 1000;

    public static boolean isTgCircle(int gid) {
        return gid >= TG_GID_MIN;
    }

    /**
     * Only gid 12 is treated as the sign-in circle.
     */
    private static final int GID_SIGN_IN_CIRCLE = 12;

    public static boolean isSignInCircle(int gid) {
        return gid == GID_SIGN_IN_CIRCLE;
    }

    private static final String TAG = "CircleManager";

    public static final int COLUMN_GID = 3001;

    /**
     * Created by the first getInstance call, which also runs the preference loading in the
     * constructor.
     */
    private static CircleManager mInstance;

    // gid -> circleInfo
    private SparseArray<CircleListInfo.CircleInfo> mCircleInfoMap = null;

    /**
     * Holds the free group first and the official group second, and that order is what callers of
     * getCircleInfoGroupList see. The group objects are never replaced, only emptied and refilled,
     * so a reference held by a caller shows the new data after a reload.
     */
    private List<CircleInfoGroup> mCircleInfoGroupList = null;

    /**
     * Every circle of the last load in sorted order, including official home circles that are left
     * out of the official group.
     */
    private List<CircleListInfo.CircleInfo> mAllCircleInfoList = null;

    private CircleInfoGroup mCircleInfoGroupOfficial = null;
    private CircleInfoGroup mCircleInfoGroupFree = null;

    /**
     * Comes from preferences and may be null, which is why every reader checks for null and
     * closeCircle creates the list on demand.
     */
    private List<Integer> mClosedCircleList = null; // 已关闭的圈子

    /**
     * Zero means no successful network load yet; loading from the cache does not set it.
     */
    private long mLastUpdateTime = 0; // 毫秒
    /**
     * 30 seconds, compared against mLastUpdateTime in checkNeedAutoUpdate.
     */
    private static final long AUTO_UPDATE_TIME_INTERVAL = PTimeUtil.s2ms(30); // 自动更新周期

    /**
     * No duplicate check, so a listener added twice is called twice per notification.
     */
    private List<CirCleCallBack> mCBList = new ArrayList<>();

    private CircleManager() {
        mCircleInfoMap = new SparseArray<>();
        mCircleInfoGroupList = new ArrayList<>();
        mAllCircleInfoList = new ArrayList<>();
        mCircleInfoGroupOfficial = new CircleInfoGroup(true);
        mCircleInfoGroupFree = new CircleInfoGroup(false);

        mCircleInfoGroupList.add(mCircleInfoGroupFree);
        mCircleInfoGroupList.add(mCircleInfoGroupOfficial);

        // Read before the cache parse so the closed list is set even when the parse returns early
        // below.
        mClosedCircleList = CommonPreferences.getInstance().getClosedCirclelist();

        // This is the raw body saved by updateCircle after its last successful load.
        String json = CommonPreferences.getInstance().getCircleData();
        if (!TextUtils.isEmpty(json)) {
            try {
                CircleListInfo circleListInfo = JSON.parseObject(json, CircleListInfo.class);
                if (circleListInfo == null) {
                    // Returning here only skips the cache load, because every field has already
                    // been created above.
                    return;
                }
                circleListInfo.sort();
                updateCircleInfo(circleListInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否需要显示更多圈子按钮
     * @return
     */
    public boolean shouldShowMoreCircle() {
        // Shown only when there is at least one free circle and at least one of those free circles
        // is in the closed list.
        if (mCircleInfoGroupFree == null
                || mCircleInfoGroupFree.circleInfoList == null
                || mCircleInfoGroupFree.circleInfoList.isEmpty()) {
            return false;
        }

        if (mClosedCircleList == null
                || mClosedCircleList.isEmpty()) {
            return false;
        }

        for (CircleListInfo.CircleInfo ci : mCircleInfoGroupFree.circleInfoList) {
            if (mClosedCircleList.contains(ci.gid)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCircleClosed(int gid) {
        if (mClosedCircleList == null
                || mClosedCircleList.isEmpty()) {
            return false;
        }

        return mClosedCircleList.contains(gid);
    }

    public void openCircle(int gid) {
        if (mClosedCircleList == null) {
            return;
        }
        if (mClosedCircleList.contains(gid)) {
            // Integer.valueOf makes this call remove(Object); passing the bare int would remove by
            // index instead.
            mClosedCircleList.remove(Integer.valueOf(gid));
            CommonPreferences.getInstance().setClosedCircleList(mClosedCircleList);
            // The toast only appears when the state actually changed; opening an already open
            // circle does nothing.
            ToastHelper.showToast("已开启");
        }
    }

    /**
     * 其它圈子是否已全部关闭
     * @return
     */
    public boolean isFreeAllClosed() {
        // With an empty free group the loop never runs and the method returns true.
        if (mClosedCircleList == null
                || mCircleInfoGroupFree == null) {
            return false;
        }
        // Every free circle's gid must be in the closed list.
        for (CircleListInfo.CircleInfo ci : mCircleInfoGroupFree.circleInfoList) {
            if (!mClosedCircleList.contains(ci.gid)) {
                return false;
            }
        }
        return true;
    }

    public void closeCircle(int gid) {
        if (mClosedCircleList == null) {
            mClosedCircleList = new ArrayList<>();
        }
        // A duplicate gid is not added twice, but the toast and broadcast below still run on every
        // call.
        if (!mClosedCircleList.contains(gid)) {
            mClosedCircleList.add(gid);
            CommonPreferences.getInstance().setClosedCircleList(mClosedCircleList);
        }
        ToastHelper.showToast("已关闭");

        // Receivers get the closed circle's gid in the "gid" extra.
        Intent intent = new Intent("com.meldetro.precepts.action_closed_circle");
        intent.putExtra("gid", gid);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    public List<CircleListInfo.CircleInfo> getFreeCircleInfoList() {
        if (mCircleInfoGroupFree == null
                || mCircleInfoGroupFree.circleInfoList == null
                || mCircleInfoGroupFree.circleInfoList.isEmpty()) {
            // Triggers a non-auto update, which skips the 30 second check, and returns a fresh
            // empty list. Callers have to ask again after onDataChange.
            ToastHelper.showToast("数据未加载，请重试");
            updateCircle(false);
            return new ArrayList<>();
        }

        // This is the live group list, not a copy, so reset clears it under the caller.
        return mCircleInfoGroupFree.circleInfoList;
    }

    public List<CircleListInfo.CircleInfo> getAllCircleInfoList() {
        return mAllCircleInfoList;
    }

    /**
     * Builds a new list on every call: a synthetic gid 0 "latest" entry, then the home circles in
     * load order. For example, loaded gids 5 (home 1), 7 (home 0) and 9 (home 1) give [0, 5, 9].
     */
    public List<CircleListInfo.CircleInfo> getHomeCircleInfoList() {
        List<CircleListInfo.CircleInfo> list = new ArrayList<>();
        CircleListInfo.CircleInfo ci0 = new CircleListInfo.CircleInfo();
        ci0.gid = 0;
        ci0.name = "  最新  ";
        list.add(ci0);

        for (CircleListInfo.CircleInfo ci : mAllCircleInfoList) {
            if (ci.home == 1) {
                list.add(ci);
            }
        }
        return list;
    }

    public List<CircleInfoGroup> getCircleInfoGroupList() {
        return mCircleInfoGroupList;
    }

    public List<CircleListInfo.CircleInfo> getOfficialCircleList() {
        return mCircleInfoGroupOfficial.getCircleInfoList();
    }

    public List<CircleListInfo.CircleInfo> getFreeCircleList() {
        return mCircleInfoGroupFree.getCircleInfoList();
    }

    /**
     * Null input or null data returns before reset, so the previous catalogue stays intact.
     */
    private void updateCircleInfo(CircleListInfo circleListInfo) {
        if (circleListInfo == null) {
            return;
        }
        List<CircleListInfo.CircleInfo> list = circleListInfo.data;
        if (list == null) {
            return;
        }
        reset();

        // 分组
        for (CircleListInfo.CircleInfo info : list) {
            mAllCircleInfoList.add(info);
            // Non-official circles go to the free group whatever their home flag; official home
            // circles go only into the flat list and the index.
            if (info.isOfficial()) {
                if (info.home == 1) {
                    // home圈子就不出现在分类中了
                } else {
                    mCircleInfoGroupOfficial.addCircleInfo(info);
                }
            } else {
                mCircleInfoGroupFree.addCircleInfo(info);
            }
        }

        // 所有圈子按id索引
        for (CircleListInfo.CircleInfo info : list) {
            // If a gid repeats, the later entry wins in the index while both stay in the lists.
            mCircleInfoMap.put(info.gid, info);
        }
    }

    public static CircleManager getInstance() {
        if (mInstance == null) {
            mInstance = new CircleManager();
        }
        return mInstance;
    }

    /**
     * Keeps the same collection objects and leaves the closed list and mLastUpdateTime alone.
     */
    public void reset() {
        mCircleInfoMap.clear();
        mAllCircleInfoList.clear();
        mCircleInfoGroupOfficial.clear();
        mCircleInfoGroupFree.clear();
    }

    /**
     * Returns "" for an unknown gid, which callers cannot tell apart from an empty name.
     */
    public String getCircleName(int gid) {
        CircleListInfo.CircleInfo circleInfo = mCircleInfoMap.get(gid);
        if (circleInfo == null) {
            return "";
        }
        return circleInfo.name;
    }

    /**
     * With the last update at 10000 ms, a time of 40001 gives 30001 > 30000 and an update is due;
     * at exactly 40000 it is not.
     */
    private boolean checkNeedAutoUpdate() {
        if (mAllCircleInfoList.isEmpty()) {
            return true;
        }
        long tm = System.currentTimeMillis();
        return tm - mLastUpdateTime > AUTO_UPDATE_TIME_INTERVAL;
    }

    /**
     * 拉取圈子最新列表
     * @param autoUpdateMode
     */
    public void updateCircle(boolean autoUpdateMode) {
        if (autoUpdateMode && !checkNeedAutoUpdate()) {
            return;
        }

        // Women never fetch, and in that case no listener is notified either.
        if (LoginManager.getInstance().isWoman()) {
            return;
        }

        // The response body is handled here as a raw string: first the envelope is checked, then
        // it is mapped to CircleListInfo.
        Http.Request request = Http.url(UrlConstants.getCommunityCircleAll()).disableParse();
        String url = request.getRequestUrl();
        Http.CallBack callBack = new Http.CallBack() {
            @Override
            public void onResult(ReqResult result) {
                // Listeners are told even on failure, with the data unchanged, so waiting views
                // can update.
                if (!result.isSuccess()) {
                    onDataChange();
                    return;
                }

                if (!NetHelper.parseResult(url, result.data).isSuccess()) {
                    onDataChange();
                    return;
                }

                CircleListInfo circleListInfo = null;
                try {
                    circleListInfo = JSON.parseObject(result.data, CircleListInfo.class);
                } catch (Exception e) {
                    BuglyLog.e(TAG, "json error: " + result);
                    // circleListInfo stays null after this, so the check below notifies the
                    // listeners a second time for the same failure.
                    onDataChange();
                    CrashReport.postCatchedException(e);
                    Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }

                if (circleListInfo == null
                        || circleListInfo.data == null) {
                    onDataChange();
                    return;
                }

                // Sorting happens before grouping so each group keeps the sorted order.
                circleListInfo.sort();
                updateCircleInfo(circleListInfo);
                // The raw body is cached only after it has been applied; the constructor reloads
                // it on the next start.
                CommonPreferences.getInstance().setCircleData(result.data);
                onDataChange();
                // The timestamp only advances on success, so a failed request leaves the auto
                // update due.
                mLastUpdateTime = System.currentTimeMillis();
            }
        };
        request.enqueue(callBack);
    }

    /**
     * Replaces only the index entry. The lists and groups keep the old object, so getCircleInfo
     * and getCircleName see the new one while the list getters do not.
     */
    public void updateCircleInfo(CircleListInfo.CircleInfo circleInfo) {
        if (circleInfo == null) {
            return;
        }
        mCircleInfoMap.put(circleInfo.gid, circleInfo);
    }

    public CircleListInfo.CircleInfo getCircleInfo(int gid) {
        return mCircleInfoMap.get(gid);
    }

    /**
     * Changes the indexed object in place; an unknown gid is ignored. The change shows in the
     * lists too unless the entry was replaced through updateCircleInfo(CircleInfo).
     */
    public void incThreadNum(int gid) {
        CircleListInfo.CircleInfo circleInfo = mCircleInfoMap.get(gid);
        if (circleInfo == null) {
            return;
        }
        circleInfo.thread_num++;
    }

    public void incCommentNum(int gid) {
        CircleListInfo.CircleInfo circleInfo = mCircleInfoMap.get(gid);
        if (circleInfo == null) {
            return;
        }
        circleInfo.comment_num++;
    }

    public interface CirCleCallBack {
        void onDataChange();
    }

    public void addCirCleCallBack(CirCleCallBack callBack) {
        mCBList.add(callBack);
    }

    public void removeCircleCallBack(CirCleCallBack callBack) {
        mCBList.remove(callBack);
    }

    private void onDataChange() {
        // Listeners are called in the order they were registered.
        for (CirCleCallBack callBack : mCBList) {
            callBack.onDataChange();
        }
    }

    /**
     * A display name plus a mutable list. CircleManager fills and empties it through addCircleInfo
     * and clear.
     */
    public static class CircleInfoGroup {

        private String groupName;
        private List<CircleListInfo.CircleInfo> circleInfoList;

        public void clear() {
            circleInfoList.clear();
        }

        /**
         * Used only by clone, which copies the name itself.
         */
        private CircleInfoGroup() {
            circleInfoList = new ArrayList<>();
        }

        @Override
        public CircleInfoGroup clone() {
            CircleInfoGroup group = new CircleInfoGroup();
            group.groupName = groupName;
            group.circleInfoList.addAll(circleInfoList);
            return group;
        }

        public CircleInfoGroup(boolean isOfficial) {
            if (isOfficial) {
                groupName = "官方圈子";
            } else {
                groupName = "自由交流";
            }
            circleInfoList = new ArrayList<>();
        }

        public void addCircleInfo(CircleListInfo.CircleInfo info) {
            circleInfoList.add(info);
        }

        public List<CircleListInfo.CircleInfo> getCircleInfoList() {
            return circleInfoList;
        }

        /**
         * Replaces the reference, so later clear and addCircleInfo calls act on the list passed in
         * here.
         */
        public void setCircleInfoList(List<CircleListInfo.CircleInfo> circleInfoList) {
            this.circleInfoList = circleInfoList;
        }

        public String getGroupName() {
            return groupName;
        }

        public int size() {
            return circleInfoList.size();
        }

        public CircleListInfo.CircleInfo get(int location) {
            return circleInfoList.get(location);
        }
    }

}
