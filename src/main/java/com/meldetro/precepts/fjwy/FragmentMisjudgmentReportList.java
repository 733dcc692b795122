/*
 * Lists misjudgment reports, pending or finished depending on a flag kept in the fragment
 * arguments. While the fragment lives, a broadcast receiver on the activity listens for the
 * approve and oppose actions. When one arrives, the finished list re-queries so the new decision
 * appears, and the pending list removes the report whose id came in the intent. The receiver is
 * registered on the first view creation and unregistered in onDestroy.
 */
package com.meldetro.precepts.fjwy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.MisjudgmentReport;
import com.meldetro.precepts.fjwy.view.MisjudgmentReportItem;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class FragmentMisjudgmentReportList extends BasicFragment {

    /**
     * Stores the flag in the field and under "finish" in the arguments; onCreateView restores it
     * from the arguments.
     */
    public static FragmentMisjudgmentReportList newFragment(boolean isFinished) {
        FragmentMisjudgmentReportList fragment = new FragmentMisjudgmentReportList();
        fragment.setFinish(isFinished);
        Bundle args = new Bundle();
        args.putBoolean("finish", isFinished);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean mFinish;

    private Activity mActivity;
    private MisjudgmentReportRefreshList mRefreshList;

    /**
     * Created once, so later view re-creations do not register a second receiver.
     */
    private MyReceiver mReceiver;

    private void setFinish(boolean finish) {
        mFinish = finish;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        if (getArguments() != null) {
            mFinish = getArguments().getBoolean("finish", mFinish);
        }
        mRefreshList = new MisjudgmentReportRefreshList(mActivity);
        mRefreshList.queryNewList();
        mRefreshList.setEnableRefresh(true);
        // Registration uses mActivity, so it must run after mActivity is set above.
        if (mReceiver == null) registerReceiver();
        return mRefreshList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same activity the receiver was registered on in onCreateView.
        mActivity.unregisterReceiver(mReceiver);
    }

    private void registerReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are handled the same way in onReceive.
        intentFilter.addAction("com.meldetro.precepts.action_violation_approve_misjudgment");
        intentFilter.addAction("com.meldetro.precepts.action_violation_oppose_misjudgment");
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if(TextUtils.isEmpty(action)) return;
            switch (action) {
                case "com.meldetro.precepts.action_violation_approve_misjudgment":
                case "com.meldetro.precepts.action_violation_oppose_misjudgment":
                    // The broadcast is ignored if the list has not been built.
                    if(mRefreshList == null) return;
                    // The finished list reloads from the server, while the pending list only drops
                    // the handled report locally, without a network request.
                    if(mFinish) {
                        mRefreshList.queryNewList();
                    } else {
                        // A missing "id" extra gives 0.
                        int id = intent.getIntExtra("id", 0);
                        mRefreshList.removeItem(id);
                    }
                    break;
            }
        }
    }

    private class MisjudgmentReportRefreshList extends ZqRefreshList<MisjudgmentReport> {

        public MisjudgmentReportRefreshList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // For the pending list this gives base + "is_finish=off".
            return UrlConstants.getViolationErrorHandleReportListUrl() + "is_finish=" + (mFinish ? "on" : "off");
        }

        @Override
        protected String getQueryOldUrl(MisjudgmentReport endInfo) {
            // The order differs from the first page: is_finish comes first, then lastid. A
            // finished list ending at id 120 gives "...is_finish=on&lastid=120".
            return UrlConstants.getViolationErrorHandleReportListUrl() + "is_finish=" + (mFinish ? "on" : "off") + "&lastid=" + endInfo.id;
        }

        @Override
        protected int getInfoID(MisjudgmentReport info) {
            return info.id;
        }

        @Override
        protected List<MisjudgmentReport> parseResult(String response) {
            List<MisjudgmentReport> list = null;
            try {
                // Parse errors are swallowed, and the method returns null.
                list = JSON.parseArray(response, MisjudgmentReport.class);
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected View getItemView(int position, MisjudgmentReport info, View convertView) {
            MisjudgmentReportItem item;
            if(convertView == null) {
                item = new MisjudgmentReportItem(mActivity);
            }
            else {
                item = (MisjudgmentReportItem) convertView;
            }
            // The status is set on every bind, before update: true for the pending list, false for
            // the finished one.
            item.setProcessingStatus(!mFinish);
            item.update(info);
            return item;
        }
    }
}
