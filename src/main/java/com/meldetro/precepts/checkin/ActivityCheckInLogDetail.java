/*
 * Shows one check-in log, picked by the int id given to startActivity, as a pull-to-refresh list:
 * the log detail, then a comment tab row, then paged comments, with a comment editor below.
 * onCreate first shows the cached log from CheckInDataManager, then updateCheckInLog fetches a
 * fresh copy and redraws through updateCheckInLogUI. Comments load lazily: check2GetComment starts
 * the first refreshComment only once the log content exists and the adapter's tab row is on
 * screen. requestComments then pages by page number plus last comment id and drops responses whose
 * paging state has moved on. A receiver refreshes comments when a comment on this log changes, and
 * finish is routed through confirmExit so unsent editor text raises a dialog.
 */
package com.meldetro.precepts.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareAPI;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.checkin.view.ChallengeGoalMarkManager;
import com.meldetro.precepts.checkin.view.DialogCheckInLogMenu;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentListTabInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.CommentEditText;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.List;

public class ActivityCheckInLogDetail extends BasicActivity {

    /**
     * Intent extra key for the log id; onCreate reads it with -1 as the default when the extra is
     * missing.
     */
    private static final String EXTRA_CILID = "extra_cilid";

    public static void startActivity(Context context, int cilid) {
        Intent intent = new Intent(context, ActivityCheckInLogDetail.class);
        intent.putExtra(EXTRA_CILID, cilid);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.btn_top)
    ImageButton mBtnTop;
    @BindView(R.id.btn_menu)
    ImageButton mBtnMenu;
    @BindView(R.id.list_content)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.comment_edit)
    CommentEditText mCommentEditor;
    @BindView(R.id.img_user_avatar)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.layout_comment_tab)
    CommentListTabLayout mCommentTab;
    @BindView(R.id.btn_comment_num)
    TextView mBtnCommentNum;

    private int mCilid;
    private CheckInLog mCheckInLog;
    /**
     * Kind of the latest requestComments call, so a late response of the other kind is discarded
     * by checkRequestCommentsResultVaild.
     */
    private boolean isRefreshRequest = true;
    /**
     * Pages loaded so far; a refresh resets it to 0 and the request asks for this value plus one,
     * so the first page requested is 1.
     */
    private int mCurrentCommentsPage = 1;
    /**
     * cid of the last comment received, sent with the next page request and reset to 0 on refresh.
     */
    private int mLastCommentId = 0;
    /**
     * Set once a comment response parses; onGetMore pages further only while it is true, and tab
     * changes or refreshes clear it until the new list arrives.
     */
    private boolean mUpdateNewCommentSuccess = false;
    /**
     * Marks that the first comment load has started, so check2GetComment triggers it only once
     * however often the tab row scrolls into view.
     */
    private boolean mHasGetComment = false;
    /**
     * Set by clickCommentNum before comments have loaded, so the next successful response scrolls
     * the list back to the tab row.
     */
    private boolean mScrollToCommentTab = false;

    private CheckInListAdapter mAdapter;
    private List<CommentListInfo.CommentInfo> mCommentList;
    private ThemeUICommentListTabInfo mCommentTabInfo;
    private ThemeReadSettingInfo mReadSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_log_detail);
        ButterKnife.bind(this);

        // Both the cache lookup and the detail request use this id, so a missing extra leads to a
        // lookup and request for -1.
        mCilid = getIntent().getIntExtra(EXTRA_CILID, -1);

        // May be null when nothing is cached; the views then render empty until updateCheckInLog
        // returns.
        mCheckInLog = CheckInDataManager.getInstance().getCheckInLog(mCilid);

        initView();
        if (mCheckInLog != null) {
            ChallengeGoalMarkManager.getInstance().update(mCheckInLog.cicid, false);
        }
        // Runs after initView because its callback uses mRefreshLayout and mAdapter.
        updateCheckInLog();
        registerReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver is registered for the whole life
        // of the activity.
        unregisterReceiver(mReceiver);
    }

    private void initView() {
        // Creates the shared tab info before the adapter gets the same instance, so the floating
        // tab and the in-list tab row show one sort type and only-LZ state.
        getCommentTabInfo().bindFloatView(mCommentTab);
        if (PreceptsApplication.getNightMode()) {
            // The alpha comes from a string resource parsed as a float and is applied only in
            // night mode.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
            mBtnTop.setAlpha(alpha);
            mBtnCommentNum.setAlpha(alpha);
            mBtnMenu.setAlpha(alpha);
        }
        initRefreshLayout();
        mAdapter = new CheckInListAdapter(this, getCommentTabInfo());
        mListView.setAdapter(mAdapter);
        updateCheckInLogUI();
        mReadSetting = CommonPreferences.getInstance().getThemeReadSettingInfo();
        updateReadSetting(mReadSetting);
        initCommentEditor();
    }

    private void initRefreshLayout() {
        // For isWoman users get-more is disabled and no refresh callback or scroll listener is
        // set, so comments are never paged or shown through this layout.
        if (LoginManager.getInstance().isWoman()) {
            mRefreshLayout.setDisableGetMore();
            mRefreshLayout.setStrNone("没有更多了。。。");
        } else {
            mRefreshLayout.setStrNoMore("没有更多评论了");
            mRefreshLayout.setStrNone("暂无评论");
            mRefreshLayout.setCallBack(new RefreshLayout.CallBack() {
                @Override
                public void onRefresh() {
                    updateCheckInLog();
                    if (mCheckInLog != null) {
                        ChallengeGoalMarkManager.getInstance().update(mCheckInLog.cicid, true);
                    }
                    refreshComment();
                }

                @Override
                public void onGetMore() {
                    // With an empty list after the first load, a get-more is turned into a fresh
                    // page-one request instead of asking for a page after nothing.
                    if ((mCommentList == null || mCommentList.isEmpty()) && mHasGetComment) {
                        requestComments(getCommentTabInfo().isOnlyLZ(), getCommentTabInfo().getSortType(), true);
                        mUpdateNewCommentSuccess = false;
                    } else if (mUpdateNewCommentSuccess && mHasGetComment) {
                        requestComments(getCommentTabInfo().isOnlyLZ(), getCommentTabInfo().getSortType(), false);
                    }
                }

                @Override
                public void onFirstItemInvisible() {
                }
            });
            mRefreshLayout.setOnListScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // An index of 0 makes the listener do nothing at all.
                    int tabIndex = mAdapter.getCommentTabIndex();
                    if (tabIndex == 0) {
                        return;
                    }
                    if (tabIndex >= firstVisibleItem && tabIndex < (firstVisibleItem + visibleItemCount)) {
                        // Lazy first load: the comment request starts when the tab row lies inside
                        // the visible range, e.g. tab 5 with first 3 and count 4 covers 3..6, so
                        // it fires.
                        check2GetComment();
                    }
                    // The floating comment tab is shown once the in-list tab has scrolled past the top
                    int lastVisibility = firstVisibleItem >= tabIndex ?
                            View.VISIBLE : View.GONE;
                    if (lastVisibility != mCommentTab.getVisibility() && !LoginManager.getInstance().isWoman()) {
                        mCommentTab.updateUI();
                        mCommentTab.setVisibility(lastVisibility);
                    }
                }
            });
        }
    }

    private void initCommentEditor() {
        // The numeric type is passed as given, together with this log's id.
        mCommentEditor.setTypeAndId(3, mCilid);
        mCommentEditor.setCallBack(() -> {
            // After a comment is sent, the list jumps to the tab row 500 ms later on a new Handler
            // rather than at once; the detail is updated immediately.
            new Handler().postDelayed(() -> {
                if (mAdapter.getCount() > 0) {
                    mListView.setSelection(mAdapter.getCommentTabIndex());
                }
            }, 500);
            mAdapter.updateDetail(mCheckInLog);
        });
        if (LoginManager.getInstance().isWoman()) {
            mCommentEditor.setVisibility(View.GONE);
        } else {
            mCommentEditor.setVisibility(View.VISIBLE);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_delete_comment_success");
        filter.addAction("com.meldetro.precepts.action_delete_ccomment_success");
        filter.addAction("com.meldetro.precepts.action_publish_comment_success");
        filter.addAction("com.meldetro.precepts.action_publish_ccomment_success");
        registerReceiver(mReceiver, filter);
    }

    private ThemeUICommentListTabInfo getCommentTabInfo() {
        if (mCommentTabInfo == null) {
            // The callback runs when the user changes sort or only-LZ; it redraws the tabs,
            // reloads from page one if asked, and clears the success flag so get-more waits for
            // the new list.
            mCommentTabInfo = new ThemeUICommentListTabInfo((sortType, onlyLZ, needRefresh) -> {
                updateCommentTab();
                if (needRefresh) {
                    requestComments(onlyLZ, sortType, true);
                }
                mUpdateNewCommentSuccess = false;
                updateCommentTabUI();
            }, false, 1);
        }
        return mCommentTabInfo;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.action_publish_comment_success") || action.equals("com.meldetro.precepts.action_delete_comment_success")) {
                // Plain comment broadcasts carry a cid; CommentManager maps it to its target id,
                // and only ids equal to this log's id cause a refresh.
                int cid = intent.getIntExtra("cid", 0);
                int tid = CommentManager.getInstance().getTid(cid);
                if (tid != mCilid) {
                    return;
                }
                refreshComment();
            } else if (action.equals("com.meldetro.precepts.action_publish_ccomment_success") || action.equals("com.meldetro.precepts.action_delete_ccomment_success")) {
                // Sub-comment broadcasts carry a ccid, mapped through CCommentManager the same
                // way.
                int subCcid = intent.getIntExtra("ccid", 0);
                int tid = CCommentManager.getInstance().getTid(subCcid);
                if (tid != mCilid) {
                    return;
                }
                refreshComment();
            }
        }
    };

    private void updateUserUI() {
        if (mCheckInLog == null || mCheckInLog.user == null) {
            mImgAvatar.setVisibility(View.GONE);
            mTvUserName.setVisibility(View.GONE);
        } else {
            mImgAvatar.setVisibility(View.VISIBLE);
            mTvUserName.setVisibility(View.VISIBLE);
            mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mCheckInLog.user));
            // A null nickname shows as an empty name while the avatar stays visible.
            mTvUserName.setText(mCheckInLog.user.nickname != null ? mCheckInLog.user.nickname : "");
        }
    }

    private void updateCommentNumBtn() {
        if (LoginManager.getInstance().isWoman()) {
            mBtnCommentNum.setVisibility(View.GONE);
        } else {
            mBtnCommentNum.setVisibility(View.VISIBLE);
            String num;
            if (mCheckInLog == null) {
                num = "0";
            } else {
                // Counts above 999 are capped in the label: 1000 shows 999+, 999 shows 999, and no
                // log yet shows 0.
                if (mCheckInLog.comment_num > 999) {
                    num = "999+";
                } else {
                    num = "" + mCheckInLog.comment_num;
                }
            }
            mBtnCommentNum.setText(num);
        }
    }

    private void updateCheckInLogUI() {
        updateUserUI();
        updateCommentNumBtn();
        mAdapter.updateDetail(mCheckInLog);
        // Called after every detail update, so comments start loading as soon as content exists if
        // the tab row is already visible.
        check2GetComment();
    }

    private void updateReadSetting(ThemeReadSettingInfo info) {
        mAdapter.updateReadSetting(info);
        int count = mListView.getChildCount();
        for (int i = 0; i <= count; i++) {
            View view = mListView.getChildAt(i);
            if (view instanceof ThemeContentTextView) {
                ThemeContentTextView textView = (ThemeContentTextView) view;
                textView.setReadSettingInfo(info);
            }
        }
    }

    private void updateCommentTabUI() {
        mCommentTab.updateUI();
        ListView listView = mRefreshLayout.getListView();
        if (listView == null) {
            return;
        }
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            if (view instanceof CommentListTabLayout) {
                ((CommentListTabLayout) view).updateUI();
            }
        }
    }

    /**
     * Does nothing for isWoman users; otherwise reloads page one with the current tab settings and
     * marks the first load as started.
     */
    private void refreshComment() {
        if (LoginManager.getInstance().isWoman()) {
            return;
        }
        requestComments(getCommentTabInfo().isOnlyLZ(), getCommentTabInfo().getSortType(), true);
        mHasGetComment = true;
        mUpdateNewCommentSuccess = false;
    }

    /**
     * Unlike updateCommentTabUI, this stops after the first tab row found among the visible
     * children.
     */
    private void updateCommentTab() {
        mCommentTab.updateUI();
        ListView listView = mRefreshLayout.getListView();
        if (listView == null) {
            return;
        }
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            if (view instanceof CommentListTabLayout) {
                ((CommentListTabLayout) view).updateUI();
                break;
            }
        }
    }

    private void check2GetComment() {
        // All three conditions must hold: not loaded yet, log content present, and tab row on
        // screen.
        if (mHasGetComment || !isLogLoadFinish() || !isTabVisibility()) {
            return;
        }
        mHasGetComment = true;
        refreshComment();
    }

    private boolean isLogLoadFinish() {
        return mCheckInLog != null && mCheckInLog.content != null;
    }

    private boolean isTabVisibility() {
        int first = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();
        int commentTabIndex = mAdapter.getCommentTabIndex();
        // Inclusive on both ends, e.g. first 2, last 6 and tab 6 counts as visible.
        return first <= commentTabIndex && commentTabIndex <= last;
    }

    private void checkScroll2FirstComment() {
        int commentTabIndex = mAdapter.getCommentTabIndex();
        ListView listView = mRefreshLayout.getListView();
        if (listView == null) {
            return;
        }
        // Only when the list is scrolled past the tab row, e.g. tab 2 and first visible 10, is it
        // pulled back to the tab row; a list above the tab stays put.
        if (commentTabIndex > 0 && listView.getFirstVisiblePosition() > commentTabIndex) {
            listView.setSelection(commentTabIndex);
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick({R.id.img_user_avatar, R.id.tv_user_name})
    void clickUserInfo() {
        if (mCheckInLog != null && mCheckInLog.user != null) {
            ActivityUserHomePage.startActivityByUid(this, mCheckInLog.user.usid);
        }
    }

    @OnClick(R.id.btn_top)
    void clickTop() {
        mListView.setSelection(0);
    }

    @OnClick(R.id.btn_menu)
    void clickMenu() {
        DialogCheckInLogMenu.show(this, mCilid);
    }

    @OnClick(R.id.btn_comment_num)
    void clickCommentNum() {
        // Before any successful comment response the tab row may still move, so the scroll is
        // repeated when comments arrive.
        if (!mUpdateNewCommentSuccess) {
            mScrollToCommentTab = true;
        }
        mListView.setSelection(mAdapter.getCommentTabIndex());
    }

    private void updateCheckInLog() {
        Http.url("https://api.service.example/checkin/case-log/detail?")
                .add("cilid", mCilid)
                .enqueue(result -> {
                    // The refresh indicator stops before the result is checked, so it also stops
                    // on failure or a parse error.
                    mRefreshLayout.onRefreshFinish();
                    if (!result.isSuccess()) {
                        mRefreshLayout.onGetMoreFail();
                        return;
                    }
                    // A parse failure leaves log null, keeping the cached log; the UI is still
                    // redrawn with whatever mCheckInLog holds.
                    CheckInLog log = null;
                    try {
                        log = JSON.parseObject(result.data, CheckInLog.class);
                    } catch (Exception e) {
                    }
                    if (log != null) {
                        // The fresh log replaces the cached copy before it is shown, so later
                        // lookups by this id get it.
                        CheckInDataManager.getInstance().updateCheckInLog(log);
                        mCheckInLog = log;
                        ChallengeGoalMarkManager.getInstance().update(mCheckInLog.cicid, false);
                    }
                    updateCheckInLogUI();
                });
    }

    private synchronized void requestComments(boolean onlyLZ, int sortType, boolean refresh) {
        // Records the request kind first so an in-flight response of the other kind fails
        // validation.
        isRefreshRequest = refresh;
        if (isRefreshRequest) {
            mCurrentCommentsPage = 0;
            mLastCommentId = 0;
        }
        // Captured before the call; the response is applied only if the fields still hold these
        // values, so two overlapping requests cannot both append.
        final int requestLastId = mLastCommentId;
        final int requestPage = mCurrentCommentsPage;
        String url = CommentManager.getCommentListUrl(CommentManager.CHECK_IN, sortType, mCilid, mCurrentCommentsPage + 1, mLastCommentId, onlyLZ);
        Http.url(url).enqueue(result -> {
            // A stale response returns here without touching the refresh indicator.
            if (!checkRequestCommentsResultVaild(refresh, sortType, onlyLZ, requestLastId, requestPage)) {
                return;
            }
            if (!result.isSuccess()) {
                if (refresh) {
                    mRefreshLayout.onRefreshFinish();
                } else {
                    mRefreshLayout.onGetMoreFail();
                }
                return;
            }
            List<CommentListInfo.CommentInfo> commentList = null;
            try {
                commentList = JSON.parseArray(result.data, CommentListInfo.CommentInfo.class);
            } catch (Exception e) {
            }

            if (commentList == null) {
                if (refresh) {
                    mRefreshLayout.onRefreshFinish();
                } else {
                    mRefreshLayout.onGetMoreFail();
                }
                return;
            }
            // Set even for an empty page, so later get-more calls are allowed again.
            mUpdateNewCommentSuccess = true;
            // An empty refresh clears the adapter and shows the none state; an empty get-more only
            // marks the end.
            if (commentList.isEmpty()) {
                if (refresh) {
                    mRefreshLayout.onNone();
                    mCommentList = commentList;
                    mAdapter.resetComments(mCommentList);
                } else {
                    mRefreshLayout.onNoMore();
                }
                return;
            }
            for (CommentListInfo.CommentInfo comment : commentList) {
                CommentManager.getInstance().updateCommentInfo(comment);
                if (comment.ccomment_list != null) {
                    CCommentManager.getInstance().updateCCommentList(comment.cid, comment.ccomment_list);
                }
            }
            // A page shorter than 20 marks the end, e.g. 13 comments show no-more while 20 keep
            // get-more on.
            if (commentList.size() < 20) {
                mRefreshLayout.onNoMore();
            }

            // The last comment's cid and the incremented page feed the next request: after a first
            // page of 20 ending at cid 880, the next asks for page 2 after 880.
            mLastCommentId = commentList.get(commentList.size() - 1).cid;
            mCurrentCommentsPage++;
            if (refresh) {
                mCommentList = commentList;
                mAdapter.resetComments(commentList);
                mRefreshLayout.onRefreshFinish();
                mRefreshLayout.onGetMoreSuccess();
                checkScroll2FirstComment();
            } else {
                // If no refresh has set the list yet, only the adapter receives the appended page.
                if (mCommentList != null) {
                    mCommentList.addAll(commentList);
                }
                mAdapter.addComments(commentList);
                mRefreshLayout.onGetMoreSuccess();
            }
            // A pending tap on the comment count takes priority; otherwise a refresh may pull the
            // list back to the tab row.
            if (mScrollToCommentTab) {
                mScrollToCommentTab = false;
                mListView.setSelection(mAdapter.getCommentTabIndex());
            } else if (refresh) {
                checkScroll2FirstComment();
            }
        });
    }

    // Discards a comment response that no longer matches the latest request state
    private boolean checkRequestCommentsResultVaild(boolean isRefresh, int sortType, boolean onlyLZ, int lastId, int page) {
        // Any mismatch with the current request kind, sort type, only-LZ state or paging position
        // rejects the response.
        if (isRefresh != isRefreshRequest) {
            return false;
        }
        if (sortType != getCommentTabInfo().getSortType()) {
            return false;
        }
        // The only-LZ state is not compared while the recommend sort is selected.
        if (onlyLZ != getCommentTabInfo().isOnlyLZ() && getCommentTabInfo().getSortType() != CommentManager.LIST_SORT_RECOMMEND) {
            return false;
        }
        if (mLastCommentId != lastId || mCurrentCommentsPage != page) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to UMShareAPI only after the policy has been agreed to.
        if (AppModeManager.getInstance().isAgreePolicy()) {
            UMShareAPI.get(ActivityCheckInLogDetail.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch starting outside the editor hides the keyboard; the event is still passed on in
        // every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCommentEditor == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (Commons.isTouchTheViewOutSide(mCommentEditor, ev)) {
                hideInputMethod(getCurrentFocus());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through confirmExit instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // Overridden so every finish call, including clickBack, goes through the unsent-text
        // check; the real finish is reached only through super.finish.
        confirmExit();
    }

    private void confirmExit() {
        if (mCommentEditor == null) {
            return;
        }
        // Text left in the editor opens a confirmation dialog; an empty editor finishes at once.
        if (mCommentEditor.haveContent()) {
            showConfirmExitDialog();
        } else {
            super.finish();
        }
    }

    private void showConfirmExitDialog() {
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setTitle("提醒");
        dialog.setMsg("放弃编辑评论？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("放弃");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the Activity's finish directly, skipping the override so the dialog does
                // not reopen.
                ActivityCheckInLogDetail.super.finish();
            }
        });
        dialog.show();
    }
}
