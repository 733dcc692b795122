/*
 * Builds the community screen as a ViewPager of child list fragments with a tab strip above it,
 * plus search, create-post and message buttons. initView fills tabFragments with the hot, circle
 * and follow-theme lists. ContentPagerAdapter and the navigator's adapter both read that one list,
 * so tab titles and pages stay aligned, and every change to the list is followed by notifying both
 * adapters. Each time the fragment becomes active, refreshFragmentList appends or removes the
 * management tab according to the login's admin-or-volunteer flag. A broadcast receiver,
 * registered in onCreateView and unregistered in onDestroy, updates the search button and the tip
 * background on the follow tab.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.FragmentVolunteerList;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.FollowThemeNewTipManager;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.search.ActivitySearch;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.widget.ButtonMessage;
import com.meldetro.precepts.ui.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 社区页：热门、圈子、关注主题三个标签页，
 * 管理员或志愿者另有管理标签页。
 */
public class FragmentCommunityEx extends BasicFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initView looks up every child view from it, so it must
     * be assigned before initView runs.
     */
    private View mContentView = null;
    /**
     * Host activity, captured at view creation and used as the context for the receiver, colors
     * and launched screens.
     */
    private Activity mActivity = null;

    // views
    private MagicIndicator mIndicator;
    /**
     * Tab strip navigator whose adapter derives its count and titles from mContentPagerAdapter; it
     * must be notified together with the pager adapter whenever tabFragments changes.
     */
    private CommonNavigator mCommonNavigator;
    private ViewPager mViewPage;
    private FloatingActionButton mBtnCreate;
    private ButtonMessage mBtnMessage;
    private ImageButton mBtnSearch;
    /**
     * Title view of the follow tab, captured when the navigator builds it;
     * setShowNewFollowThemeTip does nothing while this is still null.
     */
    private View mViewFollowThemeTable = null;
    /**
     * Title view of the hot tab, which shows a refresh icon while its page is selected.
     */
    private TextView mHotTitleView = null;


    // fragments
    private FragmentVolunteerList mFragmentVolunteerList;
    private FragmentCircleList mFragmentCircleList;
    private FragmentHotThemeList mFragmentHotThemeList;
    private FragmentFollowThemeList mFragmentFollowThemeList;
    // list
    private List<Fragment> tabFragments;
    /**
     * Pager adapter over tabFragments; the list order is the tab order.
     */
    private ContentPagerAdapter mContentPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_community_ex, container, false);
        // Must be set before initView and registerReceiver, which both use it.
        mActivity = getActivity();
        initView();
        registerReceiver();
        return mContentView;
    }


    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);
        // Each activation re-checks the role to add or remove the management tab, reloads user
        // info and the message button, updates search visibility, then checks the follow-theme
        // tip.
        if (isActive) {
            refreshFragmentList();
            LoginManager.getInstance().updateMyUserInfo(true);
            mBtnMessage.update();
            updateUIOnActive();
            FollowThemeNewTipManager.check(mActivity);
        }
    }

    private void updateUIOnActive() {
        // Search is hidden when the login reports isWoman and shown otherwise.
        int visible = LoginManager.getInstance().isWoman() ? View.GONE : View.VISIBLE;
        mBtnSearch.setVisibility(visible);
        CircleManager.getInstance().updateCircle(true);
    }


    private void refreshFragmentList() { // 管理员或志愿者显示管理标签页
        if (LoginManager.getInstance().isAdminOrVolunteer()) {
            // The null check means repeated activations add the tab only once; it is appended at
            // the end, so with the three base tabs it lands at index 3.
            if (mFragmentVolunteerList == null) {
                mFragmentVolunteerList = new FragmentVolunteerList();
                tabFragments.add(mFragmentVolunteerList);
                addChildFragmet(mFragmentVolunteerList);
                // Both adapters must be notified, or the tab strip and the pager would disagree on
                // the page count.
                mContentPagerAdapter.notifyDataSetChanged();
                mCommonNavigator.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (mFragmentVolunteerList != null) {
                tabFragments.remove(mFragmentVolunteerList);
                removeChildFragment(mFragmentVolunteerList);
                mFragmentVolunteerList = null;
                mContentPagerAdapter.notifyDataSetChanged();
                mCommonNavigator.getAdapter().notifyDataSetChanged();
                // The removed tab may have been the selected one, so selection returns to the
                // first tab.
                mViewPage.setCurrentItem(0);
            }
        }
    }

    private void initView() {
        mBtnMessage = mContentView.findViewById(R.id.btn_message);
        mBtnSearch = mContentView.findViewById(R.id.btn_search);
        if (PreceptsApplication.getNightMode()) {
            // control_alpha is read as a float string and dims the message and search buttons only
            // in night mode.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnMessage.setAlpha(alpha);
            mBtnSearch.setAlpha(alpha);
        }
        mBtnSearch.setOnClickListener(this);
        mBtnCreate = mContentView.findViewById(R.id.btn_create);
        mBtnCreate.setOnClickListener(this);
        mViewPage = mContentView.findViewById(R.id.list_container);

        tabFragments = new ArrayList<>();
        mFragmentHotThemeList = new FragmentHotThemeList();
        tabFragments.add(mFragmentHotThemeList);
        mFragmentCircleList = new FragmentCircleList();
        tabFragments.add(mFragmentCircleList);
        mFragmentFollowThemeList = new FragmentFollowThemeList();
        tabFragments.add(mFragmentFollowThemeList);
        mContentPagerAdapter = new ContentPagerAdapter(getActivity().getSupportFragmentManager());
        mViewPage.setAdapter(mContentPagerAdapter);
        // A limit of 3 keeps up to three pages on each side alive, so with three or four tabs
        // every page stays created while swiping.
        mViewPage.setOffscreenPageLimit(3);

        // The order of these calls does not set tab positions; positions come from tabFragments.
        addChildFragmet(mFragmentCircleList);
        addChildFragmet(mFragmentHotThemeList);
        addChildFragmet(mFragmentFollowThemeList);

        mIndicator = mContentView.findViewById(R.id.magic_indicator);
        mCommonNavigator = new CommonNavigator(mActivity);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Count is delegated so the strip always has exactly one title per page.
                return mContentPagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_text_white));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_text_white));
                simplePagerTitleView.setTextSize(18);
                // Title text is chosen by the fragment's type in getPageTitle, not by index.
                simplePagerTitleView.setText(mContentPagerAdapter.getPageTitle(index));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tab that is already selected reloads its list instead of
                        // switching.
                        if (mViewPage.getCurrentItem() == index) {
                            refresh();
                        } else {
                            mViewPage.setCurrentItem(index);
                        }

                        // Tapping the follow tab records the newest theme, reloads the list only
                        // if the tip was showing, then clears the tip.
                        if (mContentPagerAdapter.getItem(index) instanceof FragmentFollowThemeList) {
                            FollowThemeNewTipManager.recordNewTid();
                            if (mShowNewFollowThemeTip) {
                                mFragmentFollowThemeList.refresh();
                            }
                            setShowNewFollowThemeTip(false);
                        }
                    }
                });
                // The hot and follow titles are located by fragment type, not index, so they stay
                // correct when the management tab is added or removed.
                if (mContentPagerAdapter.getItem(index) instanceof FragmentHotThemeList) {
                    mHotTitleView = simplePagerTitleView;
                    updateHotTitleView();
                }
                if (mContentPagerAdapter.getItem(index) instanceof FragmentFollowThemeList) {
                    mViewFollowThemeTable = simplePagerTitleView;
                }
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of this fixed 45dp width whatever the title width.
                indicator.setLineWidth(UIutil.dip2px(45));
                indicator.setLineHeight(UIutil.dip2px(3));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.color_text_white));
                indicator.setRoundRadius(5);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        mIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPage);
        mViewPage.setCurrentItem(0);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change re-evaluates whether the hot title shows its refresh icon.
                updateHotTitleView();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void updateHotTitleView() {
        if (mHotTitleView == null) {
            return;
        }
        // setCompoundDrawables uses the drawable's bounds as given, so bounds are set explicitly
        // to the drawable's minimum size before attaching it.
        if (mContentPagerAdapter.getItem(mViewPage.getCurrentItem()) instanceof FragmentHotThemeList) {
            Drawable drawable= getResources().getDrawable(R.drawable.icon_refresh_white);
            drawable.setBounds(0, 0,  drawable.getMinimumWidth(),drawable.getMinimumHeight());
            mHotTitleView.setCompoundDrawablePadding(UIutil.dip2px(2));
            mHotTitleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            mHotTitleView.setCompoundDrawables(null, null, null, null);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.meldetro.precepts.action_login_sex_changed");
        filter.addAction("com.meldetro.precepts.action_sex_verify_success");
        filter.addAction("com.meldetro.precepts.action_follow_theme_tip_status_changed");
        filter.addAction("action_on_counts_update");
        // Registered on the host activity rather than the fragment, so the unregisterReceiver call
        // in onDestroy must pair with this one.
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        mActivity.unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null or empty action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.action_login_sex_changed")) {
                // Gender changes update the UI only while active; activation calls
                // updateUIOnActive itself, so a change seen while inactive is applied on the next
                // activation.
                if (!isActive()) {
                    return;
                }
                updateUIOnActive();
            } else if (action.equals("com.meldetro.precepts.action_sex_verify_success")) {
                if (!isActive()) {
                    return;
                }
            } else if (action.equals("com.meldetro.precepts.action_follow_theme_tip_status_changed")) {
                // A missing show extra defaults to false, which clears the tip.
                boolean showNewTip = intent.getBooleanExtra("show", false);
                setShowNewFollowThemeTip(showNewTip);
            }
        }
    };

    /**
     * Whether the follow tab tip is showing; the follow tab click reads it to decide whether to
     * reload that list.
     */
    private boolean mShowNewFollowThemeTip = false;
    private void setShowNewFollowThemeTip(boolean show) {
        // Before the follow title exists the call is dropped entirely, so the flag is not stored
        // either.
        if (mViewFollowThemeTable == null) {
            return;
        }
        mShowNewFollowThemeTip = show;
        if (show) {
            mViewFollowThemeTable.setBackgroundResource(R.drawable.whitepoint2);
        } else {
            // Color 0 is fully transparent, removing the tip background.
            mViewFollowThemeTable.setBackgroundColor(0);
        }
    }


    /**
     * Refreshes only the visible page, dispatching on its concrete type; it returns early if
     * called before initView has created the pager or the list.
     */
    public void refresh() {
        if (mViewPage == null) {
            return;
        }
        if (tabFragments.isEmpty()) {
            return;
        }
        // The current pager index reads tabFragments directly, the same list the adapter uses, so
        // both always refer to the same fragment.
        Object fragment = tabFragments.get(mViewPage.getCurrentItem());
        if (fragment instanceof FragmentCircleList) {
            FragmentCircleList f = (FragmentCircleList) fragment;
            f.refresh();
        } else if (fragment instanceof FragmentVolunteerList) {
            FragmentVolunteerList f = (FragmentVolunteerList) fragment;
            f.refresh();
        } else if (fragment instanceof FragmentFollowThemeList) {
            FragmentFollowThemeList f = (FragmentFollowThemeList) fragment;
            f.refresh();
        } else if (fragment instanceof FragmentHotThemeList) {
            FragmentHotThemeList f = (FragmentHotThemeList) fragment;
            f.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView.
        unregisterReceiver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                clickAddBtn();
                break;
            case R.id.btn_search:
                ActivitySearch.startActivity(mActivity);
                break;
        }
    }

    private void clickAddBtn() {
        // Posting stops if check2Login returns false or the gender picker reports it is needed;
        // only when both checks pass does the post screen open, with argument 0.
        if (!AppModeManager.getInstance().check2Login(mActivity)) {
            return;
        }
        if (DialogPickGender.checkerNeedSetGender(mActivity)) {
            return;
        }
        ActivityPostTheme.startActivity(mActivity, 0);
    }



    /**
     * Reads tabFragments live, so additions and removals appear after notifyDataSetChanged without
     * rebuilding the adapter.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return tabFragments.get(i);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            Fragment fragment = getItem(i);
            if (fragment instanceof FragmentCircleList) {
                return "圈子";
            } else if (fragment instanceof FragmentVolunteerList) {
                return "管理";
            } else if (fragment instanceof FragmentHotThemeList) {
                return "热门";
            } else if (fragment instanceof FragmentFollowThemeList) {
                return "关注";
            }
            // A fragment of any other type gets an empty title.
            return "";
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so removing the management tab drops its page instead of keeping it at its old
            // index.
            return POSITION_NONE;
        }
    }
}
