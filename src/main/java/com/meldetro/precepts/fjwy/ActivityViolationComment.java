/*
 * Shows one violation comment as a header above a paged list of its replies and lets the user post
 * a reply. startActivity passes the comment in as a serializable extra after a login check.
 * initView builds the header, seeds the list with the replies the comment already carries and then
 * refreshes it. sendCComment posts the editor's text and images; on success it clears the editor,
 * reloads the list and broadcasts that a comment was published. A receiver listens for comment
 * deletions: it closes the screen when the deleted comment is this one and reloads the replies
 * otherwise.
 */
package com.meldetro.precepts.fjwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.fjwy.view.LayoutViolationCComment;
import com.meldetro.precepts.fjwy.view.ViolationCCommentEditor;
import com.meldetro.precepts.fjwy.view.ViolationCommentHeader;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.ArrayList;
import java.util.List;

public class ActivityViolationComment extends BasicActivity {

    /**
     * Written by startActivity and read back in onCreate.
     */
    private static final String EXTRA_COMMENT = "extra_comment";

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.layout_content)
    FrameLayout mLayoutContainer;
    @BindView(R.id.ccomment_edit)
    ViolationCCommentEditor mCCommentEditor;

    /**
     * Assigned in initView before the list is constructed, so setHeaders returns this header
     * rather than null.
     */
    private ViolationCommentHeader mCommentHeader;
    private CommentRefreshList mRefreshList;

    private ViolationCommentInfo mCommentInfo;
    private ReqProgressDlg mReqProgressDlg;
    private MyReceiver mReceiver;

    /**
     * Returns without opening anything when the login-and-sex check fails or no comment is given.
     */
    public static void startActivity(Context context, ViolationCommentInfo commentInfo) {
        if (!LoginManager.getInstance().checkLoginAndSex(context))
            return;

        if (commentInfo == null)
            return;

        Intent intent = new Intent(context, ActivityViolationComment.class);
        intent.putExtra(EXTRA_COMMENT, commentInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_comment);

        mCommentInfo = (ViolationCommentInfo) getIntent().getSerializableExtra(EXTRA_COMMENT);

        ButterKnife.bind(this);

        initView();

        // The receiver is registered after initView because onReceive uses mRefreshList.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_delete_violation_comment_success");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; the receiver holds this activity.
        unregisterReceiver(mReceiver);
    }

    private void initView() {
        if (PreceptsApplication.getNightMode()) {
            Resources r = getResources();
            float alpha_control = Float.parseFloat(r.getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha_control);
        }

        // The editor's first value is passed on as parentId, which sendCComment compares with the
        // logged-in user's unid.
        mCCommentEditor.setCallBack((vcid, text, imgs) -> {
            sendCComment(vcid, text, imgs);
        });

        mCommentHeader = new ViolationCommentHeader(this);
        mCommentHeader.update(mCommentInfo);
        // Tapping the header makes the comment's author the reply target.
        mCommentHeader.setOnClickListener(l-> {
            mCCommentEditor.setReplyUserInfo(mCommentInfo.unid,
                        mCommentInfo.author_nickname, true);
        });

        // Deletion is offered only to the author or an admin; returning true consumes the long
        // press so no click follows.
        mCommentHeader.setOnLongClickListener(l->{
            if (LoginManager.getInstance().isMyUnid(mCommentInfo.unid) || LoginManager.getInstance().isAdmin()) {
                ViolationDialogUtil.showDeleteCommentDlg(this, mCommentInfo.vcid);
            }

            return true;
        });
        mRefreshList = new CommentRefreshList(this);
        mLayoutContainer.addView(mRefreshList);
        // The replies embedded in the comment are shown without a loading view until queryNewList
        // returns the current page.
        mRefreshList.hideLoadingView();
        if (mCommentInfo.ccomment_list != null && !mCommentInfo.ccomment_list.isEmpty())
            mRefreshList.setInfoList(mCommentInfo.ccomment_list);

        mRefreshList.queryNewList();

        mReqProgressDlg = new ReqProgressDlg(this);
    }

    /**
     * Nothing is sent when the text is empty or the image array is null; an empty array posts text
     * only, and empty image strings are skipped.
     */
    private void sendCComment(int parentId, String content, String[] images) {
        if (TextUtils.isEmpty(content) || images == null)
            return;

        mReqProgressDlg.showProgressDialog();

        Http.Request request = Http.url(UrlConstants.getViolationCommentPostUrl())
                .setMethod(Http.POST);
        request.add("to_vcid", "" + mCommentInfo.vcid);
        request.add("content", content);
        for (String image: images) {
            if (!TextUtils.isEmpty(image))
                request.add("images[]", image);
        }
        // to_unid is sent only when the reply target is someone else, so replying with one's own
        // unid posts to the comment alone.
        if (!LoginManager.getInstance().isMyUnid(parentId))
            request.add("to_unid", "" + parentId);

        // On failure the editor text is kept, so the user can send it again.
        request.enqueue(r-> {
            if (!r.isSuccess()) {
                mReqProgressDlg.showDialogResult(false);
                return;
            }

            // The sent text is recorded with RepeatPublishFilter only after the server accepts it.
            RepeatPublishFilter.getInstance().addPublishContent(2, content);

            mCCommentEditor.clearContent();
            mReqProgressDlg.showDialogResult(true);
            mRefreshList.queryNewList();

            // Sent through the application context so other screens can refresh their comment
            // lists.
            Intent intent = new Intent("com.meldetro.precepts.action_publish_violation_comment_success");
            PreceptsApplication.getInstance().sendBroadcast(intent);
        });
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Tapping a reply points the editor at it, using the unid and nickname that the reply view
     * supplies.
     */
    private LayoutViolationCComment.CallBack mCCommentClickCB = (toUnid, toVcid, toNickName) -> {
        mCCommentEditor.setReplyUserInfo(toUnid, toNickName, true);
    };

    class CommentRefreshList extends ZqPageRefreshListEx<ViolationCommentInfo> {

        public CommentRefreshList(Context context) {
            super(context);
        }

        @Override
        protected List<View> setHeaders() {
            List<View> headers = new ArrayList<>();
            headers.add(mCommentHeader);
            return headers;
        }

        @Override
        protected Http.Request getQueryRequest(int size, ViolationCommentInfo last) {
            String url = UrlConstants.getViolationCommentListUrl();
            url = UrlUtil.addParams(url, "to_vcid", "" + mCommentInfo.vcid);

            if (last != null) {
                url = UrlUtil.addParams(url, "lastid", "" + last.vcid);
            }

            return Http.url(url).setMethod(Http.GET);
        }

        @Override
        protected List<ViolationCommentInfo> parseResult(String response) {
            List<ViolationCommentInfo> list = null;
            try {
                list = JSON.parseArray(response, ViolationCommentInfo.class);
            } catch (Exception e) {

            }
            return list;
        }

        @Override
        protected View getItemView(ViolationCommentInfo info, View convertView) {
            LayoutViolationCComment item;
            if (convertView == null) {
                item = new LayoutViolationCComment(ActivityViolationComment.this, mCommentInfo.unid, mCCommentClickCB);
            } else {
                item = (LayoutViolationCComment) convertView;
            }

            item.update(info);
            return item;
        }
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                if (action.equals("com.meldetro.precepts.action_delete_violation_comment_success")) {
                    // A missing extra gives 0. A match with this comment closes the screen, since
                    // its header no longer exists; any other deletion may be one of the replies,
                    // so the list is reloaded.
                    int vcid = intent.getIntExtra("vcid", 0);
                    if (mCommentInfo != null && mCommentInfo.vcid == vcid)
                        finish();
                    else
                        mRefreshList.queryNewList();
                    return;
                }
            }
        }
    }

}
