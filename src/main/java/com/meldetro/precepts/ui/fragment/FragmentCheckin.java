/*
 * Check-in hall with three swipeable pages (latest, followed and mine) under a tab bar.
 * ButterKnife binds the layout's views and both create controls. initView then builds the three
 * page views once, hands them to ContentAdapter, and wires a MagicIndicator CommonNavigator whose
 * tabs mirror the adapter's titles. The page views are kept in fields, so the adapter re-adds the
 * same instances rather than creating new ones. Tapping the tab that is already selected calls
 * refresh, which reloads the latest or followed page; showMyLogList jumps to the third page.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCreateGoal;
import com.meldetro.precepts.checkin.view.CheckInLogList;
import com.meldetro.precepts.checkin.view.MyCheckInPage;
import com.meldetro.precepts.checkin.view.UserMarkLogList;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 打卡大厅
 **/
public class FragmentCheckin extends BasicFragment {

    private CheckInLogList mLatestList;
    private UserMarkLogList mMarkLogList;
    private MyCheckInPage mMyCheckInPage;

    @BindView(R.id.tv_create_goal)
    TextView tvCreateGoal;

    @BindView(R.id.magic_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_create)
    FloatingActionButton btnCreate;

    private CommonNavigator mCommonNavigator;

    private View mContentView = null;
    private Activity mActivity = null;
    private ContentAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain every id bound by ButterKnife, since bind throws when a required
        // view is missing.
        mContentView = inflater.inflate(R.layout.fragment_check_in_list, container,false);
        mActivity = getActivity();
        ButterKnife.bind(this, mContentView);

        initView();
        return mContentView;
    }

    private void initView(){

        // In night mode the create text is dimmed by an alpha stored as a string resource and
        // parsed to a float.
        if (PreceptsApplication.getNightMode()){
            float controlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            tvCreateGoal.setAlpha(controlAlpha);
        }

        mMarkLogList = new UserMarkLogList(mActivity);
        mLatestList = new CheckInLogList(mActivity, CheckInLogList.LATEST);
        mMyCheckInPage = new MyCheckInPage(mActivity);
        // A limit of 3 covers both other pages, so none of the three is destroyed while switching.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new ContentAdapter();
        mViewPager.setAdapter(mAdapter);

        mCommonNavigator = new CommonNavigator(mActivity);
        // Tab count and titles come from mAdapter, so tabs and pages stay in the same order.
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Normal and selected colours are the same white, so a tab's colour does not
                // change on selection.
                titleView.setNormalColor(ContextCompat.getColor(mActivity,R.color.color_text_white));
                titleView.setSelectedColor(ContextCompat.getColor(mActivity,R.color.color_text_white));
                titleView.setTextSize(18f);
                titleView.setText(mAdapter.getPageTitle(index));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping another tab switches to it; tapping the current tab refreshes
                        // that page instead.
                        if (mViewPager.getCurrentItem() != index){
                            mViewPager.setCurrentItem(index);
                        }else {
                            refresh();
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the given width, 45dp wide and 3dp tall.
                indicator.setLineWidth(UIutil.dip2px(45));
                indicator.setLineHeight(UIutil.dip2px(3));
                indicator.setColors(ContextCompat.getColor(mActivity,R.color.color_text_white));
                indicator.setRoundRadius(5);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });

        mIndicator.setNavigator(mCommonNavigator);
        // Links indicator and pager, so swipes move the indicator and tab taps move the pager.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    public void showMyLogList(){

        // Index 2 is the 我的 page, so the adapter must have at least three pages.
        if (mAdapter == null || mAdapter.getCount() <= 2){
            return;
        }
        mViewPager.setCurrentItem(2);
    }

    public void refresh(){

        // Nothing is refreshed before the views are bound.
        if (mViewPager == null || mAdapter.getCount() == 0){
            return;
        }

        int index = mViewPager.getCurrentItem();
        // Only the first two pages are reloaded; index 2, the MyCheckInPage, has no case and is
        // left unchanged.
        switch (index) {
            case 0: {
                if (mLatestList != null) {
                    mLatestList.refresh();
                }
                break;
            }
            case 1: {
                if (mMarkLogList != null) {
                    mMarkLogList.refresh();
                }
                break;
            }
        }
    }

    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);
    }

    /**
     * Both the text and the floating button open the goal creation screen.
     */
    @OnClick({R.id.tv_create_goal,R.id.btn_create})
    void clickCreate(){
        ActivityCreateGoal.startActivity(mActivity);
    }

    /**
     * Serves the three fixed page views: position 0 is latest, 1 is followed and 2 is mine,
     * matching getPageTitle.
     */
    private class ContentAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0){
                return "最新";
            }else if (position == 1){
                return "关注";
            }else {
                return "我的";
            }
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

           // The view itself is the page key, which isViewFromObject checks by identity.
           View view;
            if (position == 0){
                view = mLatestList;
            }else if (position == 1){
                view = mMarkLogList;
            }else {
                view = mMyCheckInPage;
            }
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The instance stays in its field, so instantiateItem can add it again later.
            container.removeView((View)object);
        }


    }

}
