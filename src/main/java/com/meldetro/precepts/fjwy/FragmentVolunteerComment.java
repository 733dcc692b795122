/*
 * Lists comments on violations in a pull-to-refresh list that is the fragment's whole view. It
 * registers a broadcast receiver while creating the view, and reloads the list whenever a
 * comment-published or comment-deleted broadcast arrives. The receiver is unregistered in
 * onDestroy. Both onActiveChange and onStop store the vcid of the first listed comment with
 * ViolationCountsManager, so that id is recorded whether the fragment is switched away from or
 * stopped.
 */
package com.meldetro.precepts.fjwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.util.ViolationCountsManager;
import com.meldetro.precepts.fjwy.view.VolunteerCommentItem;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class FragmentVolunteerComment extends BasicFragment {

    private CommentRefreshList mRefreshList;
    private Context mContext;
    /**
     * Set only by registerReceiver; a non-null value means it is already registered, so building
     * the view again does not register a second receiver.
     */
    private MyReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        mRefreshList =  new CommentRefreshList(mContext);
        // Loading starts immediately, before the list is handed back as the fragment's view.
        mRefreshList.queryNewList();
        if (mReceiver == null) {
            registerReceiver();
        }
        return mRefreshList;
    }

    @Override
    public void onDestroy() {
        // Unregistered through the same context it was registered with in registerReceiver.
        mContext.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);
        // Runs on both activation and deactivation; a null first item skips the save.
        ViolationCommentInfo commentInfo = mRefreshList.getItem(0);
        if (commentInfo != null) {
            ViolationCountsManager.getInstance().saveLastestViolationCommentCount(commentInfo.vcid);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ViolationCommentInfo commentInfo = mRefreshList.getItem(0);
        if (commentInfo != null) {
            ViolationCountsManager.getInstance().saveLastestViolationCommentCount(commentInfo.vcid);
        }
    }

    public void refresh() {
        if (mRefreshList != null) {
            mRefreshList.scrollTop();
            mRefreshList.queryNewList(true);
        }
    }


    private class CommentRefreshList extends ZqRefreshList<ViolationCommentInfo> {

        public CommentRefreshList(Context ctx) {
            super(ctx);
        }

        @Override
        protected String getQueryNewUrl() {
            // A new query always sends lastid=0, while older pages send the vcid of the given
            // comment.
            return UrlConstants.getAllViolationCommentListUrl() + "lastid=0";
        }

        @Override
        protected String getQueryOldUrl(ViolationCommentInfo oldInfo) {
            return UrlConstants.getAllViolationCommentListUrl() + "lastid=" + oldInfo.vcid;
        }

        @Override
        protected int getInfoID(ViolationCommentInfo info) {
            return info.vcid;
        }

        @Override
        protected List<ViolationCommentInfo> parseResult(String jsonStr) {
            List<ViolationCommentInfo> list = null;
            try {
                // Any parse failure is swallowed and yields null instead of a list.
                list = JSON.parseArray(jsonStr, ViolationCommentInfo.class);
            } catch (Exception e) {}
            return list;
        }

        @Override
        protected View getItemView(int position, ViolationCommentInfo info,
                                   View cachedView) {
            VolunteerCommentItem commentItem;
            // A recycled view is cast and refilled instead of a new item being built.
            if (cachedView != null) {
                commentItem = (VolunteerCommentItem) cachedView;
            } else {
                commentItem = new VolunteerCommentItem(mContext);
            }
            commentItem.update(info);
            return commentItem;
        }
    }

    private void registerReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Both actions lead to the same reload in MyReceiver, so the filter needs only these two.
        filter.addAction("com.meldetro.precepts.action_publish_violation_comment_success");
        filter.addAction("com.meldetro.precepts.action_delete_violation_comment_success");
        mContext.registerReceiver(mReceiver, filter);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) return;

            if (action.equals("com.meldetro.precepts.action_publish_violation_comment_success")
                || action.equals("com.meldetro.precepts.action_delete_violation_comment_success")) {
                // Reloads through the plain queryNewList call, without the true flag and scroll to
                // top that refresh uses.
                mRefreshList.queryNewList();
                return;
            }
        }
    }
}
