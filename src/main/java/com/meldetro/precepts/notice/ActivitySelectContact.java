/*
 * Contact picker with two tabs, followed users and followers, each a paged list whose URLs carry
 * the signed-in user's unid. A contact is chosen either by tapping a row or through
 * ActivitySearchContact's result. Either way, sendContactAndFinish broadcasts the contact within
 * this app's package, together with the isSelectAt flag, and closes the screen. Three launchers
 * check login and phone binding first. They differ only in the extras they set: none, a hidden
 * tip, or custom tip text.
 */
package com.meldetro.precepts.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.UserFollowInfo;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ContactItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

public class ActivitySelectContact extends BasicActivity implements View.OnClickListener {
    /**
     * Broadcast extra carrying isSelectAt to whoever receives the chosen contact.
     */
    public static final String EXTRA_SELECT_AT = "extra_select_at";

    private static final String EXTRA_SHOW_TIP = "extra_show_tip";
    private static final String EXTRA_TIP_TEXT = "extra_tip_text";
    /**
     * Stays true unless the screen was started with EXTRA_SHOW_TIP set to false.
     */
    private boolean isSelectAt = true;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ContentAdapter mAdapter;

    /**
     * Read once in onCreate; both list URLs append it as the unid parameter.
     */
    private int mUnid;
    private MyFollowListView mFollowListView;
    private MyFollowerListView mFollowerListView;

    public static void startActivity(Context context) {
        if (!AppModeManager.getInstance().check2Login(context))
            return ;
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context))
            return ;

        Intent intent = new Intent(context, ActivitySelectContact.class);
        context.startActivity(intent);
    }

    /**
     * Starts the picker with the tip hidden, which also sends isSelectAt as false with the chosen
     * contact.
     */
    public static void startActivityHideTip(Context context) {
        if (!AppModeManager.getInstance().check2Login(context))
            return ;
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context))
            return ;

        Intent intent = new Intent(context, ActivitySelectContact.class);
        intent.putExtra(ActivitySelectContact.EXTRA_SHOW_TIP, false);
        context.startActivity(intent);
    }

    /**
     * The given text replaces the tip text; null or empty keeps the layout's own text.
     */
    public static void startActivityWitTip(Context context, String enableTip) {
        if (!AppModeManager.getInstance().check2Login(context))
            return ;
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context))
            return ;

        Intent intent = new Intent(context, ActivitySelectContact.class);
        intent.putExtra(ActivitySelectContact.EXTRA_TIP_TEXT, enableTip);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_contacts);

        // mUnid is set before any list query is built. initView must precede initData because the
        // list views it creates are what initData queries.
        mUnid = LoginManager.getInstance().getUnid();
        initView();
        initData();
    }

    private void initData() {
        // Both tabs start loading at creation, not when their page first becomes visible.
        mFollowListView.queryNewList();
        mFollowerListView.queryNewList();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        View searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        // The search entry is hidden when LoginManager reports isWoman.
        if (LoginManager.getInstance().isWoman()) {
            searchButton.setVisibility(View.GONE);
        }

        TextView tvTip = findViewById(R.id.tv_tip);
        // Defaults to true when the extra is absent, so plain startActivity shows the tip.
        boolean showTip = getIntent().getBooleanExtra(EXTRA_SHOW_TIP, true);
        if (!showTip) {
            isSelectAt = false;
            tvTip.setVisibility(View.GONE);
        }
        // Tip text is applied even when the tip view is gone; it then has no visible effect.
        String tipText = getIntent().getStringExtra(EXTRA_TIP_TEXT);
        if (!TextUtils.isEmpty(tipText)) {
            tvTip.setText(tipText);
        }

        mTabLayout = findViewById(R.id.tl_tab);
        mViewPager = findViewById(R.id.vp_content);

        mFollowListView = new MyFollowListView(this);
        mFollowListView.setEnableRefresh(true);
        mFollowerListView = new MyFollowerListView(this);
        mFollowerListView.setEnableRefresh(true);

        mAdapter = new ContentAdapter();
        mViewPager.setAdapter(mAdapter);

        // Tab labels come from ContentAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        ViewCompat.setElevation(mTabLayout, UIutil.dip2px(5));

        if (PreceptsApplication.getNightMode()) {
            // In night mode the back and search buttons are dimmed by an alpha value stored as a
            // string resource.
            float alpha = Float.parseFloat(getResources().
                    getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
            searchButton.setAlpha(alpha);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                // The search screen is started for a result, so its pick comes back through
                // onActivityResult below.
                ActivitySearchContact.startActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the search screen's request and result code pair is handled; a missing intent or
        // contact is ignored.
        if (requestCode == ActivitySearchContact.REQUEST_CODE &&
                resultCode == ActivitySearchContact.RESULT_CODE) {
            if (data == null)
                return ;

            ContactInfo contact = data.getParcelableExtra(ActivitySearchContact.EXTRA_CONTACT_KEY);
            if (contact == null)
                return ;

            sendContactAndFinish(contact);
        }
    }

    /**
     * setPackage limits delivery to receivers in this app. The contact goes under
     * "extra_data_contact" with the select flag, and the picker closes after sending.
     */
    private void sendContactAndFinish(ContactInfo contact) {
        Intent intent = new Intent(
                "com.meldetro.precepts.action_select_contact_success");
        intent.putExtra("extra_data_contact", contact);
        intent.putExtra(EXTRA_SELECT_AT, isSelectAt);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        finish();
    }

    /**
     * Fixed two-page adapter that shows the two list views held in the activity's fields rather
     * than creating pages.
     */
    private class ContentAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "我的关注" : "我的粉丝";
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Position 0 is the followed list; any other position is the follower list.
            ZqPageRefreshList zqPageRefreshList =
                    position == 0 ? mFollowListView : mFollowerListView;
            container.addView(zqPageRefreshList, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return zqPageRefreshList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the instance stays in its field, so re-adding it later keeps
            // its loaded rows.
            View view = (View)object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }

    /**
     * Paged list of the user's followers; rows are identified by uid.
     */
    private class MyFollowerListView extends ZqPageRefreshList<UserFollowInfo> {
        public MyFollowerListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            // Adds the page number, then the unid, to the follower list URL.
            String targetUrl = UrlConstants.getFollowerListUrl();
            targetUrl = UrlUtil.addParams(targetUrl, "page", "" + page);
            targetUrl = UrlUtil.addParams(targetUrl, "unid", "" + mUnid);
            return targetUrl;
        }

        @Override
        protected String getInfoID(UserFollowInfo info) {
            return info.uid;
        }

        @Override
        protected List<UserFollowInfo> parseResult(String result) {
            List<UserFollowInfo> items = null;
            try {
                // A parse failure is logged and yields a null list.
                items = JSON.parseArray(result, UserFollowInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }

        @Override
        protected View getItemView(UserFollowInfo info, View convertView) {
            ContactItemView contactItemView;
            View itemView;
            // Recycles the row when one is offered; otherwise a new ContactItemView is created.
            if (convertView == null) {
                contactItemView = new ContactItemView(ActivitySelectContact.this);
                itemView = contactItemView;
            } else {
                contactItemView = (ContactItemView) convertView;
                itemView = convertView;
            }

            contactItemView.update(info);
            // The ContactInfo is taken from the row view, which was just updated with this entry.
            contactItemView.setOnClickListener(v -> {
                ContactInfo contact = contactItemView.getContactInfo();
                sendContactAndFinish(contact);
            });
            return itemView;
        }
    }

    /**
     * Paged list of users the current user follows; it mirrors the follower list except for the
     * base URL.
     */
    private class MyFollowListView extends ZqPageRefreshList<UserFollowInfo> {
        public MyFollowListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            String followListUrl = UrlConstants.getFollowlistUrl();
            followListUrl = UrlUtil.addParams(followListUrl, "page", "" + page);
            followListUrl = UrlUtil.addParams(followListUrl, "unid", "" + mUnid);
            return followListUrl;
        }

        @Override
        protected String getInfoID(UserFollowInfo info) {
            return info.uid;
        }

        @Override
        protected List<UserFollowInfo> parseResult(String result) {
            List<UserFollowInfo> items = null;
            try {
                items = JSON.parseArray(result, UserFollowInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }

        @Override
        protected View getItemView(UserFollowInfo info, View convertView) {
            ContactItemView contactItemView;
            View itemView;
            if (convertView == null) {
                contactItemView = new ContactItemView(ActivitySelectContact.this);
                itemView = contactItemView;
            } else {
                contactItemView = (ContactItemView) convertView;
                itemView = convertView;
            }

            contactItemView.update(info);
            contactItemView.setOnClickListener(v -> {
                ContactInfo contact = contactItemView.getContactInfo();
                sendContactAndFinish(contact);
            });
            return itemView;
        }
    }
}
