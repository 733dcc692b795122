/*
 * Shows a red-packet view as the list header above the comment thread for one fixed thread id,
 * with a box for posting new comments. Comments come from the CommentManager singleton: refresh
 * and pull-to-refresh ask for the newest ones, and scrolling to the end asks for older ones.
 * commentCB turns each result into RefreshLayout state and an adapter refresh. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, closes the page when the user's sex
 * setting changes and redraws the list when a comment in this thread is posted or deleted.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.adapter.CommentAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.CommentEditText;
import com.meldetro.precepts.ui.widget.ZfbRedbagView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.List;

public class ActivityZfbRedPacketM extends BasicActivity implements View.OnClickListener {

    /**
     * Both constants are passed to every CommentManager call, so cache lookups and updates share
     * one key: all comments, newest first.
     */
    private static final boolean COMMENT_ONLYLZ = false;
    private static final int sortType = CommentManager.LIST_SORT_CID_DESC;

    private ZfbRedbagView mZfbRedbagView;
    private RefreshLayout mRefreshLayout;
    private ListView mListView;
    private CommentEditText mCommentEditText;
    private CommentAdapter mCommentAdapter;
    private List<CommentListInfo.CommentInfo> mCommentInfo;
    private int mTid = 127027;

    public static void startActivity(Context context) {
        Intent intent;
        // 女生用户进入女生版红包页面
        if (LoginManager.getInstance().isWoman()) {
            intent = new Intent(context, ActivityZfbRedPacketW.class);
        } else {
            intent = new Intent(context, ActivityZfbRedPacketM.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zfb_red_packet_m);

        // findView must run before refresh, since commentCB uses mRefreshLayout and
        // mCommentAdapter.
        findView();

        refresh();

        registerReceiver();
    }

    private void findView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        if (PreceptsApplication.getNightMode()) {
            // The alpha is read from a string resource and parsed, so that resource must hold a
            // valid float or parseFloat throws.
            String value = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(value);
            findViewById(R.id.btn_back).setAlpha(alpha);
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        String title = ServCfg.getString(R.string.zfb_redbag_title);
        tv_title.setText(title);

        mCommentEditText = (CommentEditText) findViewById(R.id.comment_edit);
        mListView = (ListView) findViewById(R.id.list_comment);
        mZfbRedbagView = new ZfbRedbagView(this);
        // As the header, the red-packet view sits at list position 0, and comments start at
        // position 1.
        mListView.addHeaderView(mZfbRedbagView);
        mCommentAdapter = new CommentAdapter(this, mTid, sortType, COMMENT_ONLYLZ);
        mListView.setAdapter(mCommentAdapter);

        initRefreshLayout();
        initCommentEditText();
    }

    private void initRefreshLayout() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mRefreshLayout.setStrNoMore("没有更多评论了");
        mRefreshLayout.setStrNone("暂无评论");
        mRefreshLayout.setCallBack(new RefreshLayout.CallBack() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onGetMore() {
                List<CommentListInfo.CommentInfo> commentList = CommentManager.getInstance()
                        .getCommentList(mTid,sortType, COMMENT_ONLYLZ);
                // With nothing cached there is no oldest comment to page back from, so the newest
                // page is fetched instead.
                if (commentList == null || commentList.isEmpty()) {
                    CommentManager.getInstance()
                            .updateNewComment(mTid, sortType, COMMENT_ONLYLZ, commentCB);
                } else {
                    CommentManager.getInstance()
                            .updateOldComment(mTid, sortType, COMMENT_ONLYLZ, commentCB);
                }
            }

            @Override
            public void onFirstItemInvisible() {

            }
        });
    }

    private void initCommentEditText() {
        String tip = ServCfg.getString(R.string.zfb_redbag_comment_hint);
        mCommentEditText.setHint(tip);
        // Type 0 with mTid ties comments posted from this box to this thread.
        mCommentEditText.setTypeAndId(0, mTid);
        mCommentEditText.setCallBack(new CommentEditText.CallBack() {
            @Override
            public void onSendSuccess() {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Waits 500 ms before jumping, then selects position 1, the top comment
                        // under the header in newest-first order.
                        if (mCommentAdapter.getCount() > 0) {
                            mListView.setSelection(1);
                        }
                    }
                };
                handler.postDelayed(runnable, 500);
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before onCreate calls refresh.
     */
    private CommentManager.CallBack commentCB = new CommentManager.CallBack() {
        @Override
        public void onUpdate(int tid, int resultType, int getType, int sortType,
                boolean onlyLZ) {
            // The manager may report results for other threads; those are ignored.
            if (tid != mTid) {
                return;
            }
            if (resultType == CommentManager.GET_RESULT_SUCCESS) {
                if (getType == CommentManager.GET_TYPE_OLD) {
                    mRefreshLayout.onGetMoreSuccess();
                } else {
                    mRefreshLayout.onGetMoreSuccess();
                }
            } else if (resultType == CommentManager.GET_RESULT_OTHER) {
                if (getType == CommentManager.GET_TYPE_OLD) {
                    // Only a failed request for older comments shows a fail state; a failed
                    // newest-comment request leaves the footer as it is.
                    mRefreshLayout.onGetMoreFail();
                }
            } else if (resultType == CommentManager.GET_RESULT_NO_MORE) {
                // The parameter sortType shadows the field here, hence the class-qualified name.
                mCommentInfo = CommentManager.getInstance()
                        .getCommentList(mTid, ActivityZfbRedPacketM.sortType, COMMENT_ONLYLZ);
                if (mCommentInfo == null || mCommentInfo.isEmpty()) {
                    // An empty cache means the thread has no comments at all; otherwise it simply
                    // has no older ones.
                    mRefreshLayout.onNone();
                } else {
                    mRefreshLayout.onNoMore();
                }
            }
            // These two calls run for every result from this thread, so the pull spinner stops and
            // the list redraws even on failure.
            mRefreshLayout.onRefreshFinish();
            mCommentAdapter.notifyDataSetChanged();
        }
    };

    private void refresh() {
        CommentManager.getInstance().updateNewComment(mTid, sortType, COMMENT_ONLYLZ, commentCB);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mZfbRedbagView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.action_login_sex_changed")) {
                // The choice between the M and W pages depends on the user's sex, so the page
                // closes instead of reloading in place.
                ToastHelper.showToast("数据需要重新加载");
                finish();
            } else if (action.equals("com.meldetro.precepts.action_delete_comment_success")
                    || action.equals("com.meldetro.precepts.action_publish_comment_success")) {
                int cid = intent.getIntExtra("cid", 0);
                // The thread is looked up from the broadcast's comment id, which is 0 if missing;
                // comments from other threads are ignored.
                if (CommentManager.getInstance().getTid(cid) != mTid) {
                    return;
                }
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * These actions must match the ones checked in onReceive, since an action handled there but
     * not added here never arrives.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_login_sex_changed");
        intentFilter.addAction("com.meldetro.precepts.action_delete_comment_success");
        intentFilter.addAction("com.meldetro.precepts.action_publish_comment_success");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Paired with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(mReceiver);
    }
}
