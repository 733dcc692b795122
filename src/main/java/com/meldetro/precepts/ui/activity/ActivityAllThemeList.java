/*
 * Shows a pull-to-refresh list of forum themes from all groups, fetched twenty at a time from the
 * community theme list endpoint. onCreate builds the adapter over the shared mThemeInfos list,
 * wires the views and then fetches the newest page. Pulling down fetches again from id 0, and
 * scrolling to the end asks for the page after the last loaded theme's tid. Each request's
 * callback checks the response, clears the list only for a fresh load, passes each parsed theme
 * through ThemeManager before appending it, and ends in onUpdate, which tells the refresh layout
 * how the load ended and redraws the list.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.adapter.BasicThemeAdapter;
import com.meldetro.precepts.ui.adapter.ThemeAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityAllThemeList extends BasicActivity implements View.OnClickListener {

    /**
     * The GET_TYPE values say which gesture started a request and the GET_RESULT values say how it
     * ended; onUpdate pairs the two to pick the refresh-layout calls.
     */
    public static final int GET_TYPE_NEW = 1;//下拉刷新时获取到的主题列表
    public static final int GET_TYPE_OLD = 2;//上拉加载更多时获取到的主题列表
    public static final int GET_RESULT_SUCCESS = 1;  //获取成功
    public static final int GET_RESULT_NO_MORE = 2;  //没有更多数据
    public static final int GET_RESULT_OTHER = 3;    //其他错误

    private ListView mListView;
    private BasicThemeAdapter mAdapter;         //列表适配器
    /**
     * The adapter reads this list through getData. It is changed in place and never replaced, so
     * the adapter always sees the current contents.
     */
    private List<ThemeListInfo.ThemeInfo> mThemeInfos;
    private TextView mTvTitle = null;

    private RefreshLayout mRefreshLayout;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityAllThemeList.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_theme);

        // initData must run before initView because initView hands mAdapter to the ListView; in
        // the other order setAdapter would receive null.
        initData();
        initView();
        updateNewThemeList();

    }

    private void initView() {
        findViewById(R.id.btn_publish).setVisibility(View.GONE);
        findViewById(R.id.tv_tougao).setVisibility(View.GONE);
        mTvTitle = (TextView) findViewById(R.id.tv_top_title);
        mListView = (ListView) findViewById(R.id.list_circle_theme);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mRefreshLayout.setColorSchemeResources(R.color.top_bar_bg);
        findViewById(R.id.btn_back).setOnClickListener(this);

        mRefreshLayout.setCallBack(mPullListViewCB);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so subtracting the header count turns a
                // position back into an index into mThemeInfos.
                final ThemeListInfo.ThemeInfo themeInfo = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                ActivityThemeDetail.startActivity(ActivityAllThemeList.this, themeInfo.getTid());
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ThemeListInfo.ThemeInfo themeInfo = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                DialogForumPostMenu.showMenu(ActivityAllThemeList.this, themeInfo);
                return true;
            }
        });
        mTvTitle.setText("所有主题");
    }

    private void initData() {
        mThemeInfos = new ArrayList<>();
        // The anonymous subclass supplies its data by returning the activity's list, so adding to
        // mThemeInfos and notifying the adapter is all a refresh needs.
        mAdapter = new ThemeAdapter(this, true) {
            @Override
            protected List<ThemeListInfo.ThemeInfo> getData() {
                return mThemeInfos;
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

        }
    }

    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {
        @Override
        public void onRefresh() {
            updateNewThemeList();
        }

        @Override
        public void onGetMore() {
            // With nothing loaded there is no last tid to page from, so an empty list falls back
            // to a full reload; updateOldThemeList would otherwise call get(-1).
            if (mThemeInfos.isEmpty()) {
                updateNewThemeList();
            } else {
                updateOldThemeList();
            }
        }


        @Override
        public void onFirstItemInvisible() {
        }
    };

    public void updateNewThemeList() {
        //获取最新一贴
        String url;
        // A lastid of 0 requests the newest themes instead of themes that follow a given id.
        url = buildListsThemeUrl(0);
        updateThemeList(url, GET_TYPE_NEW);
    }

    public void updateOldThemeList() {
        String url;
        // Pages by the tid of the last theme shown: if the last loaded theme has tid 512, the
        // request carries lastid=512 and limit=20. The list must not be empty, which onGetMore
        // checks first.
        url = buildListsThemeUrl(mThemeInfos.get(mThemeInfos.size() - 1).tid);
        updateThemeList(url, GET_TYPE_OLD);
    }

    /**
     * 根据上个列表最后一个主题id获取前20条帖子，拼接后url
     */
    private String buildListsThemeUrl(int thid) {
        StringBuilder sb;
        sb = new StringBuilder(UrlConstants.getCommunityThemeListByID());
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", "0");
        params.put("lastid", "" + thid);
        params.put("limit", "20");

        sb.append(getUrlParams(params));
        return sb.toString();
    }

    /**
     * Joins entries as key=value separated by '&', with no leading separator and no URL encoding.
     * The order follows HashMap iteration, so it is not fixed, and an empty map gives an empty
     * string.
     */
    private String getUrlParams(HashMap<String, String> params) {
        StringBuffer url = new StringBuffer();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            if (url.length() > 0) {
                url.append("&");
            }
            String key = iterator.next();
            url.append(key + "=" + params.get(key));
        }
        return url.toString();
    }

    /**
     * 根据url获取数据
     */
    private void updateThemeList(final String url, int getType) {
        // The request is queued asynchronously, so the callback carries the url and getType to
        // match the result to the gesture that started it.
        Http.url(url)
                .disableParse()
                .enqueue(new ThemeRequestCallBack(url, getType));

    }

    /**
     * Each instance keeps its own url and getType, so requests that overlap each report against
     * the gesture that started them.
     */
    private class ThemeRequestCallBack implements Http.CallBack {
        private int getType = GET_TYPE_NEW;
        private String url = "";

        public ThemeRequestCallBack(String url, int getType) {
            this.getType = getType;
            this.url = url;
        }

        @Override
        public void onResult(ReqResult reqResult) {

            // Each failure path below ends in onUpdate with GET_RESULT_OTHER, so the refresh
            // spinner or the load-more footer is reset whatever goes wrong.
            if (!reqResult.isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            //校验json是否合法
            if (!NetHelper.parseResult(url, reqResult.data).isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            ThemeListInfo info = null;
            // A parse failure is sent to the crash reporter and shown as a toast; info stays null
            // and falls into the failure branch below.
            try {
                info = JSON.parseObject(reqResult.data, ThemeListInfo.class);
            } catch (Exception exception) {
                CrashReport.postCatchedException(exception);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            // Only status "10000" with a non-null data list counts as a usable response.
            if (info == null || !"10000".equals(info.status) || info.data == null) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            // The list is cleared only after the checks pass, so a failed refresh keeps the old
            // themes on screen. A fresh load that returns no themes still clears the list and then
            // reports no more data.
            if (getType == GET_TYPE_NEW) {
                mThemeInfos.clear();
            }
            if (info.data.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }

            ThemeManager manager = ThemeManager.getInstance();

            for (ThemeListInfo.ThemeInfo themeInfo : info.data) {
                // Each theme goes through ThemeManager.updateThemeInfo, and the object it returns
                // is what the list stores.
                mThemeInfos.add(manager.updateThemeInfo(themeInfo));
            }

            onUpdate(GET_RESULT_SUCCESS, getType);
        }
    }

    /**
     * Success on load-more ends the footer, and success on a refresh also stops the spinner. Other
     * errors fail the footer or stop the spinner. No more data marks the end and stops the spinner
     * for either gesture. The adapter is notified last in every case so the list changes appear.
     */
    public void onUpdate(int resultType, int getType) {
        if (resultType == GET_RESULT_SUCCESS) {
            if (getType == GET_TYPE_OLD) {
                mRefreshLayout.onGetMoreSuccess();
            } else {
                mRefreshLayout.onGetMoreSuccess();
                mRefreshLayout.onRefreshFinish();
            }
        } else if (resultType == GET_RESULT_OTHER) {
            if (getType == GET_TYPE_OLD) {
                mRefreshLayout.onGetMoreFail();
            } else {
                mRefreshLayout.onRefreshFinish();
            }
        } else if (resultType == GET_RESULT_NO_MORE) {
            mRefreshLayout.onNoMore();
            mRefreshLayout.onRefreshFinish();
        }

        mAdapter.notifyDataSetChanged();
    }
}
