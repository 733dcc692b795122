/*
 * Admin-only screen that lists automatic user mutes, paged from an admin endpoint. The activity
 * binds its views, adds a ZqPageRefreshList subclass that fills the root layout, and asks it for
 * the first page. The subclass supplies the page URL, parses the JSON array into AutoMuteInfo
 * rows, keys each row by its id and builds a row view showing when the mute was created, when it
 * ends and why. Tapping a row opens that user's home page.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

public class ActivityAutoMuteList extends BasicActivity {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.root)
    LinearLayout mRootView;
    private MyListView mListView;

    public static void startActivity(Context context) {
        // For non-admins the call just returns: no activity opens and nothing is shown.
        if (!LoginManager.getInstance().isAdmin()) {
            return;
        }
        Intent intent = new Intent(context, ActivityAutoMuteList.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_mute_list);
        ButterKnife.bind(this);

        mListView = new MyListView(this);
        // Both -1 values are MATCH_PARENT, so the list fills the root LinearLayout in width and
        // height.
        mRootView.addView(mListView, -1, -1);
        mListView.queryNewList();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }
    
    /**
     * fastjson fills these fields from JSON keys of the same names. mute_time is multiplied by
     * 1000 before it is formatted, so it is read as seconds.
     */
    private static class AutoMuteInfo {
        public int id;
        public String uid;
        public String union_uid;
        public long mute_time;
        public String mute_reason;
        public String created_at;
    }

    private class MyListView extends ZqPageRefreshList<AutoMuteInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            // The page number is the only query parameter the URL carries.
            return "https://api.app.example/admin/auto-operate/newer-mute?page=" + page;
        }

        @Override
        protected String getInfoID(AutoMuteInfo info) {
            // The numeric id, turned into a string, is the row's identity key.
            return "" + info.id;
        }

        @Override
        protected List<AutoMuteInfo> parseResult(String data) {
            // A malformed body is logged and gives null instead of throwing.
            List<AutoMuteInfo> list = null;
            try {
                list = JSON.parseArray(data, AutoMuteInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected View getItemView(AutoMuteInfo info, View convertView) {
            // View-holder reuse: a new view is inflated and its TextViews cached once, and a
            // recycled view gets them back from its tag.
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(ActivityAutoMuteList.this, R.layout.view_auto_mute_item, null);
                holder = new Holder();
                holder.tvCreatedAt = (TextView) convertView.findViewById(R.id.tv_created_at);
                holder.tvMuteTime = (TextView) convertView.findViewById(R.id.tv_mute_time);
                holder.tvMuteReason = (TextView) convertView.findViewById(R.id.tv_mute_reason);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvCreatedAt.setText("创建时间：" + info.created_at);
            // Seconds are scaled to milliseconds before formatting, so 1,700,000,000 becomes
            // 1,700,000,000,000.
            holder.tvMuteTime.setText("禁言至：" + CalendarHelper.stampToDate(info.mute_time * 1000L));
            holder.tvMuteReason.setText("禁言理由：" + info.mute_reason);
            // A new listener is set on every bind, so a recycled view opens the uid of the row it
            // now shows and not the row it first held.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUserHomePage.startActivityByUid(ActivityAutoMuteList.this, info.uid);
                }
            });
            return convertView;
        }

        private class Holder {
            public TextView tvCreatedAt;
            public TextView tvMuteTime;
            public TextView tvMuteReason;
        }
    }
}
