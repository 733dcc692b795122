/*
 * Shows four tabbed list fragments and a row of radio buttons that filter them by reason type.
 * Each fragment comes from FragmentAutoCheckHandleList.newFragment with one of that class's
 * category constants. The reason types come from the server config key thread_auto_check_types,
 * falling back to a string resource, and are parsed as a JSON string array. The chosen type is
 * kept in mType and handed to a fragment through selectType in two cases: when a radio button is
 * checked, the current page gets it, and when a page is selected, that page gets it. The pager
 * adapter keeps tabFragments pointing at the fragment instances the FragmentManager actually
 * hosts.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityAutoCheckHandle extends BasicActivity {
    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tl_tab) TabLayout mTabLayout;
    @BindView(R.id.vp_content) ViewPager mViewPager;
    @BindView(R.id.radio_group) RadioGroup mRadioGroup;

    /**
     * Holds one fragment per tab, in tab order. ContentPagerAdapter both reads this list and
     * rewrites its entries, so an index here is always the matching ViewPager position.
     */
    private List<FragmentAutoCheckHandleList> tabFragments;
    private ContentPagerAdapter mAdapter;

    /**
     * Holds the current reason-type filter. The empty string is the tag of the all-types button,
     * and it is also the value before any button has been checked.
     */
    private String mType = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityAutoCheckHandle.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_check_handle);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // In night mode the back button is dimmed by an alpha read from a string resource and
        // parsed as a float. A non-numeric resource value would throw NumberFormatException inside
        // onCreate.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(
                    R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
        }

        mTvTitle.setText("自动监测限流");
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_black_color),
                ContextCompat.getColor(this, R.color.top_bar_bg));
        mTabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(this, R.color.top_bar_bg));
        ViewCompat.setElevation(mTabLayout, UIutil.dip2px(5f));
        // The tabs take their labels from the adapter's getPageTitle once the pager has an
        // adapter, which is set a few steps below.
        mTabLayout.setupWithViewPager(mViewPager);

        tabFragments = new ArrayList<>();
        tabFragments.add(FragmentAutoCheckHandleList.newFragment(FragmentAutoCheckHandleList.ALL));
        tabFragments.add(FragmentAutoCheckHandleList.newFragment(FragmentAutoCheckHandleList.THEME));
        tabFragments.add(FragmentAutoCheckHandleList.newFragment(FragmentAutoCheckHandleList.COMMENT));
        tabFragments.add(FragmentAutoCheckHandleList.newFragment(FragmentAutoCheckHandleList.CCOMMENT));

        mAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 covers the three other pages, so all four fragments stay created while
        // swiping and each keeps the type last pushed into it.
        mViewPager.setOffscreenPageLimit(4);

        // The first button has an empty tag, which checkType passes on as the all-types filter.
        // Each configured type uses its own text as both label and tag.
        addRadioButton("所有", "");
        List<String> reasonTypes = JSON.parseArray(ServCfg.getText(
                "thread_auto_check_types",
                getResources().getString(R.string.auto_check_reason_type)
                ), String.class);
        for (String reasonType : reasonTypes) {
            addRadioButton(reasonType, reasonType);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // Only buttons with a String tag change the filter. Every button added by
                // addRadioButton has one.
                if (rb.getTag() instanceof String) {
                    checkType((String) rb.getTag());
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Pushes the stored filter into the page just shown, because checkType updates
                // only the page that was current at the moment of the change.
                tabFragments.get(position).selectType(mType);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Records the filter and applies it to the current page only. Other pages receive it from
     * onPageSelected when they are shown. Re-checking the same type is passed on again, since
     * there is no equality check here.
     */
    private void checkType(String type) {
        mType = type;
        tabFragments.get(mViewPager.getCurrentItem()).selectType(mType);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Builds a wrap-content radio button with 2dp left padding, 6dp on the other sides, 14sp text
     * and a colour selector, then appends it to mRadioGroup. Buttons therefore appear in call
     * order.
     */
    private void addRadioButton(String title, String tag) {
        RadioButton rb = new RadioButton(mRadioGroup.getContext());

        RadioGroup.LayoutParams lps;
        lps = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);

        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rb.setPadding(UIutil.dip2px(2f), UIutil.dip2px(6f),
                UIutil.dip2px(6f), UIutil.dip2px(6f));
        rb.setTextSize(14);
        rb.setTextColor(getResources().getColorStateList(R.color.tab_radio_text_selector));
        rb.setText(title);
        rb.setTag(tag);

        mRadioGroup.addView(rb, lps);
    }

    private class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        /**
         * FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for example
         * after the activity is recreated, instead of calling getItem. The returned instance is
         * therefore written back into tabFragments. Without this, selectType and getPageTitle
         * would act on freshly built fragments that are never displayed.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentAutoCheckHandleList fragment =
                    (FragmentAutoCheckHandleList) super.instantiateItem(container, position);
            tabFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabFragments.get(position).getTitle();
        }
    }
}
