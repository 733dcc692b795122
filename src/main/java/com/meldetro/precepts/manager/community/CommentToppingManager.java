/*
 * Keeps a per-thread cache of pinned comment ids in sync with the server and applies it to comment
 * objects. check2Update fills the shared map from the server. setTop and cancelTop post a change,
 * then update edits both the comment and the cached list and broadcast the change. updateComments
 * marks comments using the cache, but on a cache miss it only starts a fetch, so the caller must
 * call it again once the data has arrived to get any marks.
 */
package com.meldetro.precepts.manager.community;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommentToppingManager {
    /**
     * Thread id to pinned comment ids. A key exists only after a fetch has parsed successfully.
     * Network callbacks write to it while list binding reads it, hence the concurrent map and
     * copy-on-write lists.
     */
    private ConcurrentHashMap<Integer, CopyOnWriteArrayList<Integer>> mTopIdMaps = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and JVM class
     * initialisation guarantees only one is created.
     */
    private static class Holder {
        private static final CommentToppingManager mInstance = new CommentToppingManager();
    }

    public static CommentToppingManager getInstance() {
        return Holder.mInstance;
    }

    private CommentToppingManager() {
    }

    public void check2Update(int tid, boolean force) {
        // Without force, a thread already cached is never refetched. A failed or unparsable reply
        // stores nothing, so the next unforced call tries again.
        if (!force && mTopIdMaps.containsKey(tid)) return;
        Http.url(UrlConstants.getForumCommentTopAllUrl())
                .add("type", "thread")
                .add("tid", tid)
                .enqueue(result -> {
                    if (!result.isSuccess()) return;
                    List<Integer> topIds = null;
                    try {
                        topIds = JSON.parseArray(result.data, Integer.class);
                    } catch (Exception e) {

                    }
                    if (topIds != null) {
                        // Replaces the thread's whole list rather than merging, so local edits
                        // made while the request was in flight are lost.
                        mTopIdMaps.put(tid, new CopyOnWriteArrayList<>(topIds));
                    }
                });
    }

    public void setTop(int cid) {
        Http.url(UrlConstants.getForumCommentSetTopUrl())
                .setMethod(Http.POST)
                .add("cid", cid)
                .enqueue(result -> {
                    if (!result.isSuccess()) return;
                    // The local state and cache are changed only after the server accepts the
                    // request, then receivers of this action get the cid to refresh views.
                    update(cid, true);
                    Intent intent = new Intent("com.meldetro.precepts.action_comment_topping_change");
                    intent.putExtra("cid", cid);
                    PreceptsApplication.getInstance().sendBroadcast(intent);
                    ToastHelper.showToast("已置顶");
                });
    }

    public void cancelTop(int cid) {
        Http.url(UrlConstants.getForumCommentCancelTopUrl())
                .setMethod(Http.POST)
                .add("cid", cid)
                .enqueue(result -> {
                    if (!result.isSuccess()) return;
                    update(cid, false);
                    Intent intent = new Intent("com.meldetro.precepts.action_comment_topping_change");
                    intent.putExtra("cid", cid);
                    PreceptsApplication.getInstance().sendBroadcast(intent);
                    ToastHelper.showToast("已取消置顶");
                });
    }

    /**
     * Only sets the pinned flag on matches and never clears it, so unpinned comments must arrive
     * unflagged. A null list returns before any fetch is triggered.
     */
    public void updateComments(int tid, List<CommentListInfo.CommentInfo> list) {
        if (list == null) return;
        if (!mTopIdMaps.containsKey(tid)) {
            check2Update(tid, true);
            return;
        }
        List<Integer> topIds = mTopIdMaps.get(tid);
        if (topIds == null || topIds.isEmpty()) return;
        for (CommentListInfo.CommentInfo comment : list) {
            if (topIds.contains(comment.cid)) {
                comment.setTop();
            }
        }
    }

    public boolean isTop(int cid) {
        return false;
    }

    /**
     * If CommentManager does not hold the comment, neither the comment nor the cache changes. If
     * its thread is not cached, a forced refetch replaces local editing. Example: cache {7:[3]},
     * setTop(5) in thread 7 gives [3,5]; cancelTop(3) then gives [5].
     */
    private void update(int cid, boolean top) {
        CommentListInfo.CommentInfo comment = CommentManager.getInstance().getCommentInfo(cid);
        if (comment == null) return;
        if (top) {
            comment.setTop();
        } else {
            comment.cancelTop();
        }
        Integer tid = comment.tid;
        // Boxed so that remove(topCid) removes by value; with an int it would call remove(int
        // index).
        Integer topCid = cid;
        if (!mTopIdMaps.containsKey(tid)) {
            check2Update(tid, true);
            return;
        }
        CopyOnWriteArrayList<Integer> topIds = mTopIdMaps.get(tid);
        // ConcurrentHashMap cannot hold null values, so this is null only if the key was removed
        // between containsKey and get.
        if (topIds == null) {
            topIds = new CopyOnWriteArrayList<>();
        }
        if (top) {
            if (!topIds.contains(topCid)) {
                topIds.add(topCid);
            }
        } else {
            topIds.remove(topCid);
        }
        mTopIdMaps.put(tid, topIds);

    }
}
