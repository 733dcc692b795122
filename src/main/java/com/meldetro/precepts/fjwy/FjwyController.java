/*
 * Sends violation-handling requests to the server. The single-target helpers pass a target id, a
 * target type such as thread, comment or user, and a handle type such as delete or limit_show into
 * one POST. Reply callbacks return quietly on failure. Otherwise they update
 * ViolationVotingTipView, broadcast an action and show a toast. Batch delete, removal and reason
 * editing use their own endpoints; the first two broadcast their own actions, while reason edits
 * only update the tip view.
 */
package com.meldetro.precepts.fjwy;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;

import java.util.HashSet;
import java.util.List;

public class FjwyController {

    /**
     * Overloads without a reason end up sending an empty reason, since addHandle turns null into
     * an empty string.
     */
    public static void delThread(int tid) {
        addHandle(tid, "thread", "delete");
    }
    
    public static void delThread(int tid, String reason) {
        addHandle(tid, "thread", "delete", 
                null, reason);
    }
    
    public static void limitThread(int tid, String reason) {
        addHandle(tid, "thread", "limit_show",
                null, reason);
    }

    public static void limitComment(int pid, String reason) {
        addHandle(pid, "comment", "limit_show",
                null, reason);
    }

    public static void delComment(int pid) {
        addHandle(pid, "comment", "delete");
    }
    
    public static void delComment(int pid, String reason) {
        addHandle(pid, "comment", "delete", 
                null, reason);
    }

    public static void delCComment(int cid) {
        addHandle(cid, "ccomment", "delete");
    }
    
    public static void delCComment(int cid, String reason) {
        addHandle(cid, "ccomment", "delete",
                null, reason);
    }
    
    public static void limitShowThread(int tid) {
        addHandle(tid, "thread", "limit_show");
    }

    public static void limitShowComment(int pid) {
        addHandle(pid, "comment", "limit_show");
    }

    public static void limitShowCComment(int cid) {
        addHandle(cid, "ccomment", "limit_show");
    }
    
    /**
     * User bans send the banned value passed in as content, with an empty reason.
     */
    public static void banAvator(int uid, String avator) {
        addHandle(uid, "user", "ban_avator",
                avator);
    }
    
    public static void banNickname(int uid, String nickname) {
        addHandle(uid, "user", "ban_name",
                nickname);
    }
    
    public static void banSign(int uid, String sign) {
        addHandle(uid, "user", "ban_sign", sign);
    }

    public static void banThumb(int uid, String thumb) {
        addHandle(uid, "user", "ban_thumb",
                thumb);
    }

    public static void delCheckInCase(int ciid, String reason) {
        addHandle(ciid, "checkincase", "delete",
                null, reason);
    }

    public static void delCheckInLog(int clid, String reason) {
        addHandle(clid, "checkinlog", "delete",
                null, reason);
    }

    public static void delMotto(int mid, String reason) {
        addHandle(mid, "motto", "delete", null, reason);
    }

    public static void limitCheckInCase(int ciid, String reason) {
        addHandle(ciid, "checkincase", "limit_show",
                null, reason);
    }

    public static void limitCheckInLog(int clid, String reason) {
        addHandle(clid, "checkinlog", "limit_show",
                null, reason);
    }

    public static void limitMotto(int mid, String reason) {
        addHandle(mid, "motto", "limit_show",
                null, reason);
    }
    
    private static void addHandle(int fid, String fidType, String handleType) {
        addHandle(fid, fidType, handleType, null);
    }
    
    private static void addHandle(int fid, String fidType, String handleType, String content) {
        addHandle(fid, fidType, handleType, content, null);
    }
    
    private static void addHandle(int fid, String fidType, String handleType, String content, 
                                  String reason) {

        // reason is sent as an empty string when null, but content is passed to add unchanged,
        // null included.
        Http.url(UrlConstants.getViolationAddHandleUrl())
                .setMethod(Http.POST)
                .add("fid", fid)
                .add("fid_type", fidType)
                .add("handle_type", handleType)
                .add("content", content)
                .add("reason", reason == null ? "" : reason)
                .enqueue(result -> {
                    // A failed request stops here, with no notice, broadcast or toast.
                    if (! result.isSuccess())
                        return;
                    
                    ViolationHandle handle = null;
                    try {
                        handle = JSON.parseObject(result.data, ViolationHandle.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A reply that fails to parse or carries vid 0 is treated as no handle
                    // created, so nothing is notified.
                    if (handle == null || handle.vid == 0)
                        return;
                    
                    int vid = handle.vid;
                    int uid = handle.by_unid;
                    int fid_ = handle.fid;
                    String fidType_ = handle.fid_type;
                    ViolationVotingTipView.notifyAddHandle(handle);

                    // When the target is itself a user with a positive fid, the tip view gets a
                    // second notice keyed by that fid as a user.
                    if (fidType_.equals("user") && handle.fid > 0)
                        ViolationVotingTipView.notifyAddHandle(vid, handle.fid, "user");

                    // The broadcast carries no extras; receivers learn only that a single handle
                    // was added.
                    Intent intent = new Intent("com.meldetro.precepts.action_add_violation_handle_success");
                    PreceptsApplication.getInstance().sendBroadcast(intent);
                    ToastHelper.showToast("加入投票成功");
                });
        
    }

    /**
     * 批量添加删除处理
     * @param fids 待处理内容的fid
     * @param fidType fid类别
     * @param reason 处理理由，可为空
     */
    public static void addDeleteHandles(HashSet<Integer> fids, String fidType, String reason) {
        // A null or empty set returns before any request is built.
        if (fids == null || fids.isEmpty())
            return;
        Http.Request request = Http.url(UrlConstants.getViolationAddDeleteHandlesUrl()).setMethod(Http.POST);
        // Each id goes under the same fids key, one entry per id; the set keeps ids unique.
        for (Integer fid : fids)
            request.add("fids", fid);
        request.add("fid_type", fidType);
        // Unlike addHandle, an empty reason is left out of the request rather than sent empty.
        if (! TextUtils.isEmpty(reason))
            request.add("reason", reason);
        request.enqueue(result -> {
            if (! result.isSuccess())
                return;
            List<HandleResult> handleResults = null;
            try {
                handleResults = JSON.parseArray(result.data, HandleResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (handleResults == null)
                return;

            for (HandleResult handleResult : handleResults) {
                int vid = handleResult.vid;
                int unid = handleResult.unid;
                int fid_ = handleResult.fid;
                String fidType_ = handleResult.fid_type;
                // Entries with vid 0 are skipped; for example, a reply of {vid 3, unid 7, fid 12,
                // comment} and {vid 0, ...} notifies (3, 12, comment) and (3, 7, user), then
                // ignores the second entry.
                if (vid == 0)
                    continue;
                ViolationVotingTipView.notifyAddHandle(vid, fid_, fidType_);

                // The owner is also notified as a user target, unless the target already is a user
                // or unid is not positive.
                if (! fidType_.equals("user") && unid > 0)
                    ViolationVotingTipView.notifyAddHandle(vid, unid, "user");
            }

            // The broadcast and toast fire once per reply, even if every entry was skipped.
            Intent intent = new Intent("com.meldetro.precepts.action_batch_add_violation_handle_success");
            PreceptsApplication.getInstance().sendBroadcast(intent);
            ToastHelper.showToast("加入投票成功");
        });
    }

    public static void removeHandle(int hid) {
        Http.url(UrlConstants.getViolationRemoveHandleUrl())
                .setMethod(Http.POST)
                .add("hid", hid)
                .enqueue(result -> {
                    if (! result.isSuccess())
                        return;
                    // Stays 0 when data does not parse or lacks violation_finish, since
                    // getIntValue gives 0 for a missing key and any exception is swallowed.
                    int violationFinish = 0;
                    try {
                        JSONObject jsonObject = JSON.parseObject(result.data);
                        violationFinish = jsonObject.getIntValue("violation_finish");
                    } catch (Exception e) {}
                    
                    // Receivers get the removed hid and the finish value as extras.
                    ViolationVotingTipView.notifyRemoveHandle(hid);
                    Intent intent = new Intent("com.meldetro.precepts.action_violation_remove_handle");
                    intent.putExtra("hid", hid);
                    intent.putExtra("finish", violationFinish);
                    PreceptsApplication.getInstance().sendBroadcast(intent);
                    ToastHelper.showToast("已撤销");
                });
    }

    public static void modifyReason(int hid, String reason) {
        // Nothing is sent unless hid is positive and reason is non-empty.
        if (! (hid > 0 && ! TextUtils.isEmpty(reason)))
            return;
        Http.url(UrlConstants.getViolationUpdateHandleReasonUrl())
                .setMethod(Http.POST)
                .add("hid", hid)
                .add("reason", reason)
                .enqueue(result -> {
                    if (! result.isSuccess())
                        return;

                    // Success only updates the tip view; no broadcast or toast follows.
                    ViolationVotingTipView.notifyModifyReason(hid, reason);
                });
    }

    /**
     * Shape of each element in the batch reply; fastjson fills these public fields by matching key
     * names such as fid_type.
     */
    public static class HandleResult {
        public int vid;
        public int unid;
        public int fid;
        public String fid_type;
    }
}
