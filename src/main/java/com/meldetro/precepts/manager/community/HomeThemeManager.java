/*
 * Loads and caches home-page threads per group id, up to twenty per request. updateHome fetches
 * with ctimestamp 0 and replaces the cached list. updateOldThemeList pages on from the last cached
 * thread's ctimestamp and appends the result. Each response goes through HomeThemeRequestCallBack,
 * which pushes every thread into ThemeManager and then tells each registered CallBack the gid, a
 * result code and whether the fetch was new or old. reset clears both the cache and the listeners,
 * so screens must register again after it.
 */
package com.meldetro.precepts.manager.community;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页帖子管理
 */
public class HomeThemeManager {
    private static final String TAG = "HomeThemeManager";

    private static final String URL_PARAM_GID = "gid";
    private static final String URL_PARAM_TID = "tid";
    private static final String URL_PARAM_LAST_ID = "lastid";
    private static final String URL_PARAM_LIMIT = "limit";
    private static final String URL_PARAM_LAST_COMMENT_TIME = "lasttime";
    private static final String URL_PARAM_CTIMESTAMP = "ctimestamp";
    public static final String URL_PARAM_SUPPORT_LEVEL = "support_level";

    private static final int DEFAULT_PAGE_NUM = 20;

    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_MANY_IMG = 2;
    /**
     * Sent with every list request as support_level=2.
     */
    public static final int SUPPORT_LEVEL = LEVEL_MANY_IMG;

    public static final int GET_TYPE_NEW = 1;
    public static final int GET_TYPE_OLD = 2;

    /**
     * SUCCESS when a page was stored; NO_MORE for an empty array; OTHER for a failed request, a
     * failed parse, or paging with nothing cached.
     */
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    public static final int GET_RESULT_OTHER = 3;

    public static HomeThemeManager mInstance;

    private Object mLock = new Object();
    private List<CallBack> mCallbackList = new ArrayList<>();
    /**
     * Group id to thread list; on a group's first load the parsed list itself becomes the stored
     * list.
     */
    private Map<Integer, List<ThemeListInfo.ThemeInfo>> mThemeListMap = new HashMap<>();

    public interface CallBack {
        // 首页更新
        void onHomeUpdate(int gid, int result, int getType);
    }

    /**
     * One instance per request, carrying gid and getType through to the response.
     */
    private class HomeThemeRequestCallBack implements Http.CallBack {
        private int gid;

        private int getType = GET_TYPE_NEW;

        public HomeThemeRequestCallBack(int gid, int getType) {
            this.gid = gid;
            this.getType = getType;
        }

        @Override
        public void onResult(ReqResult result) {
            if (!result.isSuccess()) {
                onHomeUpdate(gid, GET_RESULT_OTHER, getType);
                return;
            }
            List<ThemeListInfo.ThemeInfo> list = null;
            try {
                list = JSON.parseArray(result.data, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {
                // A parse failure shows a network-error toast and is then reported as OTHER.
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error,
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            if (list == null) {
                onHomeUpdate(gid, GET_RESULT_OTHER, getType);
                return;
            }
            // An empty page leaves the cache untouched, even for a new fetch.
            if (list.isEmpty()) {
                onHomeUpdate(gid, GET_RESULT_NO_MORE, getType);
                return;
            }

            for (ThemeListInfo.ThemeInfo theme : list) {
                ThemeManager.getInstance().updateThemeInfo(theme);
            }

            // Example: gid 5 holds 20 threads; a new fetch clears the list in place and adds the
            // fresh page, giving 20, while an old fetch appends, giving 40. Because the list is
            // cleared in place, references from getHomeList see the change.
            if (getType == GET_TYPE_NEW && mThemeListMap.get(gid) != null) {
                mThemeListMap.get(gid).clear();
            }
            if (!mThemeListMap.containsKey(gid)) {
                mThemeListMap.put(gid, list);
            } else {
                mThemeListMap.get(gid).addAll(list);
            }
            onHomeUpdate(gid, GET_RESULT_SUCCESS, getType);
        }
    }

    public static HomeThemeManager getInstance() {
        if (mInstance == null) {
            mInstance = new HomeThemeManager();
        }
        return mInstance;
    }

    private HomeThemeManager() {

    }

    public void reset() {
        mThemeListMap.clear();
        // Listeners are dropped as well as data.
        mCallbackList.clear();
    }

    public void registerCallBack(CallBack callBack) {
        mCallbackList.add(callBack);
    }

    public void unregisterCallBack(CallBack callBack) {
        mCallbackList.remove(callBack);
    }

    /**
     * True both when the group was never loaded and when its list is empty.
     */
    public boolean isEmptyHome(int gid) {
        if (mThemeListMap.get(gid) == null) {
            return true;
        }
        return mThemeListMap.get(gid).isEmpty();
    }

    /**
     * Returns the live list, or null when the group was never loaded.
     */
    public List<ThemeListInfo.ThemeInfo> getHomeList(int gid) {
        return mThemeListMap.get(gid);
    }

    public void updateHome(int gid) {
        updateHomeThemeList(gid, buildHomeThemeListUrl(gid, null), GET_TYPE_NEW);
    }

    public void updateOldThemeList(int gid) {
        ThemeListInfo.ThemeInfo from = null;
        synchronized (mLock) {
            // With nothing to page from, listeners get OTHER at once and no request is made.
            if (mThemeListMap.get(gid) == null || mThemeListMap.get(gid).isEmpty()) {
                onHomeUpdate(gid, GET_RESULT_OTHER, GET_TYPE_OLD);
                return;
            }
            // The last cached thread's ctimestamp becomes the paging cursor.
            from = mThemeListMap.get(gid).get(mThemeListMap.get(gid).size() - 1);
        }

        updateHomeThemeList(gid, buildHomeThemeListUrl(gid, from), GET_TYPE_OLD);
    }

    private String buildHomeThemeListUrl(int gid, ThemeListInfo.ThemeInfo from) {
        return buildListsThemeByCTimeUrl(gid, from == null ? 0 : from.ctimestamp);
    }

    private String buildListsThemeByCTimeUrl(int gid, long ctimestamp) {
        String url = UrlConstants.getCommunityThemeListByCTime();
        HashMap<String, String> params = new HashMap<>();
        params.put(URL_PARAM_GID, String.valueOf(gid));
        params.put(URL_PARAM_CTIMESTAMP, String.valueOf(ctimestamp));
        params.put(URL_PARAM_LIMIT, String.valueOf(DEFAULT_PAGE_NUM));
        params.put(URL_PARAM_SUPPORT_LEVEL, String.valueOf(SUPPORT_LEVEL));
        // Produces e.g. gid=5&ctimestamp=0&limit=20&support_level=2, with pairs in HashMap order
        // and appended straight to the base URL with no separator added here.
        url += getUrlParams(params);
        return url;
    }

    private static String getUrlParams(HashMap<String, String> params) {
        StringBuffer url = new StringBuffer();
        Iterator<String> iter = params.keySet().iterator();
        while (iter.hasNext()) {
            if (url.length() > 0) {
                url.append("&");
            }
            String key = iter.next();
            url.append(key + "=" + params.get(key));
        }
        return url.toString();
    }

    private void onHomeUpdate(int gid, int result, int getType) {
        // Iterates the live ArrayList, so a callback must not register or unregister during this
        // loop.
        for (CallBack callBack : mCallbackList) {
            callBack.onHomeUpdate(gid, result, getType);
        }
    }

    private void updateHomeThemeList(int gid, String url, int getType) {
        Http.url(url).enqueue(new HomeThemeRequestCallBack(gid, getType));
    }

}
