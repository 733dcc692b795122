/*
 * Lists themes with apply-jing requests, fetched as JSON pages through a ZqRefreshList subclass
 * and parsed into ThemeApplyJingInfo. Each row shows the title, applicant count, number of
 * readers, last time and a marker when the current user is among the readers. Tapping a row opens
 * the theme detail and calls ForumAdminController.readJingApply. A read_apply_jing broadcast
 * carrying a tid then adds the current unid to that item's local reader list and redraws. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it lives as long as the
 * activity.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogApplyJingUsers;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class ActivityThemeApplyJingList extends BasicActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityThemeApplyJingList.class);
        context.startActivity(intent);
    }

    private MyListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_apply_jing_list);

        LinearLayout layoutRoot = (LinearLayout) findViewById(R.id.root);
        // The -1, -1 values are MATCH_PARENT for width and height, and the first page is requested
        // right after the list is attached.
        layoutRoot.addView(mListView = new MyListView(this), -1, -1);
        mListView.queryNewList();
        registerReceiver();

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_read_apply_jing");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Reacts only to the read action, and a missing tid extra reads as 0.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.meldetro.precepts.action_read_apply_jing")) {
                int tid = intent.getIntExtra("tid", 0);
                updateReadTheme(tid);
            }
        }
    };

    /**
     * Finds the item by tid, then adds the current unid to read_unids unless it is already there,
     * growing the array by one. For example, read_unids {5, 9} with unid 7 becomes {5, 9, 7}, so
     * the row shows a read count of 3 and the marker. A null array becomes a one-element array.
     * The list is redrawn unless the matching entry already held the unid.
     */
    private void updateReadTheme(int tid) {
        List<ThemeApplyJingInfo> themeList = mListView.getInfoList();
        boolean find = true;
        for (ThemeApplyJingInfo info : themeList) {
            if (info.tid == tid) {
                find = true;
                int unid = LoginManager.getInstance().getUnid();

                if (info.read_unids == null) {
                    info.read_unids = new int[1];
                    info.read_unids[0] = unid;
                } else {
                    int[] unids = info.read_unids;
                    for (int id : unids) {
                        if (id == unid) {
                            find = false;
                            break;
                        }
                    }
                    if (find) {
                        int len = info.read_unids.length;
                        int[] newUnids = new int[len + 1];
                        System.arraycopy(info.read_unids, 0, newUnids, 0, len);
                        newUnids[len] = unid;
                        info.read_unids = newUnids;
                    }
                }
                // Only the first item with this tid is changed.
                break;
            }
        }

        if (find) {
            mListView.notifyDataSetChanged();
        }
    }

    private class MyListView extends ZqRefreshList<ThemeApplyJingInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // Passing 0 asks for the newest page, while older pages use the bottom item's
            // last_time as the cursor.
            return getUrl(0);
        }

        @Override
        protected String getQueryOldUrl(ThemeApplyJingInfo bottomInfo) {
            return getUrl(bottomInfo.last_time);
        }

        @Override
        protected int getInfoID(ThemeApplyJingInfo info) {
            // tid serves as the row identity.
            return info.tid;
        }

        @Override
        protected List<ThemeApplyJingInfo> parseResult(String result) {
            List<ThemeApplyJingInfo> list = null;
            // Any parse error is printed and yields null instead of propagating.
            try {
                list = JSON.parseArray(result, ThemeApplyJingInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected View getItemView(int position, final ThemeApplyJingInfo info, View convertView) {
            Holder holder = null;
            // Holder pattern: the child views are looked up once per inflated row and reused when
            // the list recycles that row.
            if (convertView == null) {
                convertView = View.inflate(ActivityThemeApplyJingList.this,
                        R.layout.layout_theme_apply_jing_item, null);
                holder = new Holder();

                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
                holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            String title = info.thread_info.title;
            // An empty or null title falls back to the thread's sub_content.
            title = TextUtils.isEmpty(title) ? info.thread_info.sub_content : title;
            holder.tv_title.setText(title);
            ForumLabelsHelper.addLabelsStart(holder.tv_title, true, false,
                    info.thread_info.isHome(), info.thread_info.isTop());

            holder.tv_num.setText("申请人数：" + info.unids.length);
            int readNum = info.read_unids == null ? 0 : info.read_unids.length;
            holder.tv_read_num.setText("管理已阅：" + readNum);
            // last_time is multiplied by 1000 before formatting, so 1500 becomes 1500000.
            holder.tv_time.setText(CalendarHelper.stampToDate(info.last_time * 1000));

            // Reset first because a recycled row may still show the marker from another item. It
            // is made visible only if the current unid is in read_unids.
            holder.tv_read.setVisibility(View.GONE);
            if (info.read_unids != null) {
                int unid = LoginManager.getInstance().getUnid();
                int[] unids = info.read_unids;
                for (int id : unids) {
                    if (unid == id) {
                        holder.tv_read.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            // Listeners are set again on each bind so they capture this row's info, not the info
            // the recycled view held before.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityThemeDetail.startActivity(ActivityThemeApplyJingList.this, info.tid);
                    ForumAdminController.readJingApply(info.tid);
                }
            });

            // Tapping the applicant count opens a dialog with the applicant unids instead of the
            // detail screen.
            holder.tv_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new DialogApplyJingUsers(ActivityThemeApplyJingList.this, info.unids).show();
                }
            });

            return convertView;
        }

        private class Holder {
            public TextView tv_title;
            public TextView tv_time;
            public TextView tv_num;
            public TextView tv_read_num;
            public TextView tv_read;
        }
    }

    /**
     * Builds the list URL with last_time and a fixed page size of 300.
     */
    private String getUrl(long last_time) {
        String url = UrlConstants.getApplyJingListUrl();
        url = UrlUtil.addParams(url, "last_time", "" + last_time);
        url = UrlUtil.addParams(url, "limit", "300");
        return url;
    }

    /**
     * fastjson fills these public fields by name from each JSON object. A null read_unids counts
     * as no readers.
     */
    public static class ThemeApplyJingInfo {
        public int tid;
        public int[] unids;
        public long last_time;
        public int num;
        public int[] read_unids;
        public ThemeListInfo.ThemeInfo thread_info;
    }
}
