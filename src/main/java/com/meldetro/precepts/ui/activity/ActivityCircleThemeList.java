/*
 * Shows one community circle's thread list, chosen by the gid extra, under a collapsing header (a
 * ThemeListHead) with tabs that page between FragmentCircleThemeList instances, each sorted a
 * different way. The static startActivity gates entry on login, gender verification and phone
 * binding before launching. Circle info comes from the CircleManager cache, or from a network
 * fetch that refreshes the cache and then redraws the header. A broadcast announcing that this
 * circle was closed finishes the screen. On create, resume and destroy, the current thread count
 * is saved as the last one seen.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.commons.StatusBarUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.TopThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.fragment.FragmentCircleThemeList;
import com.meldetro.precepts.ui.widget.ButtonMessage;
import com.meldetro.precepts.ui.widget.ThemeListHead;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the back and publish buttons.
 */
public class ActivityCircleThemeList extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra key for the circle id; onCreate reads it with a default of 0, and a gid of 0
     * ends the screen.
     */
    public static final String EXTRA_GID = "extra_gid";

    /**
     * Runs its checks in order and returns at the first one that handles the case, so the activity
     * opens only if all pass. An unverified woman is blocked from every circle except GID_SAYING.
     * The bind-phone check runs only when the server config flag is set, with true passed as the
     * fallback.
     */
    public static void startActivity(Context context, int gid) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        if (LoginManager.getInstance().isUnverifiedWoman()
                && gid != Constants.GID_SAYING) {
            SexVerifyUtil.showVerifyDlg(context);
            return;
        }

        if (ServCfg.getBool("circle_request_bind_phone", true)) {
            if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
                return;
            }
        }

        Intent intent = new Intent(context, ActivityCircleThemeList.class);
        intent.putExtra(EXTRA_GID, gid);
        context.startActivity(intent);
    }

    private ThemeListHead mThemeListHead = null;
    private TabLayout mTabTl;
    private ViewPager mContentVp;
    private View mBtnPublish;
    private ButtonMessage mBtnMessage;
    private ButtonBarLayout buttonBarLayout;


    /**
     * Parallel lists: index i holds tab i's title and fragment; the pager's page count is
     * tabIndicators.size().
     */
    private List<String> tabIndicators;
    private List<FragmentCircleThemeList> tabFragments;
    private ContentPagerAdapter contentAdapter;

    private int gid;
    /**
     * Either the cached circle or a placeholder that carries only the gid, replaced when the
     * network fetch succeeds.
     */
    private CircleListInfo.CircleInfo mCircleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status-bar flag needs API 23, so older devices keep the theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // draw the status bar background with a custom color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (PreceptsApplication.getNightMode()) {
                StatusBarUtil.setStatusBarColor(this, Color.BLACK);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                StatusBarUtil.setStatusBarColor(this, Color.WHITE);
            }
        }

        gid = getIntent().getIntExtra(EXTRA_GID, 0);
        setContentView(R.layout.activity_circle_theme_list);

        // A placeholder keeps mCircleInfo non-null for initContent's isOfficial() call; the tabs
        // are built from whatever the placeholder reports, and a later successful fetch redraws
        // the header but does not rebuild the tabs.
        mCircleInfo = CircleManager.getInstance().getCircleInfo(gid);
        if (mCircleInfo == null) {
            mCircleInfo = new CircleListInfo.CircleInfo();
            mCircleInfo.gid = gid;

            updateCircleInfo();
        }

        initView();

        // Registered before the early finish below so that onDestroy's unregister always has a
        // matching registration.
        TopThemeManager.getInstance().registerCallBack(mTopThemeManagerCB);
        mThemeListHead.updateTopThemes();

        setCircleThreadNum();
        registerReceiver();

        // Finishing comes after all registrations, so onDestroy's unregisterReceiver call finds
        // the receiver registered and does not throw.
        if (gid == 0) {
            finish();
        }
    }

    /**
     * Closes only when the broadcast's gid equals this screen's gid; broadcasts for other circles
     * are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meldetro.precepts.action_closed_circle".equals(intent.getAction())) {
                int gid = intent.getIntExtra("gid", 0);
                if (ActivityCircleThemeList.this.gid == gid) {
                    finish();
                }
            }
        }
    };

    /**
     * Called once per onCreate and paired with the single unregister in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_closed_circle");
        registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Requests the circle with simple set to "0". An unsuccessful result, a parse exception or a
     * null parse result shows a toast and leaves the placeholder in place. On success, the cache
     * is updated before updateCircleInfoShow runs, because that method reads from CircleManager,
     * not from mCircleInfo.
     */
    private void updateCircleInfo() {
        Http.url(UrlConstants.getCommunityCircleInfo())
                .add("gid", gid)
                .add("simple", "0")
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        ToastHelper.showToast("圈子信息更新失败");
                        return;
                    }

                    CircleListInfo.CircleInfo circleInfo = null;
                    // Malformed data is caught here and treated the same as a null result.
                    try {
                        circleInfo = JSON.parseObject(result.data, CircleListInfo.CircleInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (circleInfo == null) {
                        ToastHelper.showToast("圈子信息更新失败");
                        return;
                    }

                    mCircleInfo = circleInfo;
                    CircleManager.getInstance().updateCircleInfo(circleInfo);
                    updateCircleInfoShow();
                    mThemeListHead.updateCircleInfoShow();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        TopThemeManager.getInstance().unregisterCallBack(mTopThemeManagerCB);
        // Saves the count a final time so threads seen during this visit are not reported as new
        // later.
        setCircleThreadNum();
        unregisterReceiver();
    }

    /**
     * Only acts when thread_num is above 0: it stores the count as the last one seen and clears
     * the new-thread counter. A placeholder whose thread_num is not above 0 is skipped.
     */
    private void setCircleThreadNum() {
        if (mCircleInfo != null && mCircleInfo.thread_num > 0) {
            CommonPreferences.getInstance().setCircleLastThreadCount(mCircleInfo);
            mCircleInfo.resetNewNum();
        }
    }

    /**
     * Kept in a field so that the same instance can be passed to unregisterCallBack in onDestroy.
     */
    private TopThemeManager.CallBack mTopThemeManagerCB = new TopThemeManager.CallBack() {
        @Override
        public void onUpdate(int getResultCode) {
            // Only getResultCode 1 reloads the top themes; every other code is ignored.
            switch (getResultCode) {
                case TopThemeManager.GET_RESULT_SUCCESS:
                    mThemeListHead.updateTopThemes();
                    break;
            }
        }
    };

    /**
     * The tab and pager views are looked up before initTab, which uses them. initTab also runs
     * before the offset listener is added, because that listener iterates over tabFragments, which
     * initContent creates.
     */
    private void initView() {
        mTabTl = findViewById(R.id.tl_tab);
        mContentVp = findViewById(R.id.vp_content);

        initHeadView();

        updateCircleInfoShow();
        initTab();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        buttonBarLayout = findViewById(R.id.buttonBarLayout);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // 50dp in pixels: the collapse distance over which the title bar fades in.
            int offsetRange = UIutil.dip2px(50.0F);

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the bar is fully expanded and negative while it
                // collapses, so pull-to-refresh works only at full expansion.
                for (FragmentCircleThemeList fragment : tabFragments) {
                    fragment.setEnableRefresh(verticalOffset >= 0);
                }

                // At 3x density offsetRange is 150px: an offset of -75 gives 75/150 = 0.5, an
                // offset of -300 is capped at 150 and gives 1, and an offset of 0 gives 0.
                float alpha = (float) Math.min(offsetRange, -verticalOffset) / offsetRange;
                buttonBarLayout.setAlpha(alpha);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(this);
        if (PreceptsApplication.getNightMode()) {
            // The alpha is stored as a string resource; a non-numeric value would make parseFloat
            // throw.
            String st = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(st);
            findViewById(R.id.btn_back).setAlpha(alpha);
        }

        mBtnPublish = findViewById(R.id.btn_publish);
        mBtnPublish.setOnClickListener(this);

        // Non-admins cannot post in circles with gid 1000 or higher; for example, gid 1000 hides
        // the button and gid 999 keeps it.
        if (!LoginManager.getInstance().isAdmin() && gid >= 1000) {
            mBtnPublish.setVisibility(View.GONE);
        }

        mBtnMessage = findViewById(R.id.btn_message);
    }

    /**
     * Reads the cached circle and does nothing if none is cached yet, for example before the first
     * fetch completes.
     */
    public void updateCircleInfoShow() {
        CircleListInfo.CircleInfo info = CircleManager.getInstance().getCircleInfo(gid);
        if (info == null) {
            return;
        }

        ZqDraweeView img_circle_portrait = findViewById(R.id.img_circle_portrait);
        img_circle_portrait.displayImg(info.avatar, GetPicHelper.PIC_TYPE_AVATAR);

        TextView tv_top_circle_title = findViewById(R.id.tv_top_circle_title);
        tv_top_circle_title.setText(info.name);
    }

    private void initHeadView() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);

        // The head is built with the gid and loads its own top themes and circle info.
        mThemeListHead = new ThemeListHead(this, gid);

        int top = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        mThemeListHead.setPadding(0, top, 0, 0);

        // Inserted at index 0 so it is drawn beneath the collapsing layout's other children, with
        // the top padding keeping it clear of the top bar.
        collapsingToolbarLayout.addView(mThemeListHead, 0);

        mThemeListHead.updateTopThemes();
    }

    private void initTab() {
        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(this, R.color.text_black_color), ContextCompat.getColor(this, R.color.color_text_color_theme));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_text_color_theme));
        ViewCompat.setElevation(mTabTl, UIutil.dip2px(5.f));

        // Linked before initContent sets the adapter; once the adapter is attached, TabLayout
        // creates one tab per page, which the loop in initContent relies on.
        mTabTl.setupWithViewPager(mContentVp);
        initContent();
    }

    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabFragments = new ArrayList<>();

        // 官方圈子只显示新发布
        if (mCircleInfo.isOfficial()) {
            tabIndicators.add("新发布");
            tabFragments.add(FragmentCircleThemeList.newFragment(gid, FragmentCircleThemeList.ORDERBY_PUBLISH));
            mTabTl.setVisibility(View.GONE);
        } else {
            tabIndicators.add("新回复");
            tabFragments.add(FragmentCircleThemeList.newFragment(gid, FragmentCircleThemeList.ORDERBY_LAST_COMMENT));

            tabIndicators.add("高赞");
            tabFragments.add(FragmentCircleThemeList.newFragment(gid, FragmentCircleThemeList.ORDERBY_HIGH_LIKE));

            tabIndicators.add("新发布");
            tabFragments.add(FragmentCircleThemeList.newFragment(gid, FragmentCircleThemeList.ORDERBY_PUBLISH));
        }

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 covers every page (at most 3), so no tab's fragment is torn down when
        // switching tabs.
        mContentVp.setOffscreenPageLimit(3);
        mContentVp.setAdapter(contentAdapter);

        // Each tab gets a custom title view; tab 0 starts styled as selected because the pager
        // opens on page 0.
        for (int i = 0; i < contentAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabTl.getTabAt(i);
            tab.setCustomView(R.layout.layout_refresh_tab_item_2);
            TextView title = tab.getCustomView().findViewById(R.id.tv_title);
            title.setText(tabIndicators.get(i));
            updateSelected(title, i == 0);
        }

        mTabTl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView title = tab.getCustomView().findViewById(R.id.tv_title);
                updateSelected(title, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title = tab.getCustomView().findViewById(R.id.tv_title);
                updateSelected(title, false);
            }

            // Tapping the tab that is already selected refreshes that tab's fragment.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                FragmentCircleThemeList fragment = tabFragments.get(position);
                fragment.refresh();
            }
        });
    }

    /**
     * Selected titles get the theme color and a refresh icon on the right; unselected titles get
     * black text and no icon.
     */
    private void updateSelected(TextView title, boolean isSelected) {
        if (isSelected) {
            title.setTextColor(ContextCompat.getColor(this, R.color.color_text_color_theme));
            Drawable drawable = getResources().getDrawable(R.drawable.lable_refresh_icon);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(null, null, drawable, null);
        } else {
            title.setTextColor(ContextCompat.getColor(this, R.color.text_black_color));
            title.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Serves the fragments in tabFragments by position.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {


        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        /**
         * After recreation the FragmentManager may return a fragment it restored instead of
         * calling getItem; storing that fragment back in the list keeps setEnableRefresh and
         * refresh aimed at the fragments actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentCircleThemeList fragment = (FragmentCircleThemeList) super.instantiateItem(container, position);
            tabFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    /**
     * Saves the seen thread count again and refreshes the head and message button, since these may
     * have changed while the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setCircleThreadNum();
        mThemeListHead.updateCircleInfoShow();
        mBtnMessage.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Each check that handles the case itself (login prompt, gender picker) stops here;
            // only when both pass does the post screen open for this gid.
            case R.id.btn_publish: {
                if (!AppModeManager.getInstance().check2Login(this)) {
                    break;
                }
                if (DialogPickGender.checkerNeedSetGender(this)) {
                    break;
                }
                ActivityPostTheme.startActivity(this, gid);
                break;
            }
        }
    }
}
