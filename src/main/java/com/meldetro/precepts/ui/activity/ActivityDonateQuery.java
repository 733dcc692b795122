/*
 * Looks up donation records and shows when the record data was last updated. On create it requests
 * the last order and puts its ctime into the update label; a failure turns that label into a retry
 * button. The query button sends the typed text to one of two endpoints, chosen by checkIsOrderID,
 * and QueryCallBack parses the reply into DonateInfo items. mDonateInfoList is shared by reference
 * with IncomeAdapter, so each callback refreshes the screen by changing that list and calling
 * notifyDataSetChanged.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.DonateInfo;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞助记录查询
 */
public class ActivityDonateQuery extends BasicActivity implements View.OnClickListener {
    private static final String TAG = "ActivityDonateQuery";

    private ListView mListView;
    /**
     * The same list object is handed to IncomeAdapter, so clearing or refilling it here and then
     * calling notifyDataSetChanged is how the list view gets updated.
     */
    private List<DonateInfo> mDonateInfoList;
    private IncomeAdapter mIncomeAdapter;
    private EditText mEditQuery = null;
    private TextView mTvTip = null;
    private TextView mTvThanks = null;
    private TextView mTvLastUpdateTime = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityDonateQuery.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_query);
        mDonateInfoList = new ArrayList<>();
        init();
        // The last-update label is filled in as soon as the screen opens, independent of any
        // search.
        queryLastOrder();
    }

    private void init() {
        mListView = (ListView) findViewById(R.id.list_view);
        mEditQuery = (EditText) findViewById(R.id.edit);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // In night mode the back button is dimmed, using an alpha read from a string resource and
        // parsed as a float.
        if (PreceptsApplication.getNightMode()) {
            String alpha = ActivityDonateQuery.this.getResources().getString(R.string.control_alpha);
            float alphaFloat = Float.parseFloat(alpha);
            findViewById(R.id.btn_back).setAlpha(alphaFloat);
        }

        mIncomeAdapter = new IncomeAdapter(mDonateInfoList);
        mListView.setAdapter(mIncomeAdapter);

        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvThanks = (TextView) findViewById(R.id.tv_thanks);
        mTvLastUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        findViewById(R.id.tv_query).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvLastUpdateTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_query:
                query();
                break;
            case R.id.tv_update_time:
                // The label acts as a retry button only while it holds the failure text that
                // QueryLastOrderCallBack writes. Taps while loading or after a successful load do
                // nothing.
                if(mTvLastUpdateTime.getText().toString().contains("点此重试")) {
                    queryLastOrder();
                }
                break;
        }
    }

    private void query() {
        // Old results are cleared before the input is checked, so even an empty search that only
        // shows a toast leaves the list empty.
        mDonateInfoList.clear();
        mIncomeAdapter.notifyDataSetChanged();

        String queryStr = mEditQuery.getText().toString();
        if (TextUtils.isEmpty(queryStr)) {
            ToastHelper.showToast("请输入要查询的内容");
            return;
        }
        // Text that looks like an order id goes to the order-id lookup; everything else is
        // searched by name.
        if (checkIsOrderID(queryStr)) {
            String url = "https://api.app.example/income/getByOrderId?";
            query(url, queryStr);
        } else {
            String url = "https://api.app.example/income/getByName?";
            query(url, queryStr);
        }
    }

    private boolean checkIsOrderID(String str) {
        // An order id must start with "20" and be longer than 20 characters. "20" followed by 19
        // more characters (21 in all) counts as an order id. A 20-character string, or any string
        // not starting with "20", is treated as a name.
        return str.startsWith("20") && (str.length() > 20);
    }

    private void queryLastOrder() {
        // Shows a loading text in the label until QueryLastOrderCallBack replaces it with a time
        // or the failure text.
        mTvLastUpdateTime.setText(getString(R.string.donate_last_update_time, "查询中..."));
        Http.url("https://api.app.example/income/getLastOrder").enqueue(new QueryLastOrderCallBack());
    }

    private void query(String url, String key) {
        // The search text is sent as the key parameter to whichever endpoint query() chose.
        Http.url(url).add("key", key).enqueue(new QueryCallBack());
    }

    private class QueryCallBack implements Http.CallBack {
        @Override
        public void onResult(ReqResult result) {
            // An empty body ends the callback silently. No toast is shown, and the list stays as
            // query() cleared it.
            if(TextUtils.isEmpty(result.data)) {
                return;
            }
            List<DonateInfo> list = null;
            try {
                // A parse failure is logged and reported to Bugly, then falls through with list
                // still null to the network-error toast.
                list = JSON.parseArray(result.data, DonateInfo.class);
            } catch(Exception e) {
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
            }
            if (list == null) {
                ToastHelper.showNetErrToast();
                return;
            }
            // Any parsed result hides the thanks text and the tip. Nothing on this screen shows
            // the thanks text again, and the tip comes back only when the result is empty.
            mTvThanks.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            mDonateInfoList.clear();
            mDonateInfoList.addAll(list);
            mIncomeAdapter.notifyDataSetChanged();
            if (mDonateInfoList.isEmpty()) {
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText("未查询到相关记录,请等待数据更新之后再查询。\n有疑问请加微信好友:wx_helper01");
            }
        }

    }

    private class QueryLastOrderCallBack implements Http.CallBack {
        @Override
        public void onResult(ReqResult result) {
            // A failed request and an unparseable body both put the retry text in the label, which
            // lets the tap handler in onClick ask again.
            if (!result.isSuccess()) {
                mTvLastUpdateTime.setText(getString(R.string.donate_last_update_time, "查询失败，点此重试"));
                ToastHelper.showToast("查询最后更新时间失败");
                return;
            }

            DonateInfo info = null;
            try {
                info = JSON.parseObject(result.data, DonateInfo.class);
                // The parsed record is also kept in the static DonateInfo.LAST_DONATEINFO. When
                // parsing throws, this assignment is skipped and the earlier value stays.
                DonateInfo.LAST_DONATEINFO = info;
            } catch(Exception e) {
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
            }

            if (info == null) {
                mTvLastUpdateTime.setText(getString(R.string.donate_last_update_time, "查询失败，点此重试"));
                ToastHelper.showToast("查询上次更新时间失败");
                return;
            }

            mTvLastUpdateTime.setText(getString(R.string.donate_last_update_time, info.ctime));
        }

    }

    private class IncomeAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater = null;
        private List<DonateInfo> mDonateInfoList;

        public IncomeAdapter(List<DonateInfo> DonateInfoList) {
            // Keeps the activity's list by reference, without copying it, which is why getCount
            // sees later changes.
            mDonateInfoList = DonateInfoList;
            mLayoutInflater = LayoutInflater.from(ActivityDonateQuery.this);
        }

        @Override
        public int getCount() {
            return mDonateInfoList.size();
        }

        @Override
        public DonateInfo getItem(int i) {
            return mDonateInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are simply the row positions.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final DonateInfo donateInfo = getItem(i);
            Holder holder;
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.layout_donate_item, null);
                holder = new Holder();
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_message = (TextView) view.findViewById(R.id.tv_message);

                holder.tv_money = (TextView) view.findViewById(R.id.tv_money);

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Visibility is set in both branches because rows are reused. Otherwise a row that
            // once hid an empty message would stay hidden when it later shows a record that has a
            // message.
            if (TextUtils.isEmpty(donateInfo.message)) {
                holder.tv_message.setVisibility(View.GONE);
            } else {
                holder.tv_message.setVisibility(View.VISIBLE);
            }
            holder.tv_message.setText(donateInfo.message);
            holder.tv_content.setText(donateInfo.nickname);
            holder.tv_date.setText(donateInfo.ctime);
            // money is concatenated with an empty string so that setText receives a String.
            holder.tv_money.setText(donateInfo.money+"");
            return view;
        }

        private class Holder {
            public TextView tv_content;
            public TextView tv_date;
            public TextView tv_money;
            public TextView tv_message;
        }

    }

}
