/*
 * Searches users by nickname and lists the matches, opening a user's home page when a row is
 * tapped. Tapping the query button clears the shared mZqUserInfoList, builds a request URL from
 * the typed text and sends it. QueryCallBack parses the JSON reply, passes it through the keyword
 * filter and replaces the list contents. ZqUserInfoAdapter reads mZqUserInfoList directly, so each
 * change to that list is followed by notifyDataSetChanged.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ZqUserInfo;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityUserQuery extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "ActivityDonateQuery";

    private EditText mEditQuery;
    private ListView mListView;
    private List<ZqUserInfo> mZqUserInfoList;
    private ZqUserInfoAdapter mZqUserInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_query);
        // The list is created before init, so the adapter's getCount never sees null.
        mZqUserInfoList = new ArrayList<>();
        init();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityUserQuery.class);
        context.startActivity(intent);
    }

    private void init() {
        mEditQuery = null;
        mListView = (ListView) findViewById(R.id.list_view);
        mEditQuery = (EditText) findViewById(R.id.edit);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mZqUserInfoAdapter = new ZqUserInfoAdapter();
        mListView.setAdapter(mZqUserInfoAdapter);
        findViewById(R.id.tv_query).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id of the tapped row's user is the id passed to the home page.
                ZqUserInfo info = mZqUserInfoAdapter.getItem(position);
                ActivityUserHomePage.startActivity(ActivityUserQuery.this, info.id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_query:
                query();
                break;
        }
    }

    private void query() {
        // Clearing first empties the screen even when the input turns out to be blank below.
        mZqUserInfoList.clear();
        mZqUserInfoAdapter.notifyDataSetChanged();
        String str = mEditQuery.getText().toString();
        if (TextUtils.isEmpty(str)) {
            ToastHelper.showToast("请输入要搜索的用户昵称");
            return;
        }
        String url = UrlConstants.getUserListByNameUrl();
        HashMap<String, String> params = new HashMap<>();
        // The nickname is percent-encoded so spaces and non-ASCII characters survive in the query
        // string; the other two values are plain digits.
        params.put("name", URLEncoder.encode(str));
        params.put("limit", "20");
        // Because the list was cleared at the top of this method, getLastID returns 0 here, so
        // each search asks for the first 20 matches.
        params.put("lastid", "" + getLastID());
        // getUrlParams adds no leading separator, so the base URL from UrlConstants is appended to
        // exactly as it is.
        url += getUrlParams(params);
        Http.url(url).enqueue(new QueryCallBack());
    }

    /**
     * Joins entries as key=value with & between them; for example name=ab, limit=20 and lastid=0
     * give "name=ab&limit=20&lastid=0". HashMap keeps no fixed order, so the pairs may come out in
     * any sequence, and values are not encoded here.
     */
    private String getUrlParams(HashMap<String, String> maps) {
        StringBuffer sbUrl = new StringBuffer();
        Iterator iter = maps.keySet().iterator();
        while (iter.hasNext()) {
            if (sbUrl.length() > 0) {
                sbUrl.append("&");
            }
            String key = (String) iter.next();
            String val = maps.get(key);
            sbUrl.append(key + "=" + val);
        }
        return sbUrl.toString();
    }

    private int getLastID() {
        // An empty list yields 0; otherwise the result is the id of the last user shown.
        if (mZqUserInfoList.isEmpty()) {
            return 0;
        }
        return mZqUserInfoList.get(mZqUserInfoList.size() - 1).id;
    }

    private class QueryCallBack implements Http.CallBack {

        @Override
        public void onResult(ReqResult result) {
            // Failed or empty replies return silently, leaving the list that query cleared.
            if (!result.isSuccess()) {
                return;
            }
            if (TextUtils.isEmpty(result.data)) {
                return;
            }
            List<ZqUserInfo> infoList = null;
            try {
                infoList = JSON.parseArray(result.data, ZqUserInfo.class);
            } catch (Exception e) {
                Log.e(TAG, "json error: " + result);
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
            }
            // A parse failure leaves infoList null after the exception is logged and reported, and
            // the search ends with a network-error toast.
            if (infoList == null) {
                ToastHelper.showNetErrToast();
                return;
            }
            // The keyword filter runs on the parsed users before they reach the list.
            KeyWordFilter.getInstance().replaceZqUserInfoList(infoList);
            // The contents are replaced rather than appended, so the list holds only the latest
            // reply.
            mZqUserInfoList.clear();
            mZqUserInfoList.addAll(infoList);
            mZqUserInfoAdapter.notifyDataSetChanged();
        }
    }

    private class ZqUserInfoAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;

        public ZqUserInfoAdapter() {
            mLayoutInflater = null;
            mLayoutInflater = LayoutInflater.from(ActivityUserQuery.this);
        }

        @Override
        public int getCount() {
            return mZqUserInfoList.size();
        }

        @Override
        public ZqUserInfo getItem(int position) {
            return mZqUserInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ZqUserInfo info = getItem(position);
            Holder holder = null;
            // A row is inflated only when no recycled one is given, and its child views are cached
            // in a Holder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.layout_user_item, null);
                holder = new Holder();

                holder.mImgAvator = (UserAvatarDecorationView)
                        convertView.findViewById(R.id.img_user_head);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.mImgAvator.setAdapter(UserAvatarDecorationView.Adapter.wrapper(info));
            holder.tv_nickname.setText(info.nickname);
            holder.tv_sign.setText(info.sign);

            return convertView;
        }

        private class Holder {

            public UserAvatarDecorationView mImgAvator;
            public TextView tv_nickname;
            public TextView tv_sign;
        }
    }
}
