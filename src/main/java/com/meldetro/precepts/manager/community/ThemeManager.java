/*
 * Keeps an in-memory cache of community threads and fetches them from the server, so every screen
 * shares one object per thread id. themesMap holds the canonical ThemeInfo for each tid, and each
 * merge path (updateThemeInfo, updateHomeThemeInfo, queryListByTids and the home callback) folds
 * fresh server data into an existing instance rather than replacing it. Per-circle lists and the
 * home list hold references to those same instances, so like, delete and move changes show
 * everywhere. Home-page loads run asynchronously through HomeThemeRequestCallBack, which rewrites
 * homeThemeList and then notifies registered CallBack listeners with a GET_RESULT_* code and the
 * GET_TYPE_* that started the load.
 */
package com.meldetro.precepts.manager.community;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//社区主贴管理类
public class ThemeManager {

    private static final String TAG = "ThemeManager";

    /**
     * Page size sent as the limit parameter by every list URL builder, including the home feed.
     */
    private static final int DEFAULT_PAGE_NUM = 20;    //默认的每页显示帖子的条数

    //表示获取首页主题列表的类型，旧的 新的
    public static final int GET_TYPE_NEW = 1;
    /**
     * Passed through to listeners so they know whether a home load was a refresh, which clears the
     * list, or a paging load that appends.
     */
    public static final int GET_TYPE_OLD = 2;

    //请求首页id返回的结果  成功 无跟多数据 其他原因
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    /**
     * Reported for network failure, a bad status, unparseable data, or a paging request made while
     * the home list is empty.
     */
    public static final int GET_RESULT_OTHER = 3;

    public static ThemeManager mInstance = null;
    /**
     * Guards only the read of the last home item in updateOldThemeList; other accesses to the
     * collections do not take it.
     */
    private Object mLock = new Object();

    //返回 首页id请求 结果的接口
    public interface CallBack {
        void onUpdate(int result, int getType); //非首页刷新
        void onHomeUpdate(int result, int getType);     //首页刷新
    }

    private List<CallBack> mCbList = null;

    /**
     * Thread lists keyed by circle id (gid); entries are removed or reordered here when a thread
     * is deleted, moved or pinned.
     */
    private Map<Integer, List<ThemeListInfo.ThemeInfo>> themeListMap = null;
    /**
     * One canonical ThemeInfo per tid; lookups that must not create entries use get directly,
     * while getThemeDetails inserts a placeholder.
     */
    private Map<Integer, ThemeListInfo.ThemeInfo> themesMap = null;  //根据tid保存所有帖子信息 包括首页
    private List<HomeThemeListInfo.HomeThemeInfo> homeThemeList = null;

    /**
     * Lazily built by getHomeSayingthemeInfo and replaced by HomeSayingThemeRequestCallBack.
     */
    private ThemeListInfo.ThemeInfo homeSayingthemeInfo;

    private ThemeManager() {
        themeListMap = new HashMap<Integer, List<ThemeListInfo.ThemeInfo>>();
        themesMap = new HashMap<Integer, ThemeListInfo.ThemeInfo>();
        homeThemeList = new ArrayList<HomeThemeListInfo.HomeThemeInfo>();
        mCbList = new ArrayList<CallBack>();
    }


    /**
     * Lazy singleton; the first call creates the instance and its empty collections.
     */
    public static ThemeManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThemeManager();
        }
        return mInstance;
    }

    public List<ThemeListInfo.ThemeInfo> getThemeData(int gid) {
        return themeListMap.get(gid);
    }

    //帖子删除
    public void onThemeDelete(int tid) {
        // getThemeDetails creates a placeholder for an unknown tid, so the thread object is marked
        // deleted even if it was never loaded.
        ThemeListInfo.ThemeInfo themeInfo = getThemeDetails(tid);
        if (themeInfo == null) {
            return;
        }

        // Marks the shared instance in place so every view holding it sees the deleted state;
        // content and images are emptied and sub_content gets the placeholder text.
        themeInfo.delete = 1;
        themeInfo.del_by_unid = LoginManager.getInstance().getUnid();
        themeInfo.content = new ArrayList<>();
        themeInfo.sub_content = "内容已被屏蔽";
        themeInfo.images = new String[0];

        // The gid lookup happens after marking, and removal only affects that circle's list; the
        // object stays in themesMap.
        List<ThemeListInfo.ThemeInfo> themeInfoList = themeListMap.get(themeInfo.getGid());
        if (themeInfoList != null) {
            themeInfoList.remove(themeInfo);
        }
    }

    //帖子私密
    public void onThemeSetPriv(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = getThemeDetails(tid);
        if (themeInfo == null) {
            return;
        }

        // Only the delete flag changes; unlike onThemeDelete, the thread stays in its circle list.
        themeInfo.delete = 5;
    }

    //帖子转移
    public void onThemeMove(int tid, int toGid) {
        ThemeListInfo.ThemeInfo themeInfo = getThemeDetails(tid);
        if (themeInfo == null) {
            return;
        }

        //原圈移除
        List<ThemeListInfo.ThemeInfo> themeInfoList = themeListMap.get(themeInfo.getGid());
        if (themeInfoList != null) {
            themeInfoList.remove(themeInfo);
        }
        themeInfo.gid = toGid;
    }

    public void incLike(int tid) {
        // Unlike getThemeDetails, a plain get means counters change only for threads already
        // cached.
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null) {
            return;
        }

        themeInfo.incLike();
    }

    public void decLike(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null) {
            return;
        }

        themeInfo.decLike();
    }

    public void incDiss(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null) {
            return;
        }
        themeInfo.incDiss();
    }

    public void decDiss(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null) {
            return;
        }
        themeInfo.decDiss();
    }

    /**
     * Never returns null: a missing tid gets a fresh ThemeInfo holding only the tid, which
     * isLoaded still reports as not loaded because its content is null.
     */
    public ThemeListInfo.ThemeInfo getThemeDetails(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null) {
            themeInfo = new ThemeListInfo.ThemeInfo();
            themeInfo.tid = tid;
            themesMap.put(tid, themeInfo);
        }
        return themeInfo;
    }

    /**
     * A thread counts as loaded only when it is cached and its content list is set, which
     * separates real data from getThemeDetails placeholders.
     */
    public boolean isLoaded(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null || themeInfo.content == null) {
            return false;
        }

        return true;
    }

    public void addPublishThemeInfo(ThemeListInfo.ThemeInfo themeInfo) {
        // User info is cached here and again inside updateThemeInfo.
        UserInfoCache.getInstance().cacheUserInfo(themeInfo);     //缓存用户信息  头像 备注、别名
        List<ThemeListInfo.ThemeInfo> infoList = themeListMap.get(themeInfo.getGid());
        // Swaps in the canonical instance, so if the tid was already cached the list gets the
        // merged object, not the argument.
        themeInfo = updateThemeInfo(themeInfo);
        if (infoList != null) {
            // Newly published threads go to the head of the circle list, only if that list has
            // been created.
            infoList.add(0, themeInfo);
        }

        Intent intent = new Intent("com.meldetro.precepts.action_publish_theme_success");
        intent.putExtra("tid", themeInfo.tid);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Runs the keyword filter and user cache, then merges into any cached instance and returns it,
     * so callers should keep the return value; a new tid stores the argument itself.
     */
    public ThemeListInfo.ThemeInfo updateThemeInfo(ThemeListInfo.ThemeInfo info) {
        KeyWordFilter.getInstance().replaceThemeKeyword(info);
        UserInfoCache.getInstance().cacheUserInfo(info);  //缓存用户信息  头像 备注、别名
        ThemeListInfo.ThemeInfo meInfo = themesMap.get(info.tid);
        if (meInfo == null) {
            themesMap.put(info.tid, info);
        } else {
            meInfo.update(info);
            info = meInfo;
        }
        return info;
    }

    public void updateHomeThemeInfo(HomeThemeListInfo.HomeThemeInfo info) {
        UserInfoCache.getInstance().cacheUserInfo(info.thread);
        int tid = info.thread.tid;
        // The home flag is set before the null check, so it is applied even to items that are then
        // skipped.
        info.thread.setHome(1);
        if (info.getThemeInfo() == null) {
            return;
        }

        // Same merge as in HomeThemeRequestCallBack: an existing instance absorbs the home data
        // and replaces info.thread, so the home item points at the shared object.
        if (themesMap.containsKey(tid)) {
            ThemeListInfo.ThemeInfo meInfo = themesMap.get(tid);
            meInfo.updateByHomeTheme(info.thread);
            info.thread = meInfo;
        } else {
            themesMap.put(tid, info.thread);
        }
    }

    /**
     * Clears every cache and the saying; registered listeners are kept.
     */
    public void reset() {
        themeListMap.clear();
        themesMap.clear();
        homeThemeList.clear();
        homeSayingthemeInfo = null;
    }

    /******************************************************主题列表*******************************************************/
    public static String buildListsThemeByTimeUrl(int gid, long lastTime) {
        String url = UrlConstants.getCommunityThemeListByTime();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(URL_PARAM_GID, String.valueOf(gid));
        map.put(URL_PARAM_LAST_COMMENT_TIME, String.valueOf(lastTime));
        map.put(URL_PARAM_LIMIT, String.valueOf(DEFAULT_PAGE_NUM));
        map.put(URL_PARAM_SUPPORT_LEVEL, String.valueOf(SUPPORT_LEVEL));
        url += getUrlParams(map);
        return url;
    }

    //参数 圈子id 下滑的本地最后一个theme的创建时间
    public static String buildListsThemeByCTimeUrl(int gid, long ctimestamp) {
        // Pages by the creation timestamp of the last local thread instead of lasttime.
        String url = UrlConstants.getCommunityThemeListByCTime();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(URL_PARAM_GID, String.valueOf(gid));
        map.put(URL_PARAM_CTIMESTAMP, String.valueOf(ctimestamp));
        map.put(URL_PARAM_LIMIT, String.valueOf(DEFAULT_PAGE_NUM));
        map.put(URL_PARAM_SUPPORT_LEVEL, String.valueOf(SUPPORT_LEVEL));
        url += getUrlParams(map);
        return url;
    }

    //圈子的精华帖  参数 圈子id，分页（lasttime）
    public static String buildListsThemeByJingHuaCTimeUrl(int gid, long lasttime) {
        // Same parameters as buildListsThemeByTimeUrl, against the high-like (featured) list
        // endpoint.
        String url = UrlConstants.getCommunityThemeListsHighLikeByTime();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(URL_PARAM_GID, String.valueOf(gid));
        map.put(URL_PARAM_LAST_COMMENT_TIME, String.valueOf(lasttime));
        map.put(URL_PARAM_LIMIT, String.valueOf(DEFAULT_PAGE_NUM));
        map.put(URL_PARAM_SUPPORT_LEVEL, String.valueOf(SUPPORT_LEVEL));
        url += getUrlParams(map);
        return url;
    }

    //根据tid获取帖子用于更新
    public interface QueryListByTidsCallBack {
        void onSuccess();

        void onFailed();
    }

    /**
     * Posts one tids[] entry for each id not yet loaded; e.g. for [3, 7] with 3 already loaded
     * only tids[]=7 is sent.
     */
    public void queryListByTids(List<Integer> tids, QueryListByTidsCallBack callBack) {
        Http.Request request = Http.url(UrlConstants.getCommunityThemeListsByTids())
                .setMethod(Http.POST);
        boolean noNetRequest = true;
        for (int tid : tids) {
            if (isLoaded(tid)) {
                continue;
            }

            noNetRequest = false;
            request.add("tids[]", "" + tid);
        }
        // With an empty list or all ids loaded, onSuccess fires at once, synchronously, with no
        // request.
        if (noNetRequest) {
            callBack.onSuccess();
            return;
        }
        request.enqueue((result) -> {
            if (!result.isSuccess()) {
                callBack.onFailed();
                return;
            }
            List<ThemeListInfo.ThemeInfo> info = null;
            try {
                // A parse exception leaves info null, which is then handled the same as an empty
                // reply.
                info = JSON.parseArray(result.data, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {
                // 解析失败按失败处理
            }
            if (info == null || info.isEmpty()) {
                callBack.onFailed();
                return;
            }
            // Merges each returned thread into themesMap the same way updateThemeInfo does, but
            // without the keyword filter.
            for (ThemeListInfo.ThemeInfo meInfo : info) {
                UserInfoCache.getInstance().cacheUserInfo(meInfo);     //缓存用户信息  头像 备注、别名
                ThemeListInfo.ThemeInfo existingInfo = themesMap.get(meInfo.getTid());
                if (existingInfo == null) {
                    themesMap.put(meInfo.getTid(), meInfo);
                } else {
                    existingInfo.update(meInfo);
                }
            }
            callBack.onSuccess();
        });
    }


    /**
     * Sent as support_level on every list and home request; its value equals LEVEL_B_VIDEO.
     */
    public static final int SUPPORT_LEVEL = 4;

    private static final String URL_PARAM_GID = "gid";
    private static final String URL_PARAM_LAST_COMMENT_TIME = "lasttime";
    private static final String URL_PARAM_LAST_ID = "lastid";
    private static final String URL_PARAM_TID = "tid";
    private static final String URL_PARAM_LIMIT = "limit";
    private static final String URL_PARAM_CTIMESTAMP = "ctimestamp";    //按创建时间
    public static final String URL_PARAM_SUPPORT_LEVEL = "support_level";

    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_MANY_IMG = 2;
    public static final int LEVEL_VIDEO = 3;
    public static final int LEVEL_B_VIDEO = 4;


    /****************************************主题详情*************************************************************/
    public int getUnid(int tid) {
        // getThemeDetails never returns null, so an unknown tid is cached as a placeholder and
        // yields that placeholder's unid.
        ThemeListInfo.ThemeInfo info = getThemeDetails(tid);
        if (info == null) {
            return 0;
        }
        return info.unid;
    }

    //置顶帖子   输入tid
    public void topTheme(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null){
            return;
        }
        int gid = themeInfo.gid;
        // Threads in circles that isTgCircle matches are left in place.
        if (CircleManager.isTgCircle(gid)) {
            return;
        }

        List<ThemeListInfo.ThemeInfo> themeInfoList = themeListMap.get(gid);
        if (themeInfoList == null){
            return;
        }
        // Moves the thread to the head of its circle list; remove then add keeps it from being
        // listed twice.
        themeInfoList.remove(themeInfo);
        themeInfoList.add(0, themeInfo);
    }

    //评论数+1
    public void incCommentNum(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null) {
            return;
        }
        themeInfo.incCommentNum();
        // Bumps the owning circle's count as well as the thread's.
        CircleManager.getInstance().incCommentNum(themeInfo.gid);
    }


    public int getGid(int tid) {
        ThemeListInfo.ThemeInfo themeInfo = themesMap.get(tid);
        if (themeInfo == null) {
            return 0;
        }
        return themeInfo.gid;
    }

    public interface updateThemeCallBack {
        void onSuccess();
        void onFail();
    }

    //根据tid 查询帖子详情（缓存themesMap里）  查询帖子
    public void queryThemeDetail(int threadTid, updateThemeCallBack callBack) {
        // The tid pair is appended right after the base URL, so that URL must already end with the
        // separator the query needs.
        String url = UrlConstants.getCommunityUpdateTheme() + URL_PARAM_TID + "=" + threadTid;
        Http.url(url).enqueue((result) -> {
            if (!result.isSuccess()) {
                if (callBack != null) {
                    callBack.onFail();
                }
                return;
            }

            ThemeListInfo.ThemeInfo themeInfo = null;
            try {
                themeInfo = JSON.parseObject(result.data, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {
                Log.e(TAG, "json error: " + String.valueOf(result));
                BuglyLog.e(TAG, "json error: " + String.valueOf(result));
                CrashReport.postCatchedException(e);
                // A parse failure is logged, reported and shown as a network-error toast, then
                // falls through to the null check below, which calls onFail.
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            // A reply with empty content is treated as a failure and leaves the cache unchanged.
            if (themeInfo == null || (themeInfo.isEmptyContent())) {
                if (callBack != null) {
                    callBack.onFail();
                }
                return;
            }

            // Merges into the canonical instance; callers reread it from the cache on onSuccess.
            updateThemeInfo(themeInfo);
            if (callBack != null) {
                callBack.onSuccess();
            }
        });
    }

    //根据tid 查找已被删帖子
    public void queryDelThemeDetail(int threadTid) {
        // Same flow as queryThemeDetail against the deleted-thread endpoint, but results are
        // reported by broadcast instead of a callback.
        String url = UrlConstants.getThreadShowDelDetailUrl() + URL_PARAM_TID + "=" + threadTid;
        Http.url(url).enqueue((result) -> {
            if (!result.isSuccess())
                return;

            ThemeListInfo.ThemeInfo themeInfo = null;
            try {
                themeInfo = JSON.parseObject(result.data, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {
                Log.e(TAG, "json error: " + String.valueOf(result));
                BuglyLog.e(TAG, "json error: " + String.valueOf(result));
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            if (themeInfo == null || themeInfo.isEmptyContent()) {
                return;
            }
            updateThemeInfo(themeInfo);
            Intent intent = new Intent("com.meldetro.precepts.action_get_del_theme_detail_content_success");
            // The broadcast carries the requested tid, and it is sent only after the cache has
            // been updated.
            intent.putExtra("tid", threadTid);
            PreceptsApplication.getInstance().sendBroadcast(intent);
        });
    }

    /**
     * Joins pairs as key=value separated by '&' with no leading separator, in HashMap iteration
     * order; e.g. {gid=5, limit=20} gives "gid=5&limit=20", in either order.
     */
    private static String getUrlParams(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String key = it.next();
            sb.append(key + "=" + params.get(key));
        }

        return sb.toString();
    }

    public void registerCallBack(CallBack callBack) {
        mCbList.add(callBack);
    }

    public void unregisterCallBack(CallBack callBack) {
        mCbList.remove(callBack);
    }

    /**
     * Home results go only to onHomeUpdate; listeners are called on whatever thread delivers the
     * HTTP result.
     */
    private void onHomeUpdate(int result, int getType) {
        for (CallBack cb : mCbList) {
            cb.onHomeUpdate(result, getType);
        }
    }

    /*************************************************************************
     * 发布主题
     *************************************************************************/
    public interface PublishThemeCallBack {
        void onSuccess(int tid, int delete);
        void onFail();
    }

    /**
     * Success needs non-null data holding integer tid and delete fields with tid > 0; a missing
     * field makes getInteger return null, unboxing throws, and the catch turns it into a failure.
     */
    public static void publishTheme(Http.Request request, PublishThemeCallBack callBack) {
        request.enqueue((result) -> {
            boolean success = true;
            String data = result.data;
            if (data == null) {
                success = false;
            }

            int tid = 0;
            int delete = 0;
            if (success) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    tid = json.getInteger("tid");
                    delete = json.getInteger("delete");
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
            }

            if (!success || tid <= 0) {
                callBack.onFail();
                return;
            }

            callBack.onSuccess(tid, delete);
        });
    }

    public interface EditThemeCallBack {
        void onSuccess();
        void onFail();
    }

    /**
     * Only checks the request result; the response body is not parsed.
     */
    public static void editTheme(Http.Request request, EditThemeCallBack callBack) {
        request.enqueue((result) -> {
            if (!result.isSuccess()) {
                callBack.onFail();
                return;
            }

            callBack.onSuccess();
        });
    }

    //向异性吐槽
    public static void publishThemeTpOppositeSex(Http.Request request, PublishThemeCallBack callBack) {
        // For non-admin users it returns without sending and without calling the callback.
        if (!LoginManager.getInstance().isAdmin()) {
            return;
        }
        publishTheme(request, callBack);
    }

    /*********************************************************************************************************************
     * 首页
     *********************************************************************************************************************/
    //首页是否为空
    public boolean isEmptyHome() {
        return homeThemeList.isEmpty();
    }

    //加载首页 - 最新内容
    public void updateHome() {
        // lastid 0 requests the newest page; GET_TYPE_NEW makes the callback clear the home list
        // first.
        updateHomeThemeList(buildHomeThemeListUrl(0), GET_TYPE_NEW);
    }

    private String buildHomeThemeListUrl(int lastId) {
        String url = UrlConstants.getCommunityThemeHomeList();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(URL_PARAM_LAST_ID, String.valueOf(lastId));
        map.put(URL_PARAM_LIMIT, String.valueOf(DEFAULT_PAGE_NUM));
        map.put(URL_PARAM_SUPPORT_LEVEL, String.valueOf(SUPPORT_LEVEL));
        url += getUrlParams(map);
        return url;
    }

    //更新首页视图  url：buildHomeThemeListUrl返回
    private void updateHomeThemeList(String url, int getType) {
        Http.Request request = Http.url(url)
                .disableParse();   //返回json字符串
        // The URL is captured so NetHelper.parseResult can check the reply against it.
        String requestUrl = request.getRequestUrl();
        request.enqueue(new HomeThemeRequestCallBack(requestUrl, getType));
    }

    // 加载更多 - 较旧内容
    public void updateOldThemeList() {
        int lastUnid = 0;
        synchronized (mLock) {
            // Paging needs a cursor, so an empty list is reported as GET_RESULT_OTHER at once,
            // synchronously, with no request.
            if (homeThemeList.isEmpty()) {
                onHomeUpdate(GET_RESULT_OTHER, GET_TYPE_OLD);
                return;
            }
            //首页的最后一个帖子
            HomeThemeListInfo.HomeThemeInfo info = homeThemeList.get(homeThemeList.size() - 1);
            // The id of the last home item is the lastid cursor for the next, older page.
            lastUnid = info.id;
        }
        String url = buildHomeThemeListUrl(lastUnid);
        updateHomeThemeList(url, GET_TYPE_OLD);
    }

    //缓存的首页帖子列表
    public List<HomeThemeListInfo.HomeThemeInfo> getHomeThemeList() {
        // Returns the live list, which later loads clear or append to.
        return homeThemeList;
    }

    /**
     * Tries the in-memory saying, then the JSON cached in preferences, then a built-in default;
     * each path forces gid to Constants.GID_SAYING.
     */
    public ThemeListInfo.ThemeInfo getHomeSayingthemeInfo() {
        if (homeSayingthemeInfo == null) {
            String saying = CommonPreferences.getInstance().getHomeSayingJsonData();
            if (!TextUtils.isEmpty(saying)) {
                try {
                    homeSayingthemeInfo = JSON.parseObject(saying, ThemeListInfo.ThemeInfo.class);
                    homeSayingthemeInfo.gid = Constants.GID_SAYING;
                } catch (Exception e) {
                    // 缓存数据无效时使用默认内容
                }
            }
        }

        if (homeSayingthemeInfo == null) {
            homeSayingthemeInfo = new ThemeListInfo.ThemeInfo();
            homeSayingthemeInfo.sub_content = "正气内存，邪不可干。";
            homeSayingthemeInfo.from = "《黄帝内经》";
            homeSayingthemeInfo.unid = 1;
            homeSayingthemeInfo.gid = Constants.GID_SAYING;

            // When logged in, the default tid is picked by isWoman between two fixed values;
            // otherwise it keeps the ThemeInfo default.
            if (LoginManager.getInstance().isLogined()) {
                homeSayingthemeInfo.tid = LoginManager.getInstance().isWoman() ? 117 : 204;
            }
        }

        int tid = homeSayingthemeInfo.getTid();
        // Registers the saying in themesMap, or takes the instance already cached under that tid
        // so the caller shares it with other views.
        if (!themesMap.containsKey(tid)) {
            themesMap.put(tid, homeSayingthemeInfo);
        } else {
            homeSayingthemeInfo = themesMap.get(tid);
        }

        return homeSayingthemeInfo;
    }

    /**
     * Only runs for a logged-in user who has set a sex; otherwise nothing is requested.
     */
    public void reqRandomHomeSaying() {
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }
        if (!LoginManager.getInstance().hasSetSex()) {
            return;
        }

        // support_level is added through UrlUtil, and the request gets a cache max age of 30000.
        Http.url(UrlUtil.addParams(UrlConstants.getCommunityThemeHomeRandomSaying(), URL_PARAM_SUPPORT_LEVEL, String.valueOf(SUPPORT_LEVEL)))
                .setCacheMaxAge(30000L)
                .enqueue(new HomeSayingThemeRequestCallBack());
    }


    private class HomeThemeRequestCallBack implements Http.CallBack {
        /**
         * The GET_TYPE_* value this request was made for; it is echoed back in every onHomeUpdate
         * call.
         */
        private int getType = GET_TYPE_NEW;
        private String url;

        public HomeThemeRequestCallBack(String url, int getType) {
            this.getType = getType;
            this.url = url;
        }

        @Override
        public void onResult(ReqResult result) {
            // Two checks run before parsing: the HTTP result, then NetHelper's check of the raw
            // body against the request URL.
            if (!result.isSuccess()) {
                onHomeUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            if (!NetHelper.parseResult(url, result.data).isSuccess()) {
                onHomeUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            HomeThemeListInfo homeThemeListInfo = null;
            try {
                homeThemeListInfo = JSON.parseObject(result.data, HomeThemeListInfo.class);

                // Rejects replies whose status differs from the expected string or that carry no
                // data list.
                if (homeThemeListInfo == null || !"10000".equals(homeThemeListInfo.status) || homeThemeListInfo.data == null) {
                    onHomeUpdate(GET_RESULT_OTHER, getType);
                    return;
                }

                // A refresh clears the list before the empty check, so an empty refresh leaves the
                // home list empty and reports GET_RESULT_NO_MORE.
                if (getType == GET_TYPE_NEW) {
                    homeThemeList.clear();
                }
                if (homeThemeListInfo.data.isEmpty()) {
                    //解析出来没有数据
                    onHomeUpdate(GET_RESULT_NO_MORE, getType);
                    return;
                }

                for (HomeThemeListInfo.HomeThemeInfo themeInfo : homeThemeListInfo.data) {
                    UserInfoCache.getInstance().cacheUserInfo(themeInfo.thread);      //缓存用户信息  头像 备注、别名
                    int tid = themeInfo.thread.tid;
                    themeInfo.thread.setHome(1);      //标识 首页帖子
                    // Items without thread info are skipped, after their user info and home flag
                    // have been set.
                    if (themeInfo.getThemeInfo() == null) {
                        continue;
                    }

                    if (themesMap.containsKey(tid)) {
                        ThemeListInfo.ThemeInfo meInfo = themesMap.get(tid);
                        meInfo.updateByHomeTheme(themeInfo.thread);
                        // The home item is pointed at the shared instance, so home and detail
                        // views update together.
                        themeInfo.thread = meInfo;
                    } else {
                        themesMap.put(tid, themeInfo.thread);
                    }

                    homeThemeList.add(themeInfo);
                }
            } catch (Exception e) {
                // On a parse error partway through, items added so far stay in the list, a toast
                // is shown, and control still reaches the notification below.
                Log.e(TAG, "json error: " + String.valueOf(result));
                BuglyLog.e(TAG, "json error: " + String.valueOf(result));
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            // Reached after a full pass or after the catch above, so both report
            // GET_RESULT_SUCCESS.
            onHomeUpdate(GET_RESULT_SUCCESS, getType);      //正常或者异常吐司
        }
    }

    private class HomeSayingThemeRequestCallBack implements Http.CallBack {
        public HomeSayingThemeRequestCallBack() {
        }

        @Override
        public void onResult(ReqResult result) {
            if (!result.isSuccess()) {
                return;
            }

            ThemeListInfo.ThemeInfo themeInfo = null;
            try {
                themeInfo = JSON.parseObject(result.data, ThemeListInfo.ThemeInfo.class);
                // If parseObject returns null, setting gid throws, the catch logs it, and the null
                // check below ends the callback.
                themeInfo.gid = Constants.GID_SAYING;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (themeInfo == null) {
                return;
            }

            // The raw JSON is saved so getHomeSayingthemeInfo can rebuild the saying after
            // restart.
            CommonPreferences.getInstance().setHomeSayingJsonData(result.data);

            // Only the field is replaced; themesMap is updated the next time
            // getHomeSayingthemeInfo runs.
            homeSayingthemeInfo = themeInfo;

            UserInfoCache.getInstance().cacheUserInfo(homeSayingthemeInfo);
        }
    }
}
