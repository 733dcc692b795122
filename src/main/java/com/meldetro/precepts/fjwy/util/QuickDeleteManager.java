/*
 * Singleton switch that lets admins and volunteers delete threads, comments and replies with a
 * preselected reason. enable turns the mode on or off and posts the new state to every registered
 * callback on the main thread; turning it off also clears the reason. delete(Object) maps the
 * object to a type string and id, then checks permission, mode and reason. If all pass, it POSTs a
 * "delete" handle request, whose parsed response is passed to
 * ViolationVotingTipView.notifyAddHandle.
 */
package com.meldetro.precepts.fjwy.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class QuickDeleteManager {

    public interface QuickDeleteCallBack {
        void onQuickDeleteEnabled();
        void onQuickDeleteCancel();
    }

    public static QuickDeleteManager getInstance() {
        return Holder.mInstance;
    }

    private static class Holder {
        private static final QuickDeleteManager mInstance = new QuickDeleteManager();
    }

    // fields
    private Handler mMainHandler;
    private List<QuickDeleteCallBack> mCallBacks;

    private boolean isEnabled;
    private String mReason;

    private QuickDeleteManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
        mCallBacks = new ArrayList<>();
        isEnabled = false;
        mReason = null;
    }

    // enable
    public void enable(boolean enable) {
        // Users without the role cannot change the mode; the call leaves all state untouched.
        if (!checkPermission()) { return; }

        isEnabled = enable;
        if (isEnabled) {
            notifyEnabled();
        } else {
            // Clearing the reason on disable means the next enable needs a new reason before
            // deletes go through.
            mReason = null;
            notifyCancel();
        }
    }

    // is enabled
    public boolean isEnabled() {
        return isEnabled;
    }

    // set delete reason
    public void setReason(String reason) {
        mReason = reason;
    }

    // get delete reason
    public String getReason() {
        // Both a null and an empty reason come back as "".
        if (TextUtils.isEmpty(mReason)) {
            return "";
        } else {
            return mReason;
        }
    }

    // add or remove call back
    public void addCallBack(QuickDeleteCallBack callBack) {
        // Callbacks are only registered for permitted users, so other users' views are never
        // notified.
        if (!checkPermission()) { return; }

        // Null and duplicate callbacks are ignored.
        if (callBack != null && !mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public void refreshCallBack(QuickDeleteCallBack callBack) {
        if (callBack == null || !checkPermission()) { return; }
        // Calls the callback directly on the caller's thread, unlike notifyEnabled and
        // notifyCancel, which post.
        if (isEnabled) {
            callBack.onQuickDeleteEnabled();
        } else {
            callBack.onQuickDeleteCancel();
        }
    }

    public void removeCallBack(QuickDeleteCallBack callBack) {
        if (callBack != null) {
            mCallBacks.remove(callBack);
        }
    }

    /**
     * Objects of any other type are ignored without feedback.
     */
    public void delete(Object obj) {
        if (obj instanceof ThemeListInfo.ThemeInfo) {
            delete("thread", ((ThemeListInfo.ThemeInfo) obj).tid);
        } else if (obj instanceof CommentListInfo.CommentInfo) {
            delete("comment", ((CommentListInfo.CommentInfo) obj).cid);
        } else if (obj instanceof CommentListInfo.CCommentInfo) {
            delete("ccomment", ((CommentListInfo.CCommentInfo) obj).ccid);
        }
    }

    private void delete(String type, int id) {
        if (!checkPermission()) { return; }
        if (!isEnabled) { return; }

        // With the mode on but no reason, the toast asks the user to choose one and no request is
        // sent.
        if (TextUtils.isEmpty(mReason)) {
            ToastHelper.showToast("请选择删帖理由（左下方）");
            return;
        }

        executeDelete(type, id);
    }

    // do delete
    private void executeDelete(String type, int id) {
        Http.url(UrlConstants.getViolationAddHandleUrl())
                .setMethod(Http.POST)
                .add("fid", id)
                .add("fid_type", type)
                .add("handle_type", "delete")
                .add("reason", mReason)
                .enqueue((ReqResult result) -> {
                    if (result.isSuccess()) {
                        try {
                            // A failed request or an unparseable response is dropped silently.
                            ViolationVotingTipView.notifyAddHandle(JSON.parseObject(result.data, ViolationHandle.class));
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    private boolean checkPermission() {
        return LoginManager.getInstance().isAdminOrVolunteer();
    }

    private void notifyEnabled() {
        for (QuickDeleteCallBack callBack : mCallBacks) {
            // Each callback is posted on its own, so all of them run later on the main thread in
            // registration order.
            mMainHandler.post(callBack::onQuickDeleteEnabled);
        }
    }

    private void notifyCancel() {
        for (QuickDeleteCallBack callBack : mCallBacks) {
            mMainHandler.post(callBack::onQuickDeleteCancel);
        }
    }
}
