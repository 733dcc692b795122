/*
 * Keeps replies to comments in memory in two maps: parent comment id to an ordered reply list, and
 * reply id to a single info object. Replies stored from one fetch are the same objects in both
 * maps, so like, diss and delete changes made by ccid also show in the lists. updateNewCComment
 * reloads the first page and updateOldComment asks for the page after the last loaded reply.
 * CCommentRequestCallBack merges each response into both maps and then tells every registered
 * CallBack the result and the fetch type. Parent comment counts and info are forwarded to
 * CommentManager, and reply authors go to UserInfoCache.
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
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.helper.request.ReqResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 评论的评论data管理，不负责list变化（但是有update），负责评论的data更新
 * 更新靠 updateNewCComment，updateOldComment
 */
public class CCommentManager {
    private static final String TAG = "CCommentManager";

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    public static CCommentManager mInstance = null;

    /**
     * The fetch type is sent back unchanged to CallBack.onUpdate, so listeners can tell a
     * first-page reload from an appended page.
     */
    public static final int GET_TYPE_NEW = 1;
    public static final int GET_TYPE_OLD = 2;

    /**
     * Result codes passed to CallBack.onUpdate.
     */
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    public static final int GET_RESULT_OTHER = 3;

    private static final String URL_PARAM_CID = "cid";
    private static final String URL_PARAM_LASTID = "lastid";
    private static final String URL_PARAM_LIMIT = "limit";
    /**
     * Sent as the limit parameter on every page request.
     */
    private static final int DEFAULT_PAGE_NUM = 20;

    /**
     * Only updateOldComment synchronizes on this, around reading the tail of a reply list.
     */
    private Object mLock = new Object();
    private List<CallBack> mCbList = null;

    // cid -> ccomment list
    private Map<Integer, List<CommentListInfo.CCommentInfo>> ccommentListMap; // 此map用于存储评论的评论列表信息
    // ccid -> ccomment info
    private SparseArray<CommentListInfo.CCommentInfo> ccommentMap; // 此map用于存储各个评论的评论信息

    /**
     * Receives one of the GET_RESULT_* codes and the GET_TYPE_* value of the request that produced
     * it.
     */
    public interface CallBack {
        // @param getResult: 获取评论的结果，现在只有3种：新增评论，无更多，其他
        // @param getType: 根据获取的结果类型，对adapter进行不同的更新
        void onUpdate(int getResult, int getType);
    }

    public interface UpdateCommentCallBack {
        void onSuccess();

        void onFail();
    }

    private CCommentManager() {
        mCbList = new ArrayList();
        ccommentListMap = new HashMap<>();
        ccommentMap = new SparseArray<>();

    }

    /**
     * Returns the single shared manager.
     */
    public static CCommentManager getInstance() {
        if (mInstance == null) {
            mInstance = new CCommentManager();
        }
        return mInstance;
    }

    /**
     * Empties both maps and keeps registered callbacks.
     */
    public void resetData() {
        ccommentListMap.clear();
        ccommentMap.clear();
    }


    /**
     * Returns the live list held in the map, not a copy. On the first lookup it creates and stores
     * an empty list, so an adapter holding it sees later fetches that fill or clear that same
     * list.
     */
    public List<CommentListInfo.CCommentInfo> getCCommentData(int cid) {
        List<CommentListInfo.CCommentInfo> list =
                ccommentListMap.get(cid);
        if (list == null) {
            list = new ArrayList<CommentListInfo.CCommentInfo>();
            ccommentListMap.put(cid, list);
        }
        return list;
    }

    /**
     * Bumps the parent comment's reply count and merges the new reply into ccommentMap. The reply
     * is appended only if a list already exists for that cid; no list is created here. It then
     * broadcasts the publish-success action with the reply's ccid as an extra.
     */
    public void addPublishCCommentInfo(CommentListInfo.CCommentInfo commentInfo) {
        CommentManager.getInstance().incCommentNum(commentInfo.cid);
        List<CommentListInfo.CCommentInfo> ccommentInfos = ccommentListMap.get(commentInfo.cid);
        CommentListInfo.CCommentInfo cCommentInfo = updateCCommentInfo(commentInfo);
        if (ccommentInfos != null) {
            ccommentInfos.add(cCommentInfo);
        }
        Intent intent = new Intent("com.meldetro.precepts.action_publish_ccomment_success");
        intent.putExtra("ccid", cCommentInfo.ccid);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * getCCommentInfo inserts a placeholder for an unknown ccid, so an unknown id yields the
     * placeholder's unid and leaves that placeholder in ccommentMap.
     */
    public int getUnid(int ccid) {
        CommentListInfo.CCommentInfo cCommentInfo = getCCommentInfo(ccid);
        if (cCommentInfo == null) {
            return 0;
        }
        return cCommentInfo.unid;
    }

    /**
     * Follows reply to parent cid to CommentManager's comment. The result is 0 when the parent
     * comment is not known there.
     */
    public int getTid(int ccid) {
        CommentListInfo.CCommentInfo cCommentInfo = getCCommentInfo(ccid);
        if (cCommentInfo == null) {
            return 0;
        }
        CommentListInfo.CommentInfo commentInfo = CommentManager.getInstance().getCommentInfo(cCommentInfo.cid);
        if (commentInfo == null) {
            return 0;
        }
        return commentInfo.tid;
    }

    /**
     * Stores the given list object itself under cid, replacing any earlier list. Each entry is
     * indexed by ccid, overwriting an existing entry with the same id. A null list changes
     * nothing.
     */
    public void updateCCommentList(int cid, List<CommentListInfo.CCommentInfo> list) {
        if (list == null) {
            return;
        }
        for (CommentListInfo.CCommentInfo cc : list) {
            UserInfoCache.getInstance().cacheUserInfo(cc);
            ccommentMap.put(cc.ccid, cc);
        }
        ccommentListMap.put(cid, list);

    }


    /**
     * cid对应的评论的评论列表数据是否为空
     */
    public boolean isCCommentDataEmpty(int cid) {
        List<CommentListInfo.CCommentInfo> ccommentInfolist = ccommentListMap.get(cid);
        return ccommentInfolist == null || ccommentInfolist.isEmpty();
    }

    /**
     * Masks the shared info object instead of dropping it, so getCCommentInfo still returns it
     * with delete set and the placeholder text. Only the first list entry with that ccid is
     * removed from its parent's list.
     */
    public void onCommentDel(int ccid) {
        CommentListInfo.CCommentInfo cCommentInfo = ccommentMap.get(ccid);
        if (cCommentInfo == null) {
            return;
        }
        cCommentInfo.delete = 1;
        cCommentInfo.content = "内容已被屏蔽";
        cCommentInfo.images = new String[]{};
        List<CommentListInfo.CCommentInfo> cCommentInfos = ccommentListMap.get(cCommentInfo.cid);
        if (cCommentInfos == null) {
            return;
        }
        for (Iterator<CommentListInfo.CCommentInfo> iterator = cCommentInfos.iterator(); iterator.hasNext(); ) {
            CommentListInfo.CCommentInfo comment = iterator.next();
            if (comment.ccid == ccid) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * A cid of 0 is ignored. lastid 0 asks for the first page, and the callback then clears the
     * existing list before refilling it.
     */
    public void updateNewCComment(int cid) {
        if (cid == 0) {
            return;
        }
        String url = buildUrl(cid, 0);
        updateComments(url, cid, 0, GET_TYPE_NEW);
    }

    /**
     * Pages from the last loaded reply, for example lastid=57 when the list ends with ccid 57. For
     * an empty list there is nothing to page from, so it returns without a request and no callback
     * fires.
     */
    public void updateOldComment(int cid) {
        List<CommentListInfo.CCommentInfo> comments = ccommentListMap.get(cid);
        if (comments == null) {
            comments = new ArrayList<>();
            ccommentListMap.put(cid, comments);
        }

        int last_cid = 0;
        synchronized (mLock) {
            if (!comments.isEmpty()) {
                last_cid = comments.get(comments.size() - 1).getCCid();
            } else {
                return;
            }
        }

        String url = buildUrl(cid, last_cid);
        updateComments(url, cid, last_cid, GET_TYPE_OLD);
    }

    /**
     * For cid 12 and last_id 0 the query holds cid=12, lastid=0 and limit=20, in HashMap iteration
     * order, appended as-is to the base string from UrlConstants.
     */
    private String buildUrl(int cid, int last_id) {
        String url = UrlConstants.getCommuniteyCcommentList();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(URL_PARAM_CID, String.valueOf(cid));
        paramMap.put(URL_PARAM_LASTID, String.valueOf(last_id));
        paramMap.put(URL_PARAM_LIMIT, String.valueOf(DEFAULT_PAGE_NUM));
        url += getUrlParams(paramMap);
        return url;
    }

    /**
     * disableParse hands the raw body to the callback, which runs NetHelper.parseResult and the
     * JSON parsing itself.
     */
    private void updateComments(String url, int cid, int last_ccid, int get_type) {
        Http.Request request = Http.url(url).disableParse();
        request.enqueue(new CCommentRequestCallBack(url, cid, last_ccid, get_type));
    }

    /**
     * The like and diss helpers adjust the count on the shared object. Unlike getCCommentInfo,
     * they ignore an unknown ccid and create no placeholder.
     */
    public void incLike(int ccid) {
        CommentListInfo.CCommentInfo cCommentInfo = ccommentMap.get(ccid);
        if (cCommentInfo == null) {
            return;
        }
        cCommentInfo.incLike();
    }

    public void decLike(int ccid) {
        CommentListInfo.CCommentInfo cCommentInfo = ccommentMap.get(ccid);
        if (cCommentInfo == null) {
            return;
        }
        cCommentInfo.decLike();
    }

    public void incDiss(int ccid) {
        CommentListInfo.CCommentInfo cCommentInfo = ccommentMap.get(ccid);
        if (cCommentInfo == null) {
            return;
        }
        cCommentInfo.incDiss();
    }

    public void decDiss(int ccid) {
        CommentListInfo.CCommentInfo cCommentInfo = ccommentMap.get(ccid);
        if (cCommentInfo == null) {
            return;
        }
        cCommentInfo.decDiss();
    }

    /**
     * Never returns null. An unknown ccid gets a placeholder with only ccid set, stored in the map
     * so that a later updateCCommentInfo merges into it with update().
     */
    public CommentListInfo.CCommentInfo getCCommentInfo(int ccid) {
        CommentListInfo.CCommentInfo ccommentInfo = ccommentMap.get(ccid);
        if (ccommentInfo == null) {
            ccommentInfo = new CommentListInfo.CCommentInfo();
            ccommentInfo.ccid = ccid;
            ccommentMap.put(ccid, ccommentInfo);
        }
        return ccommentInfo;
    }

    /**
     * Joins key=value pairs with & and applies no encoding.
     */
    private String getUrlParams(HashMap<String, String> paramMap) {
        StringBuffer sb = new StringBuffer();
        for (String key : paramMap.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key + "=" + paramMap.get(key));
        }
        return sb.toString();
    }


    /**
     * Duplicates are allowed and each registration is notified. unregisterCallBack removes one
     * occurrence per call.
     */
    public void registerCallBack(CallBack cb) {
        mCbList.add(cb);
    }

    public void unregisterCallBack(CallBack cb) {
        mCbList.remove(cb);
    }

    /**
     * Notifies listeners in registration order.
     */
    private void onUpdate(int getResult, int getType) {
        for (Iterator<CallBack> it = mCbList.iterator(); it.hasNext(); ) {
            CallBack cb = it.next();
            cb.onUpdate(getResult, getType);
        }
    }

    /**
     * Merges the reply first, then the parent comment embedded in it into CommentManager, and
     * returns the stored reply object.
     */
    public CommentListInfo.CCommentInfo updateCCommentInfo(CommentListInfo.CCommentInfoWithComment cCommentInfoWithComment) {
        CommentListInfo.CCommentInfo cCommentInfo = updateCCommentInfo((CommentListInfo.CCommentInfo) cCommentInfoWithComment);
        CommentManager.getInstance().updateCommentInfo(cCommentInfoWithComment.comment);
        return cCommentInfo;
    }

    /**
     * Caches the author first. A reply seen for the first time is stored as a new object built
     * from newInfo, not newInfo itself. A known reply is updated in place, so lists already
     * holding that object see the change. The stored object is returned.
     */
    public CommentListInfo.CCommentInfo updateCCommentInfo(CommentListInfo.CCommentInfo newInfo) {
        UserInfoCache.getInstance().cacheUserInfo(newInfo);
        CommentListInfo.CCommentInfo cCommentInfo = ccommentMap.get(newInfo.ccid);
        if (cCommentInfo == null) {
            cCommentInfo = new CommentListInfo.CCommentInfo(newInfo);
            ccommentMap.put(cCommentInfo.ccid, cCommentInfo);
        } else {
            cCommentInfo.update(newInfo);
        }
        return cCommentInfo;
    }


    /**
     * Records cid, fetch type and the lastid used at request time, so a late response can be
     * checked against the current list.
     */
    private class CCommentRequestCallBack implements Http.CallBack {
        private int cid;
        private int getType;
        private String url = "";
        private int last_ccid;

        public CCommentRequestCallBack(String url, int cid, int last_ccid, int getType) {
            super();
            this.cid = cid;
            this.getType = getType;
            this.url = url;
            this.last_ccid = last_ccid;
        }

        @Override
        public void onResult(ReqResult result) {
            // A transport failure or a failed server status from NetHelper.parseResult both report
            // GET_RESULT_OTHER.
            if (!result.isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            ReqResult parsedResult = NetHelper.parseResult(url, result.data);
            if (!parsedResult.isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            CCommentListInfo ccommentListInfo = null;
            // A parse failure is logged, sent to Bugly and shown as a network-error toast, then
            // falls through to the null check and reports GET_RESULT_OTHER.
            try {
                ccommentListInfo = JSON.parseObject(result.data, CCommentListInfo.class);
            } catch (Exception e) {
                Log.e(TAG, "json error: " + result);
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            if (ccommentListInfo == null) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            List<CommentListInfo.CCommentInfo> ccommentList = ccommentListMap.get(cid);
            // A new fetch clears the existing list in place instead of replacing it, so holders of
            // getCCommentData keep a valid reference. Clearing happens before the empty check, so
            // an empty first page leaves the list empty and reports GET_RESULT_NO_MORE.
            if (getType == GET_TYPE_NEW) {
                if (ccommentList == null) {
                    ccommentList = new ArrayList<CommentListInfo.CCommentInfo>();
                    ccommentListMap.put(cid, ccommentList);
                } else {
                    ccommentList.clear();
                }
            } else {
                // Drops an outdated older-page response. If a request was sent with lastid 57 but
                // a reload has since made the list end with ccid 80, the data is not appended, yet
                // GET_RESULT_SUCCESS is still sent so listeners refresh.
                if (ccommentList == null || ccommentList.isEmpty()
                        || ccommentList.get(ccommentList.size() - 1).ccid != last_ccid) { // 说明先点了新评论刷新，旧评论的返回无效
                    onUpdate(GET_RESULT_SUCCESS, getType);
                    return;
                }
            }

            if (ccommentListInfo.data.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }
            // Keywords are replaced before the replies become visible. Map entries for these ccids
            // are overwritten with the new objects rather than merged.
            KeyWordFilter.getInstance().replaceCCommentKeyword(ccommentListInfo.data);
            ccommentList.addAll(ccommentListInfo.data);
            for (CommentListInfo.CCommentInfo ccomment : ccommentListInfo.data) {
                ccommentMap.put(ccomment.getCCid(), ccomment);
                UserInfoCache.getInstance().cacheUserInfo(ccomment);
            }


            onUpdate(GET_RESULT_SUCCESS, getType);
        }
    }

    /**
     * JSON shape of a reply page: a status plus the reply list.
     */
    public static class CCommentListInfo {
        public String status;
        public List<CommentListInfo.CCommentInfo> data;
    }


}
