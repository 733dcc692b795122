/*
 * Shows the reports filed about one account (mUnid) in one of two modes: pending reports when
 * mIsProcessing is true, handled ones otherwise. updateReportList fetches the reports and caches
 * them in UserReportManager. In pending mode it shows a toast when nothing is left open, then
 * dealReportList moves user-type reports into the header and leaves the other reports that match
 * the mode for the ListView adapter. A reload runs on view creation, on resume, on pull-to-refresh
 * and on two broadcasts. The receiver is registered in onCreateView and unregistered in onDestroy,
 * where autoDeal also runs over the remaining list.
 */
package com.meldetro.precepts.fjwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.view.UserReportHeadView;
import com.meldetro.precepts.fjwy.view.UserReportItemVIew;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.UserReportManager;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentUserReportList extends BasicFragment {
    private SwipeRefreshLayout mRefreshLayout;
    ListView mListReport;
    private Context mContext;
    /**
     * After each reload this holds only the non-user reports left by dealReportList; user reports
     * go to mUserHeader instead.
     */
    private List<ReportInfo> mReportList;
    private ReportAdapter mAdapter;
    private int mUnid;
    private boolean mIsProcessing;

    UserReportHeadView mUserHeader;


    /**
     * The argument keys "unid" and "isProcessing" must match the keys read in onCreateView, which
     * takes the arguments over the fields.
     */
    public static FragmentUserReportList newFragment(int unid, boolean isProcessing) {
        FragmentUserReportList fragment = new FragmentUserReportList();
        fragment.setUnid(unid);
        fragment.setIsProcessing(isProcessing);
        Bundle args = new Bundle();
        args.putInt("unid", unid);
        args.putBoolean("isProcessing", isProcessing);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (getArguments() != null) {
            mUnid = getArguments().getInt("unid", mUnid);
            mIsProcessing = getArguments().getBoolean("isProcessing", mIsProcessing);
        }
        // The inflated root is cast to SwipeRefreshLayout, so the layout's root must be that class
        // and must contain list_report.
        mRefreshLayout = (SwipeRefreshLayout) View.inflate(mContext, R.layout.fragment_user_report_list, null);
        mUserHeader = new UserReportHeadView(mContext);
        mListReport = (ListView) mRefreshLayout.findViewById(R.id.list_report);
        // Created before initView because initView binds the adapter to it and starts a request
        // whose callback clears and refills it.
        mReportList = new ArrayList<>();

        // initView starts a request, and onResume starts another, so the first display sends two
        // requests.
        initView();
        registerReceiver();
        return mRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReportList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView, so broadcasts trigger reloads until the
        // fragment is destroyed rather than until its view goes.
        mContext.unregisterReceiver(mReceiver);

        // 退出时，自动设置处理
        autoDeal();
    }

    /**
     * Calls setDealReport for each listed report whose deal is not 1 and whose non-empty
     * deal_unids does not contain the current user's unid. For example, with deal 0 and deal_unids
     * [7], a user with unid 5 sends the call and a user with unid 7 is skipped. Only the non-user
     * reports left in mReportList are checked.
     */
    private void autoDeal() {
        if (mReportList == null) {
            return;
        }
        for (ReportInfo info : mReportList) {
            int meUnid = LoginManager.getInstance().getUnid();
            if (info.deal == 1 || info.deal_unids == null || info.deal_unids.isEmpty() ||
                    info.deal_unids.contains(meUnid)) {
                continue;
            }
            ForumAdminController.setDealReport(info.id);
        }
    }

    private void initView() {
        // A pull gesture runs the same reload as resume and the broadcasts.
        mRefreshLayout.setOnRefreshListener(this::updateReportList);

        // The header is added before setAdapter, the order ListView required on platform versions
        // before API 19.
        mListReport.addHeaderView(mUserHeader);
        mAdapter = new ReportAdapter();
        mListReport.setAdapter(mAdapter);

        updateReportList();
    }


    private void setUnid(int unid) {
        mUnid = unid;
    }

    private void setIsProcessing(boolean isProcessing) {
        mIsProcessing = isProcessing;
    }

    private void updateReportList() {
        Http.url(UrlConstants.getUserReportListUrl())
                .add("unid", mUnid)
                .enqueue(res -> {
                    // Stopping the spinner comes before the success check, so it also stops when
                    // the request fails.
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    if (!res.isSuccess()) {
                        return;
                    }

                    List<ReportInfo> list = null;
                    try {
                        // An exception from either call is swallowed; list stays null only when
                        // parsing itself threw.
                        list = JSON.parseArray(res.data, ReportInfo.class);
                        UserReportManager.getInstance().updateUserReports(mUnid, list);
                    } catch (Exception ignored) {
                    }

                    // The check covers the whole list, user reports included, before filtering. A
                    // null or empty list has no report with deal 0, so the toast shows in that
                    // case too.
                    if (mIsProcessing) {
                        boolean isAllDeal = true;
                        if (list != null) {
                            for (ReportInfo info : list) {
                                if (info.deal == 0) {
                                    isAllDeal = false;
                                    break;
                                }
                            }
                        }
                        if (isAllDeal) {
                            ToastHelper.showToast("该账号被举报信息处理完成");
                        }
                    }

                    // dealReportList edits list in place, so only what it leaves is added to the
                    // adapter's data.
                    mReportList.clear();
                    if (list != null) {
                        dealReportList(list);
                        mReportList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                });
    }


    /**
     * Removes every user-type report and keeps each non-user one that fits the mode: pending mode
     * keeps deal 0 or less, handled mode keeps any deal other than 0. Pending user reports (deal
     * 0) or handled ones (deal above 0) are collected for the header, and the last pending one
     * gives lastID. For example, in pending mode [user id3 deal0, post deal1, user id9 deal0, post
     * deal0] leaves [post deal0], and the header gets two reports and id 9.
     */
    private void dealReportList(List<ReportInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        int lastID = -1;
        boolean lastIsMyDeal = false;

        List<ReportInfo> userReports = new ArrayList<>();
        for (Iterator<ReportInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            ReportInfo info = iterator.next();
            if (TextUtils.isEmpty(info.fid_type) || !info.fid_type.equals("user")) {
                // 处理中的非用户举报，如果已处理，移除掉
                if (info.deal > 0 && mIsProcessing) {
                    iterator.remove();
                } else if (info.deal == 0 && !mIsProcessing) {
                    // 已处理的，如果还未处理，移除掉
                    iterator.remove();
                }
                continue;
            }
            if (info.deal == 0 && mIsProcessing) {
                lastID = info.id;
                lastIsMyDeal = info.isMyDeal();
                userReports.add(info);
            } else if (info.deal > 0 && !mIsProcessing) {
                userReports.add(info);
            }
            iterator.remove();
        }

        // The header is reset to -1, false and an empty list when no user report matched, but it
        // is left untouched by the early return on an empty list.
        if (mUserHeader != null) {
            mUserHeader.updateUserReportId(lastID);
            mUserHeader.updateDeal(lastIsMyDeal);
            mUserHeader.updateUserReportList(getReportReasonList(userReports));
        }
    }


    /**
     * Walks the reports from back to front and each report's params from back to front, so
     * [A(p1,p2), B(p3)] gives [p3, p2, p1].
     */
    private List<ReportInfo.ReportParam> getReportReasonList(List<ReportInfo> list) {
        List<ReportInfo.ReportParam> reasons = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return reasons;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            ReportInfo info = list.get(i);
            if (info.params == null || info.params.isEmpty()) {
                continue;
            }
            for (int k = info.params.size() - 1; k >= 0; k--) {
                reasons.add(info.params.get(k));
            }
        }
        return reasons;
    }


    /**
     * Reads mReportList live, so positions here are offsets into that list; ListView itself
     * accounts for the header row.
     */
    private class ReportAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mReportList.size();
        }

        @Override
        public ReportInfo getItem(final int i) {
            return mReportList.get(i);
        }

        @Override
        public long getItemId(final int i) {
            return i;
        }

        @Override
        public View getView(final int i, final View convertView, final ViewGroup viewGroup) {
            UserReportItemVIew view;
            if (convertView == null) {
                view = new UserReportItemVIew(mContext);
            } else {
                view = (UserReportItemVIew) convertView;
            }
            view.setIsProcessing(mIsProcessing);
            view.update(getItem(i));
            return view;
        }
    }


    /**
     * These action strings must match the ones checked in onReceive.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_deal_report_success");
        filter.addAction("com.meldetro.precepts.action_add_violation_handle_success");
        mContext.registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // Either action reloads the whole list, which also refreshes the header.
            if (action != null && (action.equals("com.meldetro.precepts.action_deal_report_success") ||
                    action.equals("com.meldetro.precepts.action_add_violation_handle_success"))) {
                updateReportList();
            }
        }
    };
}
