/*
 * Shows the comments on one violation, identified by mVid from the fragment arguments, above an
 * editor bound to the same id. onCreateView inflates the layout, puts a paged comment list into
 * the container and starts the first query. It also registers a receiver so that publish and
 * delete broadcasts reload the newest comments. The list builds its URLs from mVid, pages back by
 * comment vcid, parses JSON into ViolationCommentInfo and reuses row views. showSoftInput passes
 * on to the editor once the view exists.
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
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.view.ViolationCommentContentView;
import com.meldetro.precepts.fjwy.view.ViolationCommentEditor;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class FragmentViolationComment extends BasicFragment {
    private Context mContext;
    /**
     * Stays 0 when there are no arguments or no EXTRA_VID entry, and every request then carries
     * vid=0.
     */
    private int mVid = 0;
    private CommentRefreshList mRefreshList;
    private ViolationCommentEditor mCommentEditor;
    private MyReceiver mReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_violation_comment, container, false);
        mContext = getActivity();

        if (getArguments() != null) {
            // The key is ActivityViolationContent.EXTRA_VID, so whatever builds these arguments
            // must use that same constant.
            mVid = getArguments().getInt(ActivityViolationContent.EXTRA_VID, 0);
        }
        FrameLayout contentView = (FrameLayout) view.findViewById(R.id.view_container);
        mCommentEditor = (ViolationCommentEditor) view.findViewById(R.id.comment_edit);
        // The editor gets the same id as the list, so new comments target the violation being
        // shown.
        mCommentEditor.setVid(mVid);

        mRefreshList = new CommentRefreshList(mContext);
        contentView.addView(mRefreshList);
        mRefreshList.queryNewList();

        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_publish_violation_comment_success");
        filter.addAction("com.meldetro.precepts.action_delete_violation_comment_success");
        // Registered on the activity context here and unregistered in onDestroyView, so each created
        // view is matched by one onDestroyView.
        mContext.registerReceiver(mReceiver, filter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // mContext is the activity captured in onCreateView, the same context the receiver was
        // registered on.
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * The null check covers calls made before onCreateView has found the editor.
     */
    public void showSoftInput() {
        if (mCommentEditor != null) {
            mCommentEditor.showSoftInput();
        }
    }

    /**
     * Inner, not static, so every URL reads the fragment's current mVid.
     */
    class CommentRefreshList extends ZqRefreshList<ViolationCommentInfo> {

        public CommentRefreshList(final Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // The first page is built by plain joining, so for vid 12 the base is followed by
            // "vid=12" with no lastid; the base text must end where a parameter may start.
            return UrlConstants.getViolationCommentListUrl() + "vid=" + mVid;
        }

        @Override
        protected String getQueryOldUrl(final ViolationCommentInfo topInfo) {
            String url = UrlConstants.getViolationCommentListUrl();
            url = UrlUtil.addParams(url, "vid", "" + mVid);
            // Uses vcid, the same id getInfoID reports, so an item with vcid 88 adds lastid=88.
            url = UrlUtil.addParams(url, "lastid", "" + topInfo.vcid);
            return url;
        }

        @Override
        protected int getInfoID(final ViolationCommentInfo info) {
            return info.vcid;
        }

        @Override
        protected List<ViolationCommentInfo> parseResult(final String result) {
            // Any parse error is swallowed and null is returned in place of a list.
            List<ViolationCommentInfo> list = null;
            try {
                list = JSON.parseArray(result, ViolationCommentInfo.class);
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected View getItemView(final int position, final ViolationCommentInfo info,
                                   final View convertView) {
            ViolationCommentContentView view;
            // The click handler is set once, when the row is created; recycled rows keep it and
            // only get new data through update.
            if (convertView == null) {
                view = new ViolationCommentContentView(mContext);
                view.setClickStartCommentActivity();
            } else {
                view = (ViolationCommentContentView) convertView;
            }
            view.update(info);
            return view;
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (action != null && (action.equals("com.meldetro.precepts.action_publish_violation_comment_success") ||
                    action.equals("com.meldetro.precepts.action_delete_violation_comment_success"))) {
                // Either action reloads the newest page, so a published or deleted comment shows
                // up in the list.
                mRefreshList.queryNewList();
            }
        }
    }
}
