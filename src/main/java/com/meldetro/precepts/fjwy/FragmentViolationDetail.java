/*
 * Loads one violation case by its vid from the server and shows it in a single scrolling list
 * whose headers are the user header, the comment container, the punish container and a holder for
 * the handle tab, with the handles for the selected tab as rows. refresh() is the main path: it
 * fetches and parses the case into mViolationDetailInfo, then updates the progress banner, the
 * header, the containers and the handle rows, caches the finish state and notifies the CallBack.
 * The tab filters mAllHandleList into mSelectedHandleList, which the adapter reads directly. A
 * DataSetObserver toggles the empty-tip footer, and a scroll listener moves the tab between the
 * list header and a fixed top container. Broadcasts trigger either a full refresh or a local
 * update; the receiver lives from onCreateView until onDestroy.
 */
package com.meldetro.precepts.fjwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.bean.ViolationDetailInfo;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.bean.ViolationPunish;
import com.meldetro.precepts.fjwy.bean.ViolationReasonGroup;
import com.meldetro.precepts.fjwy.bean.ViolationReasonItem;
import com.meldetro.precepts.fjwy.util.AllVoteUtil;
import com.meldetro.precepts.fjwy.util.LimitOrDeleteThemeManager;
import com.meldetro.precepts.fjwy.util.ViolationStatusCache;
import com.meldetro.precepts.fjwy.view.HandleListTabLayout;
import com.meldetro.precepts.fjwy.view.ListEmptyTip;
import com.meldetro.precepts.fjwy.view.ViolationCommentContainer;
import com.meldetro.precepts.fjwy.view.ViolationHandleItem;
import com.meldetro.precepts.fjwy.view.ViolationPunishContainer;
import com.meldetro.precepts.fjwy.view.ViolationUserInfoHeadView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ScrollListView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentViolationDetail extends BasicFragment {
    private Context mContext;
    /**
     * Stays 0 when no arguments are given; it is sent as "vid" in every request and passed to the
     * header and the punish container.
     */
    private int mVid = 0;
    private Unbinder mUnbinder;
    private CallBack mCallBack;
    private ViolationDetailInfo mViolationDetailInfo;
    /**
     * Copy of the case's handles after LimitOrDeleteThemeManager has processed it; the tab counts
     * and every tab filter are computed from this list.
     */
    private List<ViolationHandle> mAllHandleList;
    /**
     * Filtered, sorted subset for the current tab, which the adapter shows. The tab callback
     * replaces this object, while updateHandleList refills it in place; both work because the
     * adapter reads the field on each call.
     */
    private List<ViolationHandle> mSelectedHandleList;
    private ListEmptyTip mEmptyView;
    /**
     * True while mHandleTab sits in mListTabContainer, false while it is pinned in
     * mTopTabContainer; the scroll listener checks it so each move happens once per crossing.
     */
    private boolean isTabInList; // 处罚列表标签是否在列表中
    @BindView(R.id.tab_layout) FrameLayout mTopTabContainer;
    /**
     * Not bound by ButterKnife; it is created in initView as a 40dp header that holds the tab
     * while the tab is inside the list.
     */
    FrameLayout mListTabContainer;
    HandleListTabLayout mHandleTab;
    @BindView(R.id.listview) ScrollListView mListView;
    ViolationUserInfoHeadView mUserHeader;
    ViolationCommentContainer mCommentContainer;
    ViolationPunishContainer mPunishContainer;
    private HandleAdapter mAdapter;
    @BindView(R.id.btn_reset_expire) TextView mBtnResetExpire;
    @BindView(R.id.view_finish) View mFinishView;
    @BindView(R.id.tv_finish) TextView mTvFinish;
    @BindView(R.id.swipe_container) RefreshLayout mRefreshLayout;

    @BindView(R.id.ll_vote_all) LinearLayout mLayoutVoteAll; // 一键投票区域
    @BindView(R.id.tv_all_agree) TextView mTvAllAgree; // 一键赞成
    @BindView(R.id.tv_all_oppose) TextView mTvAllOppose; // 一键反对
    /**
     * Replaced by a new dialog on each one-click vote; the vote result callbacks update whichever
     * dialog is current.
     */
    private SweetAlertDialog mVoteDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity context is also used to register and unregister the receiver, so both calls
        // use the same object.
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVid = bundle.getInt(ActivityViolationContent.EXTRA_VID, 0);
        }
        View rootView = inflater.inflate(R.layout.fragment_violation_detail, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        // Both lists must exist before initView, because the tab callback, the data observer and
        // the adapter all read them.
        mAllHandleList = new ArrayList<>();
        mSelectedHandleList = new ArrayList<>();

        // initView sets the adapter before refresh starts the asynchronous load, so the load
        // callback always has an adapter to notify.
        initView();
        registerReceiver();
        refresh();
        return rootView;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public ViolationDetailInfo getViolationInfo() {
        return mViolationDetailInfo;
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroyView() {
        // The adapter exists because initView ran in onCreateView. The observer is removed before
        // unbinding, and after unbinding the bound fields are null, which the load callback and
        // the receiver check.
        mAdapter.unregisterDataSetObserver(mListDataObserver);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    public void onDestroy() {
        // The receiver outlives the view and is only removed here, so it can fire while the views
        // are unbound.
        unregisterReceiver();
        // The singleton that processed mAllHandleList is cleared when the fragment itself is
        // destroyed.
        LimitOrDeleteThemeManager.getInstance().clear();
        super.onDestroy();
    }

    private void initView() {
        // Only pull-to-refresh is used; it reloads the whole case through refresh.
        mRefreshLayout.setDisableGetMore();
        mRefreshLayout.setOnRefreshListener(this::refresh);

        mUserHeader = new ViolationUserInfoHeadView(mContext);
        mUserHeader.setVid(mVid);

        mCommentContainer = new ViolationCommentContainer(mContext);

        mPunishContainer = new ViolationPunishContainer(mContext);
        mPunishContainer.setVid(mVid);

        // Header order fixes the positions: user header 0, comments 1, punishes 2, tab holder 3.
        // The value 3 in the tab callback and the scroll listener depends on this order.
        mListView.addHeaderView(mUserHeader);
        mListView.addHeaderView(mCommentContainer);
        mListView.addHeaderView(mPunishContainer);

        mEmptyView = new ListEmptyTip(mContext);
        mListView.addFooterView(mEmptyView); // 先加入，再setAdapter

        // 处罚列表标签
        mHandleTab = new HandleListTabLayout(mContext);
        // Runs on each tab switch: it rebuilds the selection, shows or hides the vote-all bar and
        // redraws the rows.
        mHandleTab.setCallBack(type -> {
            mSelectedHandleList = getHandleList(type);

            // 一键投票区域，仅在未投票标签（1001）下显示
            if (type == HandleListTabLayout.NOT_VOTED && mSelectedHandleList.size() >= AllVoteUtil.MIN_ALL_VOTE_NUMBER) {
                mLayoutVoteAll.setVisibility(View.VISIBLE);
            } else {
                mLayoutVoteAll.setVisibility(View.GONE);
            }

            mAdapter.notifyDataSetChanged();

            // If the list has already scrolled past the tab holder, it jumps back to position 3
            // with offset 0, so the new tab's rows start right under the tab.
            if (mListView.getFirstVisiblePosition() >= 3) {
                mListView.setSelectionFromTop(3, 0);
            }
        });
        mListTabContainer = new FrameLayout(mContext);
        // A ListView header needs AbsListView.LayoutParams. The fixed 40dp height keeps the
        // holder's space even after the tab is moved out, so the rows do not jump.
        mListTabContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIutil.dip2px(40)));
        mListTabContainer.addView(mHandleTab);
        mListView.addHeaderView(mListTabContainer);
        isTabInList = true;

        // adapter
        mAdapter = new HandleAdapter();
        mListView.setAdapter(mAdapter);

        // The listener is set through RefreshLayout, which wraps the list.
        mRefreshLayout.setOnListScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 标签滚出列表时移到顶部容器，滚回时再放回列表
                if (firstVisibleItem < 3 && !isTabInList) {
                    mTopTabContainer.removeView(mHandleTab);
                    mTopTabContainer.setVisibility(View.GONE);
                    mListTabContainer.addView(mHandleTab);
                    isTabInList = true;
                }

                if (firstVisibleItem >= 3 && isTabInList) {
                    mListTabContainer.removeView(mHandleTab);
                    mTopTabContainer.addView(mHandleTab);
                    mTopTabContainer.setVisibility(View.VISIBLE);
                    isTabInList = false;
                }
            }
        });
        // From here on every notifyDataSetChanged also runs mListDataObserver, which keeps the
        // empty footer in step with mSelectedHandleList.
        mAdapter.registerDataSetObserver(mListDataObserver);
    }

    public void refresh() {
        Http.url(UrlConstants.getViolationDetailUrl())
                .add("vid", mVid)
                .enqueue(result -> {
                    // The response can arrive after the view is unbound (mRefreshLayout is null)
                    // or after the fragment is detached; then it is dropped.
                    if (mRefreshLayout == null || !isAdded()) {
                        return;
                    }
                    // The spinner stops on success and on failure alike.
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    if (!result.isSuccess()) {
                        ToastHelper.showToast("刷新失败，请重试");
                        return;
                    }

                    // A parse exception and a null result lead to the same toast, and the
                    // previously shown case stays as it was.
                    ViolationDetailInfo info;
                    try {
                        info = JSON.parseObject(result.data, ViolationDetailInfo.class);
                    } catch (Exception e) {
                        info = null;
                        e.printStackTrace();
                    }

                    if (info == null) {
                        ToastHelper.showToast("刷新失败，请重试");
                        return;
                    }
                    mViolationDetailInfo = info;

                    // The new info is stored first, because each of the following updates reads
                    // mViolationDetailInfo.
                    updateCaseProgress();
                    mUserHeader.update(mViolationDetailInfo.user_info, mViolationDetailInfo.violation_count);
                    updateViolationList();
                    ViolationStatusCache.cache(mViolationDetailInfo.id, mViolationDetailInfo.isFinish());

                    if (mViolationDetailInfo.isFinish() && mListView != null) { // 结束的案件列表滚动到最顶
                        // The jump to the top of a finished case runs 200 ms later, and mListView
                        // is checked again because the view may be unbound by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mListView != null) {
                                    mListView.setSelection(0);
                                }
                            }
                        }, 200);
                    }
                    // The listener hears about the new info only after all views have been
                    // updated.
                    if (mCallBack != null) {
                        mCallBack.onUpdate(mViolationDetailInfo);
                    }
                });
    }

    @OnClick(R.id.btn_reset_expire)
    void onClickResetExpire() {
        // On success the whole case is reloaded, so the banner and reset button reflect the
        // server's new state; refresh's own guards cover an unbound view.
        Http.url(UrlConstants.getViolationResetExpireUrl())
                .add("vid", mVid)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        ToastHelper.showNetErrToast();
                        return;
                    }
                    ToastHelper.showToast("案件已激活");
                    refresh();
                });
    }

    /**
     * 赞成全部处罚
     */
    @OnClick(R.id.tv_all_agree)
    void clickAllAgree() {
        // The confirm dialog comes first. An empty selection returns before any progress dialog is
        // shown, and otherwise every handle in the current selection is voted for with true.
        AllVoteUtil.showTipDialog(getActivity(), true, view -> {
            if (mSelectedHandleList == null || mSelectedHandleList.isEmpty()) {
                return;
            }
            showVoteDialog();

            AllVoteUtil.voteAll(mSelectedHandleList, true, new AllVoteUtil.ViolationHandleVoteListener() {
                @Override
                public void onVoteFinish(int successNum, int totalNum) {
                    // The result is shown only if the progress dialog is still showing; the rows
                    // are redrawn so the new vote state is visible.
                    if (mVoteDialog != null && mVoteDialog.isShowing()) {
                        mVoteDialog.setTitleText("已赞成" + successNum + "项，失败" + totalNum + "项")
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        });
    }

    /**
     * 反对全部处罚
     */
    @OnClick(R.id.tv_all_oppose)
    void clickAllOppose() {
        // Same flow as clickAllAgree, but it votes false on every handle in the current selection.
        AllVoteUtil.showTipDialog(getActivity(), false, view -> {
            if (mSelectedHandleList == null || mSelectedHandleList.isEmpty()) {
                return;
            }

            showVoteDialog();

            AllVoteUtil.voteAll(mSelectedHandleList, false, new AllVoteUtil.ViolationHandleVoteListener() {
                @Override
                public void onVoteFinish(int successNum, int totalNum) {
                    if (mVoteDialog != null && mVoteDialog.isShowing()) {
                        mVoteDialog.setTitleText("已反对" + successNum + "项，失败" + totalNum + "项")
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        });
    }

    private void showVoteDialog() {
        // Not cancelable, so the user cannot dismiss it before onVoteFinish turns it into a
        // success dialog.
        mVoteDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        mVoteDialog.setTitleText("投票中...");
        mVoteDialog.setCancelable(false);
        mVoteDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.top_bar_bg));
        if (!mVoteDialog.isShowing()) {
            mVoteDialog.show();
        }
    }

    /**
     * Finished takes priority over expired. The reset button is hidden first and only shown again
     * for an expired case; a case that is neither hides the banner.
     */
    private void updateCaseProgress() {
        if (mViolationDetailInfo == null) {
            return;
        }
        mBtnResetExpire.setVisibility(View.GONE);
        if (mViolationDetailInfo.isFinish()) {
            mFinishView.setVisibility(View.VISIBLE);
            mTvFinish.setBackgroundResource(R.drawable.shape_violation_end_circle_little);
            mTvFinish.setText("已结束");
            // ARGB colour: alpha 0x55 over pure red, a faint red for the finished label.
            mTvFinish.setTextColor(0x55ff0000);
        } else if (mViolationDetailInfo.isExpired()) {
            mFinishView.setVisibility(View.VISIBLE);
            mTvFinish.setBackgroundResource(R.drawable.shape_violation_expire_circle_little);
            mTvFinish.setTextColor(Commons.getColor(R.color.text_gray_color));
            mTvFinish.setText("已过期");
            mBtnResetExpire.setVisibility(View.VISIBLE);
        } else {
            mFinishView.setVisibility(View.GONE);
        }
    }

    /**
     * Comment count falls back to 0 without data. The punish container is told whether voting is
     * still open before it gets its punish list and reason lists.
     */
    private void updateViolationList() {
        int commentNum = mViolationDetailInfo != null ? mViolationDetailInfo.comment_num : 0;
        mCommentContainer.updateCommentList(getCommentList(), commentNum);

        mPunishContainer.setProgress(isCaseProcessing());
        mPunishContainer.updatePunishList(getPunishList());
        mPunishContainer.updateCustomReasons(getCustomPunishReasons());
        mPunishContainer.updateDefaultReasons(getDefaultPunishReasons());

        updateHandleList();
    }

    /**
     * Rebuilds the rows from the current info without a network call; it is used by refresh,
     * removeHandle and the change-vote broadcast. The selection is refilled for the tab that is
     * already selected.
     */
    private void updateHandleList() {
        mAllHandleList.clear();
        if (mViolationDetailInfo != null && mViolationDetailInfo.handles != null) {
            mAllHandleList.addAll(mViolationDetailInfo.handles);
        }

        LimitOrDeleteThemeManager.getInstance().dealViolationList(mAllHandleList);

        mHandleTab.updateTypeNum(mAllHandleList);

        mSelectedHandleList.clear();
        mSelectedHandleList.addAll(getHandleList(mHandleTab.getHandleType()));

        // 一键投票区域
        if (mHandleTab.getHandleType() == HandleListTabLayout.NOT_VOTED && mSelectedHandleList.size() >= AllVoteUtil.MIN_ALL_VOTE_NUMBER) {
            mLayoutVoteAll.setVisibility(View.VISIBLE);
        } else {
            mLayoutVoteAll.setVisibility(View.GONE);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The loop keeps going after a match, so every handle with this id is removed. The rows are
     * rebuilt only if something was actually removed.
     */
    private void removeHandle(int handleId) {
        boolean isRemoved = false;
        if (mViolationDetailInfo != null && mViolationDetailInfo.handles != null && !mViolationDetailInfo.handles.isEmpty()) {
            Iterator<ViolationHandle> iterator = mViolationDetailInfo.handles.iterator();
            while (iterator.hasNext()) {
                ViolationHandle item = iterator.next();
                if (item.id == handleId) {
                    iterator.remove();
                    isRemoved = true;
                }
            }
        }
        if (isRemoved) {
            updateHandleList();
        }
    }

    /**
     * Without loaded data the case counts as not processing.
     */
    private boolean isCaseProcessing() {
        if (mViolationDetailInfo == null) {
            return false;
        }
        return !mViolationDetailInfo.isFinish() && !mViolationDetailInfo.isExpired();
    }

    /**
     * Returns a new list each time, empty when there is no data or no comments.
     */
    private List<ViolationCommentInfo> getCommentList() {
        List<ViolationCommentInfo> comments = new ArrayList<>();
        if (mViolationDetailInfo != null && mViolationDetailInfo.comments != null) {
            comments.addAll(mViolationDetailInfo.comments);
        }
        return comments;
    }

    private List<ViolationPunish> getPunishList() {
        List<ViolationPunish> punishList = new ArrayList<>();
        if (mViolationDetailInfo != null && mViolationDetailInfo.punishes != null) {
            punishList.addAll(mViolationDetailInfo.punishes);
        }
        return punishList;
    }

    // type: 1001 未投票, 1002 赞成, 1003 反对, 1004 已采纳, 1005 已驳回, 1006 误判
    private List<ViolationHandle> getHandleList(int type) {
        List<ViolationHandle> list = new ArrayList<>();
        for (ViolationHandle item : mAllHandleList) {
            if (type == HandleListTabLayout.NOT_VOTED) {
                if (item.isNotVoted()) {
                    list.add(item);
                }
            } else if (type == HandleListTabLayout.ADOPTED) {
                if (item.isAdopted()) {
                    list.add(item);
                }
            } else if (type == HandleListTabLayout.REJECTED) {
                if (item.isRejected()) {
                    list.add(item);
                }
            } else if (type == HandleListTabLayout.APPROVED) {
                if (item.isApproved()) {
                    list.add(item);
                }
            } else if (type == HandleListTabLayout.OPPOSED) {
                if (item.isOpposed()) {
                    list.add(item);
                }
            } else if (type == HandleListTabLayout.MISJUDGED) {
                if (item.isMisjudged()) {
                    list.add(item);
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Walks the handles from last to first, counting each non-empty reason, and keeps up to three
     * reasons ordered by count. On equal counts, the reason counted most recently goes ahead.
     * Example with reasons met in order A, B, A: [A], then B ties at 1 and gives [B, A], then A
     * reaches 2 and gives [A, B].
     */
    private List<String> getDefaultPunishReasons() {
        List<String> punishReasons = new ArrayList<>();
        if (mViolationDetailInfo == null || mViolationDetailInfo.handles == null || mViolationDetailInfo.handles.isEmpty()) {
            return punishReasons;
        }
        Map<String, Integer> counter = new HashMap<>();

        // 保留出现次数最多的前三个处罚理由
        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        for (int i = mViolationDetailInfo.handles.size() - 1; i >= 0; i--) {
            ViolationHandle item = mViolationDetailInfo.handles.get(i);
            String reason = item.getPunishReason();
            if (TextUtils.isEmpty(reason)) {
                continue;
            }
            int count = counter.containsKey(reason) ? counter.get(reason) : 0;
            counter.put(reason, ++count);

            // The reason is taken out of its old place so it can be put back at its new rank
            // without being listed twice.
            punishReasons.remove(reason);
            // count1 to count3 are the counts of the reasons now in slots 0 to 2, or 0 for an
            // empty slot, so any reason can fill an empty slot.
            if (count >= count1) {
                punishReasons.add(0, reason);
            } else if (count >= count2) {
                punishReasons.add(1, reason);
            } else if (count >= count3) {
                punishReasons.add(2, reason);
            } else {
                continue;
            }

            // An insert can push a fourth entry, and the lowest one is dropped.
            if (punishReasons.size() > 3) {
                punishReasons.remove(3);
            }

            count1 = punishReasons.size() >= 1 ? counter.get(punishReasons.get(0)) : 0;
            count2 = punishReasons.size() >= 2 ? counter.get(punishReasons.get(1)) : 0;
            count3 = punishReasons.size() >= 3 ? counter.get(punishReasons.get(2)) : 0;
        }
        return punishReasons;
    }

    private List<String> getCustomPunishReasons() {
        List<String> reasons = new ArrayList<>();
        if (mViolationDetailInfo == null || mViolationDetailInfo.handles == null || mViolationDetailInfo.handles.isEmpty()) {
            return reasons;
        }

        // 预设的处罚理由
        List<String> presetReasons = new ArrayList<>();
        // Collects the distinct non-empty values of every preset reason group stored in
        // CommonPreferences.
        for (ViolationReasonGroup group : CommonPreferences.getInstance().getPunishReasonGroups()) {
            if (group.reasons == null || group.reasons.isEmpty()) {
                continue;
            }
            for (ViolationReasonItem item : group.reasons) {
                if (!TextUtils.isEmpty(item.value) && !presetReasons.contains(item.value)) {
                    presetReasons.add(item.value);
                }
            }
        }

        // Keeps each non-empty reason that is not a preset, once, in reverse order of the handle
        // list.
        for (int i = mViolationDetailInfo.handles.size() - 1; i >= 0; i--) {
            ViolationHandle item = mViolationDetailInfo.handles.get(i);
            String reason = item.getPunishReason();
            if (TextUtils.isEmpty(reason) || reasons.contains(reason) || presetReasons.contains(reason)) {
                continue;
            }
            reasons.add(reason);
        }
        return reasons;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Five of these actions cause a full reload; the last two are handled locally in
        // mReceiver.
        filter.addAction("com.meldetro.precepts.action_add_violation_punish_success");
        filter.addAction("com.meldetro.precepts.action_add_violation_handle_success");
        filter.addAction("com.meldetro.precepts.action_publish_violation_comment_success");
        filter.addAction("com.meldetro.precepts.action_delete_violation_comment_success");
        filter.addAction("com.meldetro.precepts.action_violation_vote_has_result");

        filter.addAction("com.meldetro.precepts.action_violation_handle_change_vote");
        filter.addAction("com.meldetro.precepts.action_violation_remove_handle");

        // Registered on the activity context; unregisterReceiver must use the same mContext.
        mContext.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    private DataSetObserver mListDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Adds the empty tip when the current tab has no rows and removes it once rows exist.
            // The footer count is used as the flag, since mEmptyView is the only footer added.
            if (mSelectedHandleList.isEmpty() && mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mEmptyView);
            }
            if (!mSelectedHandleList.isEmpty() && mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mEmptyView);
            }
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Views are unbound after onDestroyView; onCreateView reloads the case when they return.
            if (mRefreshLayout == null) {
                return;
            }
            // A vote change only rebuilds the tab lists and counts from the data already loaded.
            if (action.equals("com.meldetro.precepts.action_violation_handle_change_vote")) {
                updateHandleList();
            } else if (action.equals("com.meldetro.precepts.action_violation_remove_handle")) {
                // A hid of 0 or less skips the removal. The case's finish state is still
                // overwritten from the "finish" extra, which defaults to 0, and the banner is
                // redrawn.
                int hid = intent.getIntExtra("hid", 0);
                int finish = intent.getIntExtra("finish", 0); // 案件的结束状态
                if (hid > 0) {
                    removeHandle(hid);
                }
                if (mViolationDetailInfo != null) {
                    mViolationDetailInfo.finish = finish;
                }
                updateCaseProgress();
            } else {
                // Every other registered action reloads the whole case from the server.
                refresh();
            }
        }
    };

    /**
     * Shows mSelectedHandleList. Item ids are just positions, so they change whenever the tab or
     * the data changes.
     */
    private class HandleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSelectedHandleList.size();
        }

        @Override
        public ViolationHandle getItem(int position) {
            return mSelectedHandleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViolationHandle item = getItem(position);

            ViolationHandleItem view;
            if (convertView == null) {
                view = new ViolationHandleItem(mContext);
            } else {
                // Recycled views come from this getView, which only creates ViolationHandleItem.
                view = (ViolationHandleItem) convertView;
            }
            // Rows exist only after a successful load, because mAllHandleList is filled from
            // mViolationDetailInfo, so the case's user info is available for each row.
            view.updateUserInfo(mViolationDetailInfo.user_info);
            view.update(item);
            return view;
        }
    }

    /**
     * Called after each successful load, with the info that has just been stored.
     */
    public interface CallBack {
        void onUpdate(ViolationDetailInfo info);
    }
}
