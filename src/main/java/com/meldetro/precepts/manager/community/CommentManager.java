/*
 * Caches comment lists per thread id (tid) in six maps, split by sort order (recommended, cid
 * ascending, cid descending) and by whether only LZ comments are wanted. A cid-indexed map holds
 * one shared CommentInfo per comment. updateNewComment and updateOldComment build a list URL and
 * enqueue an Http request. The response callback parses a JSON array, replaces keywords, appends
 * the entries to the matching list, registers each one, and reports through CallBack.onUpdate.
 * Recommended lists page by page number, while cid lists page by the cid of the last cached entry.
 */
package com.meldetro.precepts.manager.community;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentManager {
    private static final String TAG = "CommentManager";

    /**
     * Page size sent as the limit parameter by both buildUrl and getCommentListUrl.
     */
    private static final int DEFAULT_PAGE_NUM = 20;
    /**
     * Marks int parameters that hold one of the THEME to MOTTO codes. SOURCE retention drops the
     * annotation from compiled classes, so it does nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
    public static final int THEME = 0;
    public static final int BOOK = 1;
    public static final int MUSIC = 2;
    public static final int CHECK_IN = 3;
    public static final int MOTTO = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ListSortType {}
    /**
     * Sort codes. getCommentListMap treats any value other than the two cid sorts as recommended.
     */
    public static final int LIST_SORT_RECOMMEND = 1;
    public static final int LIST_SORT_CID_ASC = 2;
    public static final int LIST_SORT_CID_DESC = 3;

    /**
     * A NEW load clears the cached list and refills it from the start. An OLD load appends the
     * next page.
     */
    public static final int GET_TYPE_NEW = 1;
    public static final int GET_TYPE_OLD = 2;

    /**
     * resultType codes for CallBack.onUpdate. SUCCESS also covers an OLD response that no longer
     * fits the cache and was ignored. NO_MORE means an empty page, and OTHER means a network or
     * parse failure.
     */
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    public static final int GET_RESULT_OTHER = 3;
    /**
     * Receives every outcome of a list load, together with the tid, get type, sort type and onlyLZ
     * of the request, so one listener can serve several lists.
     */
    public interface CallBack {
        void onUpdate(int tid, int resultType, int getType, int sortType, boolean onlyLZ);
    }
    /**
     * Held only while updateOldComment reads the tail of a cid-sorted list.
     */
    private Object mLock = new Object();

    public static CommentManager mInstance;
    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CommentManager getInstance() {
        if(mInstance == null)
            mInstance = new CommentManager();
        return mInstance;
    }
    private CommentManager() {}

    /**
     * Recommend lists and their page counters are not cleared here.
     */
    public void resetData () {
        // commentMap is cleared too, so like, diss, reply-count and delete updates for previously
        // loaded cids are ignored until those comments are cached again.
        commentCidDescListMap.clear();
        commentCidAscListMap.clear();
        commentLZCidDescListMap.clear();
        commentLZCidAscListMap.clear();
        commentMap.clear();
    }

    /**
     * Last accepted recommended page per tid, with one map for all comments and one for LZ only.
     */
    private Map<Integer, Integer> recomPageMap = new HashMap<>();
    private Map<Integer, Integer> lzRecomPageMap = new HashMap<>();

    private int getRecomPage(int tid, boolean onlyLZ) {
        Integer page = (onlyLZ ? lzRecomPageMap : recomPageMap).get(tid);
        // An absent entry counts as page 1, so the first OLD recommended request asks for page 2.
        return page == null ? 1 : page;
    }
    /**
     * Cached lists keyed by tid, one map per sort order and LZ variant; getCommentListMap chooses
     * among them.
     */
    private Map<Integer, List<CommentListInfo.CommentInfo>> commentCidDescListMap = new HashMap<>();
    private Map<Integer, List<CommentListInfo.CommentInfo>> commentCidAscListMap = new HashMap<>();
    private Map<Integer, List<CommentListInfo.CommentInfo>> commentLZCidDescListMap = new HashMap<>();
    private Map<Integer, List<CommentListInfo.CommentInfo>> commentLZCidAscListMap = new HashMap<>();
    private Map<Integer, List<CommentListInfo.CommentInfo>> commentLZRecommendListMap = new HashMap<>();
    private Map<Integer, List<CommentListInfo.CommentInfo>> commentRecommendListMap = new HashMap<>();
    /**
     * One CommentInfo per cid, the same object the loaders add to the lists, so counter changes
     * made through it appear in those lists.
     */
    private SparseArray<CommentListInfo.CommentInfo> commentMap = new SparseArray<>();


    /**
     * Increments the reply count of a cached comment, then of its thread in ThemeManager. An
     * uncached cid changes neither.
     */
    public void incCommentNum(int cid) {
        CommentListInfo.CommentInfo info = commentMap.get(cid);
        if (info == null) {
            return;
        }

        info.incCommentNum();
        ThemeManager.getInstance().incCommentNum(info.tid);
    }

    /**
     * Marks a cached comment deleted, replaces its text with a fixed placeholder and empties its
     * images. It then removes the comment from its thread's all-comments cid-descending list;
     * other lists keep the masked object.
     */
    public void onCommentDel(int cid) {
        CommentListInfo.CommentInfo info = commentMap.get(cid);
        if (info == null) {
            return;
        }

        info.delete = 1;
        info.content = "\u5185\u5bb9\u5df2\u88ab\u5c4f\u853d";
        info.images = new String[0];

        List<CommentListInfo.CommentInfo> list = commentCidDescListMap.get(info.tid);
        if (list == null) {
            return;
        }
        Iterator<CommentListInfo.CommentInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            CommentListInfo.CommentInfo commentInfo = iterator.next();
            // The scan stops at the first entry with this cid.
            if (commentInfo.cid == cid) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Returns the live cached list, or null if this tid was never loaded for this sort and
     * variant.
     */
    public List<CommentListInfo.CommentInfo> getCommentList(int tid, @ListSortType int listSortType, boolean onlyLZ) {
        Map<Integer, List<CommentListInfo.CommentInfo>> commentListMap = getCommentListMap(listSortType, onlyLZ);
        return commentListMap.get(tid);
    }

    public Map<Integer, List<CommentListInfo.CommentInfo>> getCommentListMap(@ListSortType int listSortType, boolean onlyLZ) {
        Map<Integer, List<CommentListInfo.CommentInfo>> commentListMap;

        // Any value other than the two cid sorts selects the recommended maps.
        if (listSortType == LIST_SORT_CID_ASC) {
            commentListMap = onlyLZ ? commentLZCidAscListMap
                    : commentCidAscListMap;
        } else if (listSortType == LIST_SORT_CID_DESC) {
            commentListMap = onlyLZ ? commentLZCidDescListMap
                    : commentCidDescListMap;
        } else {
            commentListMap = onlyLZ ? commentLZRecommendListMap
                    : commentRecommendListMap;
        }

        return commentListMap;
    }

    /**
     * Reloads from the start: a recommended list restarts at page 1, and a cid sort sends lastid
     * 0.
     */
    public void updateNewComment(int tid, @ListSortType int listSortType, boolean onlyLZ, CallBack cb) {
        if (listSortType == LIST_SORT_RECOMMEND) {
            updateCommentByRecommend(tid, GET_TYPE_NEW, 1, onlyLZ, cb);
            return;
        }

        boolean cidAsc = listSortType == LIST_SORT_CID_ASC;
        updateNewCommentByCidSort(tid, cidAsc, onlyLZ, cb);
    }

    private void updateNewCommentByCidSort(int tid, boolean cidAsc, boolean onlyLZ, CallBack cb) {
        String url = buildUrl(tid, 0, cidAsc, onlyLZ);
        updateComments(url, tid, GET_TYPE_NEW, cidAsc, onlyLZ, 0, cb);
    }

    private void updateCommentByRecommend(int tid, int getType, int page, boolean onlyLZ, CallBack cb) {
        String url = buildUrlRecommend(tid, page, onlyLZ);
        updateCommentsRecommend(url, tid, getType, page, onlyLZ, cb);
    }

    /**
     * Loads the next page: a recommended list asks for the stored page plus one, and a cid sort
     * continues after the last cached cid.
     */
    public void updateOldComment(int tid, @ListSortType int listSortType, boolean onlyLZ, CallBack cb) {
        if (listSortType == LIST_SORT_RECOMMEND) {
            updateCommentByRecommend(tid, GET_TYPE_OLD, getRecomPage(tid, onlyLZ) + 1, onlyLZ, cb);
            return;
        }

        boolean cidAsc = listSortType == LIST_SORT_CID_ASC;
        updateOldComment(tid, cidAsc, onlyLZ, cb);
    }

    /**
     * If the list is absent, it is first created empty in the map. An empty list returns without a
     * request and without calling cb.
     */
    public void updateOldComment(int tid, boolean cidAsc, boolean onlyLZ, CallBack cb) {
        Map<Integer, List<CommentListInfo.CommentInfo>> commentListMap = getCommentListMap(cidAsc ? LIST_SORT_CID_ASC : LIST_SORT_CID_DESC, onlyLZ);

        List<CommentListInfo.CommentInfo> list = commentListMap.get(tid);
        if (list == null) {
            list = new ArrayList<>();
            commentListMap.put(tid, list);
        }

        final int cid;
        synchronized (mLock) {
            if (list.isEmpty()) {
                return;
            }
            // This tail cid becomes lastid. The callback later accepts the page only if the list
            // still ends with this cid.
            cid = list.get(list.size() - 1).getCid();
        }
        String url = buildUrl(tid, cid, cidAsc, onlyLZ);
        updateComments(url, tid, GET_TYPE_OLD, cidAsc, onlyLZ, cid, cb);
    }

    public static String getCommentListUrl(@CommentManager.Type int type, @CommentManager.ListSortType int sort, int tid, int page, int lastId) {
        return getCommentListUrl(type, sort, tid, page, lastId, false);
    }

    /**
     * Recommended lists use their own endpoint and a page number, while cid sorts use lastid and
     * order_asc. An unknown type code keeps the thread tid_type. For example, sort CID_DESC with
     * tid 7 and lastId 0 adds lastid=0, only_lz=0, tid=7, tid_type=thread, order_asc=0 and
     * limit=20.
     */
    public static String getCommentListUrl(@CommentManager.Type int type, @CommentManager.ListSortType int sort, int tid, int page, int lastId, boolean onlyLZ) {
        String url;
        String listUrl = UrlConstants.getCommuniteyCommentList();
        if (sort == CommentManager.LIST_SORT_RECOMMEND) {
            listUrl = UrlConstants.getCommuniteyCommentListRecommend();
            listUrl = UrlUtil.addParams(listUrl, URL_PARAM_PAGE, page + "");
        }else {
            listUrl = UrlUtil.addParams(listUrl, URL_PARAM_LASTID, lastId + "");
        }
        url = listUrl;
        url = UrlUtil.addParams(url, URL_PARAM_ONLY_LZ, onlyLZ ? "1" : "0");
        url = UrlUtil.addParams(url, URL_PARAM_TID, tid + "");

        String tid_type = CommentPublishInfo.TID_TYPE_THEME;
        if (type == CommentManager.THEME) {
            tid_type = CommentPublishInfo.TID_TYPE_THEME;
        } else if (type == CommentManager.BOOK) {
            tid_type = CommentPublishInfo.TID_TYPE_BOOK;
        } else if (type == CommentManager.MUSIC) {
            tid_type = CommentPublishInfo.TID_TYPE_MUSIC;
        } else if (type == CommentManager.CHECK_IN) {
            tid_type = CommentPublishInfo.TID_TYPE_CHECKINLOG;
        } else if (type == CommentManager.MOTTO) {
            tid_type = CommentPublishInfo.TID_TYPE_MOTTO;
        }

        url = UrlUtil.addParams(url, URL_PARAM_TID_TYPE, tid_type + "");
        if (sort == CommentManager.LIST_SORT_CID_ASC) {
            url = UrlUtil.addParams(url, URL_PARAM_ORDER_ASC, "1");
        } else if (sort == CommentManager.LIST_SORT_CID_DESC) {
            url = UrlUtil.addParams(url, URL_PARAM_ORDER_ASC, "0");
        }
        url = UrlUtil.addParams(url, URL_PARAM_LIMIT, DEFAULT_PAGE_NUM + "");

        return url;
    }

    private static final String URL_PARAM_TID = "tid";
    private static final String URL_PARAM_TID_TYPE = "tid_type";
    private static final String URL_PARAM_ORDER_ASC = "order_asc";
    private static final String URL_PARAM_LASTID = "lastid";
    private static final String URL_PARAM_PAGE = "page";
    private static final String URL_PARAM_LIMIT = "limit";
    private static final String URL_PARAM_ONLY_LZ = "only_lz";
    private static final String URL_PARAM_CONTENT = "content";
    /**
     * getUrlParams adds no leading separator, so the query is appended to the base URL exactly as
     * returned. No tid_type is sent on this path.
     */
    private String buildUrl(int tid, int lastId, boolean cidAsc, boolean onlyLZ) {
        String listUrl = UrlConstants.getCommuniteyCommentList();

        HashMap<String, String> params = new HashMap<>();
        params.put(URL_PARAM_TID, String.valueOf(tid));
        params.put(URL_PARAM_LASTID, String.valueOf(lastId));
        params.put(URL_PARAM_LIMIT, String.valueOf(DEFAULT_PAGE_NUM));
        params.put(URL_PARAM_ORDER_ASC, cidAsc ? "1" : "0");
        params.put(URL_PARAM_ONLY_LZ, onlyLZ ? "1" : "0");

        return listUrl + getUrlParams(params);
    }

    /**
     * Recommended lists always use the THEME tid_type here, with lastId unused.
     */
    private String buildUrlRecommend(int tid, int page, boolean onlyLZ) {
        return getCommentListUrl(CommentManager.THEME, CommentManager.LIST_SORT_RECOMMEND, tid, page, 0, onlyLZ);
    }

    /**
     * The callback carries the requested page so the response can be checked against the stored
     * page counter.
     */
    private void updateCommentsRecommend(final String url, int tid, final int getType, int page, final boolean onlyLZ, final CallBack cb) {
        Http.Request request = Http.url(url);
        request.enqueue(new CommentRecommendReqCB(url, tid, getType, page, onlyLZ, cb));
    }

    /**
     * Handles one recommended-list response, using the request parameters it was created with
     * rather than the current cache state.
     */
    private class CommentRecommendReqCB implements Http.CallBack {
        private String url;
        private int tid;
        private int getType;
        private CallBack cb;
        private boolean onlyLZ;
        private int page;

        public CommentRecommendReqCB(String url, int tid, int getType, int page, boolean onlyLZ, CallBack cb) {
            this.tid = tid;
            this.getType = getType;
            this.url = url;
            this.onlyLZ = onlyLZ;
            this.cb = cb;
            this.page = page;
        }

        @Override
        public void onResult(ReqResult result) {
            final int sortType = LIST_SORT_RECOMMEND;
            // A failed request is reported as OTHER and leaves the cache untouched.
            if(!result.isSuccess()){
                cb.onUpdate(tid, CommentManager.GET_RESULT_OTHER, getType, sortType, onlyLZ);
                return;
            }

            List<CommentListInfo.CommentInfo> list = null;
            try {
                // A parse error is logged, sent to crash reporting and shown as a toast, then
                // handled like a null result below.
                list = JSON.parseArray(result.data, CommentListInfo.CommentInfo.class);
            }catch (Exception e) {
                Log.e(TAG, "json error: " + result.data);
                BuglyLog.e(TAG, "json error: " + result.data);
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            if (list == null) {
                cb.onUpdate(tid, CommentManager.GET_RESULT_OTHER, getType, sortType, onlyLZ);
                return;
            }

            Map<Integer, List<CommentListInfo.CommentInfo>> commentListMap = getCommentListMap(sortType, onlyLZ);

            List<CommentListInfo.CommentInfo> commentList = commentListMap.get(tid);
            // A NEW load clears the cached list before the empty check below, so an empty first
            // page leaves an empty list. An OLD load is kept only if the list is non-empty and
            // this is exactly the page after the last accepted page for this tid and onlyLZ. For
            // example, if that page is 3, only page 4 is accepted. A late or repeated response is
            // reported as success and changes nothing.
            if (getType == GET_TYPE_NEW) {
                if (commentList == null) {
                    commentList = new ArrayList<>();
                    commentListMap.put(tid, commentList);
                }
                commentList.clear();
            }else if (commentList == null || commentList.isEmpty() || page != getRecomPage(tid, onlyLZ) + 1) {
                // 不符合条件
                cb.onUpdate(tid, GET_RESULT_SUCCESS, getType, sortType, onlyLZ);
                return;
            }

            if(list.isEmpty()){
                cb.onUpdate(tid, GET_RESULT_NO_MORE, getType, sortType, onlyLZ);
                return;
            }

            // Keywords are replaced before the entries are cached or shown.
            KeyWordFilter.getInstance().replaceCommentKeyword(list);

            commentList.addAll(list);
            CCommentManager ccMgr = CCommentManager.getInstance();
            // Each entry is cached for its user, stored in commentMap, replacing any earlier
            // object with that cid, and its nested replies go to CCommentManager.
            for(CommentListInfo.CommentInfo info : list) {
                UserInfoCache.getInstance().cacheUserInfo(info);
                commentMap.put(info.getCid(), info);

                ccMgr.updateCCommentList(info.cid, info.getCcomment_list());
            }
            // Advanced only after a non-empty page is accepted. The page counter is kept per tid
            // and per onlyLZ variant; a NEW load sets it back to 1.
            (onlyLZ ? lzRecomPageMap : recomPageMap).put(tid, page);
            cb.onUpdate(tid, GET_RESULT_SUCCESS, getType, sortType, onlyLZ);
        }
    }

    /**
     * The callback keeps lastCid so it can check that the cached list has not changed since the
     * request was sent.
     */
    private void updateComments(final String url, int tid, final int getType, boolean cidAsc, final boolean onlyLZ, int lastCid, final CallBack cb) {
        Http.Request request = Http.url(url);
        request.enqueue(new CommentRequestCallBack(url, tid, getType, cidAsc, onlyLZ, lastCid, cb));
    }

    /**
     * Handles one cid-sorted response, using the request parameters it was created with.
     */
    private class CommentRequestCallBack implements Http.CallBack {
        private String url;
        private int tid;
        private int getType;
        private CallBack cb;
        private boolean cidAsc;
        private boolean onlyLZ;
        private int lastCid;
        private int sortType;

        public CommentRequestCallBack(String url, int tid, int getType, boolean cidAsc, boolean onlyLZ, int lastCid, CallBack cb) {
            this.tid = tid;
            this.getType = getType;
            this.url = url;
            this.cidAsc = cidAsc;
            this.onlyLZ = onlyLZ;
            this.cb = cb;
            this.lastCid = lastCid;
            sortType = cidAsc ? LIST_SORT_CID_ASC : LIST_SORT_CID_DESC;
        }

        @Override
        public void onResult(ReqResult result) {
            if(!result.isSuccess()){
                cb.onUpdate(tid, GET_RESULT_OTHER, getType, sortType, onlyLZ);
                return;
            }

            List<CommentListInfo.CommentInfo> list = null;
            try {
                list = JSON.parseArray(result.data, CommentListInfo.CommentInfo.class);
            }catch (Exception e) {
                Log.e(TAG, "json error: " + result.data);
                BuglyLog.e(TAG, "json error: " + result.data);
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            if (list == null) {
                cb.onUpdate(tid, GET_RESULT_OTHER, getType, sortType, onlyLZ);
                return;
            }

            // sortType is always a cid sort here, so CommentToppingManager receives every parsed
            // page, before the staleness check below.
            if (sortType != LIST_SORT_RECOMMEND) {
                CommentToppingManager.getInstance().updateComments(tid, list);
            }

            Map<Integer, List<CommentListInfo.CommentInfo>> commentListMap = getCommentListMap(sortType, onlyLZ);

            List<CommentListInfo.CommentInfo> commentList = commentListMap.get(tid);
            // NEW clears the list before the empty check, so a reload that returns nothing leaves
            // an empty list. For OLD, if lastCid was 120 and the tail is still 120, the page is
            // appended. If a reload in the meantime changed the tail to 95, the response is
            // reported as SUCCESS and dropped.
            if (getType == GET_TYPE_NEW) {
                if (commentList == null) {
                    commentList = new ArrayList<>();
                    commentListMap.put(tid, commentList);
                }
                commentList.clear();
            }else if (commentList == null || commentList.isEmpty() || commentList.get(commentList.size() - 1).cid != lastCid) {
                // 不符合条件
                cb.onUpdate(tid, GET_RESULT_SUCCESS, getType, sortType, onlyLZ);
                return;
            }

            if(list.isEmpty()){
                cb.onUpdate(tid, GET_RESULT_NO_MORE, getType, sortType, onlyLZ);
                return;
            }

            KeyWordFilter.getInstance().replaceCommentKeyword(list);

            commentList.addAll(list);
            CCommentManager ccMgr = CCommentManager.getInstance();
            for(CommentListInfo.CommentInfo info : list) {
                UserInfoCache.getInstance().cacheUserInfo(info);
                commentMap.put(info.getCid(), info);

                ccMgr.updateCCommentList(info.cid, info.getCcomment_list());
            }
            cb.onUpdate(tid, GET_RESULT_SUCCESS, getType, sortType, onlyLZ);
        }
    }


    /**
     * Like and diss counters change only for cached comments; uncached cids are ignored.
     */
    public void incLike(int cid) {
        CommentListInfo.CommentInfo info = commentMap.get(cid);
        if (info == null) {
            return;
        }

        info.incLike();
    }

    public void decLike(int cid) {
        CommentListInfo.CommentInfo info = commentMap.get(cid);
        if (info == null) {
            return;
        }

        info.decLike();
    }

    public void incDiss(int cid) {
        CommentListInfo.CommentInfo info = commentMap.get(cid);
        if (info == null) {
            return;
        }

        info.incDiss();
    }

    public void decDiss(int cid) {
        CommentListInfo.CommentInfo info = commentMap.get(cid);
        if (info == null) {
            return;
        }

        info.decDiss();
    }

    /**
     * Never returns null. An uncached cid gets a blank CommentInfo with only cid set, which is
     * stored so later merges fill the same object.
     */
    public CommentListInfo.CommentInfo getCommentInfo(int cid) {
        CommentListInfo.CommentInfo info = commentMap.get(cid);
        if (info == null) {
            info = new CommentListInfo.CommentInfo();
            info.cid = cid;
            commentMap.put(cid, info);
        }

        return info;
    }

    /**
     * Fetches one comment by reply id. The parameter is appended directly after the base URL.
     */
    public void updateCommentByCCid(int ccid, UpdateCommentCallBack cb) {
        updateComment(UrlConstants.getCommunityCommentDetailByCCid() + "ccid=" + ccid, cb);
    }

    public void updateComment(int cid, UpdateCommentCallBack cb) {
        updateComment(UrlConstants.getCommunityUpdateComment() + "cid=" + cid, cb);
    }

    /**
     * Parses one comment, clears its nested reply list and replaces keywords before merging. cb
     * receives the cached instance, which is the existing object when the cid was already known.
     */
    private void updateComment(final String url, final UpdateCommentCallBack cb) {
        Http.Request request = Http.url(url);
        request.enqueue(result -> {
            if (!result.isSuccess()) {
                cb.onFail();
                return;
            }

            CommentListInfo.CommentInfo info = null;
            try {
                info = JSON.parseObject(result.data, CommentListInfo.CommentInfo.class);
            }catch (Exception e) {
                Log.e(TAG, "json error: " + result);
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            if (info == null) {
                cb.onFail();
                return;
            }

            info.ccomment_list = null;
            KeyWordFilter.getInstance().replaceCommentInfoKeyword(info);

            cb.onSuccess(updateComment(info));
        });
    }

    /**
     * For an uncached cid this creates a blank entry and returns its unid.
     */
    public int getUnid(int cid) {
        CommentListInfo.CommentInfo commentInfo = getCommentInfo(cid);
        if (commentInfo == null) {
            return 0;
        }
        return commentInfo.unid;
    }

    public int getTid(int cid) {
        CommentListInfo.CommentInfo commentInfo = getCommentInfo(cid);
        if (commentInfo == null) {
            return 0;
        }
        return commentInfo.tid;
    }

    /**
     * Merging into the existing object keeps references held by lists valid. Otherwise the parsed
     * object becomes the cached one.
     */
    private CommentListInfo.CommentInfo updateComment(CommentListInfo.CommentInfo fromInfo) {
        UserInfoCache.getInstance().cacheUserInfo(fromInfo);

        CommentListInfo.CommentInfo info = commentMap.get(fromInfo.getCid());
        if (info != null) {
            info.update(fromInfo);
        }else {
            commentMap.put(fromInfo.getCid(), fromInfo);
        }

        return commentMap.get(fromInfo.getCid());
    }

    public interface UpdateCommentCallBack {
        void onSuccess(CommentListInfo.CommentInfo info);
        void onFail();
    }

    /**
     * Joins the entries as key=value with '&', without URL-encoding, in HashMap iteration order.
     */
    private String getUrlParams(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String key = iterator.next();
            String value = params.get(key);
            sb.append(key + "=" + value);
        }
        return sb.toString();
    }

    /**
     * Casts to the base type so the CommentInfo overload does the merge.
     */
    public CommentListInfo.CommentInfo updateCommentInfo(CommentListInfo.CommentInfoWithTheme themeInfo) {
        return updateCommentInfo((CommentListInfo.CommentInfo)themeInfo);
    }

    /**
     * Same merge as the private updateComment, keyed on the cid field and returning the cached
     * object.
     */
    public CommentListInfo.CommentInfo updateCommentInfo(CommentListInfo.CommentInfo info) {
        UserInfoCache.getInstance().cacheUserInfo(info);

        CommentListInfo.CommentInfo cachedInfo = commentMap.get(info.cid);

        if (cachedInfo == null) {
            commentMap.put(info.cid, info);
            cachedInfo = info;
        }else {
            cachedInfo.update(info);
        }

        return cachedInfo;
    }

    /**
     * Increments the thread's comment count, then adds the comment at the head of the cached
     * cid-descending list if that list exists. Lists that have not been loaded stay absent, and
     * the ascending and recommended lists are not changed.
     */
    public void addPublishCommentInfo(CommentListInfo.CommentInfo info) {
        ThemeManager.getInstance().incCommentNum(info.tid);

        List<CommentListInfo.CommentInfo> list = commentCidDescListMap.get(info.getTid());
        CommentListInfo.CommentInfo comment = updateCommentInfo(info);
        if (list != null) {
            list.add(0, comment);
        }

        List<CommentListInfo.CommentInfo> lzlist = commentLZCidDescListMap.get(comment.getTid());

        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(comment.tid);
        // The LZ-only list gets the comment only when the thread details are cached and the thread
        // author's unid matches the comment's.
        if (themeInfo != null && themeInfo.unid == comment.unid) {
            if (lzlist != null) {
                lzlist.add(0, comment);
            }
        }

        // Broadcasts the cid of the published comment to the application.
        Intent intent = new Intent("com.meldetro.precepts.action_publish_comment_success");
        intent.putExtra("cid", comment.cid);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

}
