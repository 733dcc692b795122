/*
 * Fetches the pinned threads from the server and groups them by gid in a map, with gid 0 holding
 * the global ones. updateThemeList enqueues the request, and ThemeRequestCallBack parses the raw
 * body and rebuilds the map. Each theme is passed through ThemeManager.updateThemeInfo, and a
 * result code goes to every registered CallBack. The getters read whatever the last accepted
 * response left in the map.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopThemeManager {

    private static final String TAG = "ThemeManager";
    /**
     * Per-gid cap applied while grouping, in response order: only the first five themes of a group
     * are kept.
     */
    private static final int MAX_COUNT_PER_GROUP = 5;

    public static final int GLOBAL_GID = 0;

    /**
     * SUCCESS means a non-empty list was stored. NO_MORE means the response was accepted but its
     * data was empty. OTHER covers an empty body, a parse failure or an unaccepted status.
     */
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    public static final int GET_RESULT_OTHER = 3;

    public static TopThemeManager mInstance;

    private List<CallBack> mCbList = null;

    /**
     * Rebuilt from scratch on each accepted response; after a failed or rejected response the
     * previous contents remain.
     */
    private Map<Integer, List<ThemeListInfo.ThemeInfo>> themeListMap = new HashMap<>();

    public static TopThemeManager getInstance() {
        if (mInstance == null) {
            mInstance = new TopThemeManager();
        }
        return mInstance;
    }

    private TopThemeManager() {
        mCbList = new ArrayList<>();
    }

    public interface CallBack {
        void onUpdate(int getResultCode);
    }


    /**
     * 获取gid置顶帖子
     */
    public List<ThemeListInfo.ThemeInfo> getThemeList(int gid) {
        // Returns null for a gid that had no pinned threads in the last accepted response, or
        // before any update has completed.
        return themeListMap.get(gid);
    }

    /**
     * 获取全局置顶帖子
     */
    public List<ThemeListInfo.ThemeInfo> getGlobalThemeList() {
        return themeListMap.get(GLOBAL_GID);
    }

    /**
     * 刷新 置顶主题列表
     * （每个小组最多保留5个置顶帖子）
     */
    public void updateThemeList() {
        // disableParse makes the body arrive raw in ReqResult.data, where the callback parses it
        // into ThemeListInfo itself.
        Http.url(UrlConstants.getCommunityThemeListTop())
                .disableParse()
                .enqueue(new ThemeRequestCallBack());
    }

    private class ThemeRequestCallBack implements Http.CallBack {

        @Override
        public void onResult(ReqResult requestResults) {
            String result = requestResults.data;
            if (TextUtils.isEmpty(result)) {
                onUpdate(GET_RESULT_OTHER);
                return;
            }
            ThemeListInfo info = null;
            try {
                info = JSON.parseObject(result, ThemeListInfo.class);
            } catch (Exception e) {
                // After logging, reporting and showing a toast, info stays null, so control falls
                // through to the GET_RESULT_OTHER branch.
                Log.e(TAG, "json error: " + requestResults);
                BuglyLog.e(TAG, "json error: " + requestResults);
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error,
                        Toast.LENGTH_SHORT).show();
            }

            if (info != null && "10000".equals(info.status)
                    && info.data != null) {
                // The map is cleared before the empty check, so an accepted empty list wipes the
                // old pins and reports NO_MORE.
                themeListMap.clear();
                if (info.data.isEmpty()) {
                    onUpdate(GET_RESULT_NO_MORE);
                    return;
                }
                for (ThemeListInfo.ThemeInfo theme : info.data) {
                    int gid = theme.getGid();
                    List<ThemeListInfo.ThemeInfo> themeList = themeListMap.get(gid);
                    if (themeList == null) {
                        themeList = new ArrayList<>();
                        themeListMap.put(gid, themeList);
                    }
                    // For example, seven themes with gid 3 produce a list holding the first five;
                    // the 6th and 7th are skipped and never reach ThemeManager.
                    if (themeList.size() >= MAX_COUNT_PER_GROUP) {
                        continue;
                    }

                    // The map stores the object returned by ThemeManager.updateThemeInfo, so its
                    // entries are the instances that cache hands back, not necessarily the freshly
                    // parsed ones.
                    ThemeListInfo.ThemeInfo theme_result = ThemeManager.getInstance()
                            .updateThemeInfo(theme);
                    themeList.add(theme_result);
                }
                onUpdate(GET_RESULT_SUCCESS);
            } else {
                onUpdate(GET_RESULT_OTHER);
            }
        }
    }

    public void registerCallBack(CallBack callBack) {
        mCbList.add(callBack);
    }

    public void unregisterCallBack(CallBack callBack) {
        mCbList.remove(callBack);
    }

    private void onUpdate(int getResultCode) {
        for (CallBack callBack : mCbList) {
            callBack.onUpdate(getResultCode);
        }
    }

    public interface updateThemeCallBack {
        void onSuccess();

        void onFail();
    }
}
