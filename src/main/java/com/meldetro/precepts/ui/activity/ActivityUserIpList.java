/*
 * Shows an admin-only, single-page list of IP records for one user id passed in the launching
 * Intent. onCreate builds a ZqRefreshList subclass in code, adds it under the layout's root view
 * and starts the first query. The list builds its request URL from mUnid, parses the JSON array
 * reply into IpInfo objects and renders each record as one line of text.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class ActivityUserIpList extends BasicActivity {

    private static final String EXTRA_PARAM_UNID = "extra_param_unid";

    private int mUnid;
    private MyListView mListView;

    public static void startActivity(Context context, int unid) {
        Intent intent = new Intent(context, ActivityUserIpList.class);
        intent.putExtra(EXTRA_PARAM_UNID, unid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves mUnid at 0, and that 0 is then sent as the unid parameter.
        mUnid = getIntent().getIntExtra(EXTRA_PARAM_UNID, 0);
        setContentView(R.layout.activity_user_device_list);
        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        mListView = new MyListView(this);
        // Loading older items is switched off, which matches getQueryOldUrl returning null below.
        mListView.setDisableGetMore();
        root.addView(mListView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.queryNewList();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Non-admins have the screen closed at the end of onCreate, after the first query has
        // already been started.
        if (!LoginManager.getInstance().isAdmin()) {
            finish();
        }
    }

    /**
     * Field names must match the JSON keys, since fastjson fills fields by name; renaming one
     * leaves it null.
     */
    private static class IpInfo {
        public String ip;
        public String ip_location;
        public String iplong;
        public String unid;
        public String created_at;

        @Override
        public String toString() {
            // Joins location, ip and created_at with two spaces between them; a missing field
            // prints as "null".
            return "" + ip_location + "  " + ip + "  " + created_at;
        }
    }

    private class MyListView extends ZqRefreshList<IpInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            String url = "https://api.example/forum/admin/listIP?";
            url = UrlUtil.addParams(url, "unid", "" + mUnid);
            return url;
        }

        @Override
        protected String getQueryOldUrl(IpInfo lastItem) {
            return null;
        }

        @Override
        protected List<IpInfo> parseResult(String listStr) {
            List<IpInfo> ret = null;
            try {
                // Any parse error is swallowed, and null is returned to the list.
                ret = JSON.parseArray(listStr, IpInfo.class);
            } catch (Exception e) {
            }
            return ret;
        }

        @Override
        protected View getItemView(int position, IpInfo item, View convertView) {
            TextView tv;
            // Reuses a recycled row when one is given; every row this method creates is a plain
            // TextView, so the cast holds.
            if (convertView == null) {
                tv = new TextView(ActivityUserIpList.this);
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(item.toString());
            return tv;
        }

        @Override
        protected int getInfoID(IpInfo item) {
            // Every item reports the same id, 0.
            return 0;
        }
    }
}
