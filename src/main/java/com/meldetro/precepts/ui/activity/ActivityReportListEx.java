/*
 * Shows a two-page screen of report lists. A ViewPager holds two FragmentReportList pages, created
 * with the flags false and true, and a MagicIndicator tab strip above it mirrors those pages.
 * initView works in a fixed order: it fills the fragment list, then creates the
 * ContentPagerAdapter that reads that list, then a CommonNavigator whose tab count and titles come
 * from that adapter. ViewPagerHelper.bind then keeps the strip and the pager in step. The back
 * button only finishes the activity.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.fragment.FragmentReportList;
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

public class ActivityReportListEx extends BasicActivity {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.magic_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.list_container)
    ViewPager mViewPage;
    /**
     * Pages in tab order: index 0 is the list created with false and index 1 the one created with
     * true. ContentPagerAdapter reads this list on every call, so it must be filled before the
     * adapter is set on the pager.
     */
    private List<Fragment> tabFragments;
    private ContentPagerAdapter mContentPagerAdapter;

    /**
     * Opens this screen from any context with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityReportListEx.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list_ex);
        // Binding must run before initView, which uses mViewPage, mIndicator and mBtnBack.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tabFragments = new ArrayList<>();
        FragmentReportList fragment = FragmentReportList.newFragment(false);
        FragmentReportList fragmentDone = FragmentReportList.newFragment(true);
        tabFragments.add(fragment);
        tabFragments.add(fragmentDone);

        mContentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mViewPage.setAdapter(mContentPagerAdapter);
        // With a limit of 2 and only two pages, neither fragment is detached when the user
        // switches tabs.
        mViewPage.setOffscreenPageLimit(2);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // getCount and getTitleView both defer to mContentPagerAdapter, so the strip always shows
        // as many tabs as the pager has pages, here 2.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mContentPagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ActivityReportListEx.this, R.color.color_text_white));
                // Normal and selected colours are the same white, so colour alone never marks the
                // selected tab.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ActivityReportListEx.this, R.color.color_text_white));
                simplePagerTitleView.setTextSize(18);

                simplePagerTitleView.setText(mContentPagerAdapter.getPageTitle(index));
                TextPaint paint = simplePagerTitleView.getPaint();
                paint.setFakeBoldText(true);

                simplePagerTitleView.setOnClickListener(v -> {
                    // A tap on the tab that is already showing skips setCurrentItem and does
                    // nothing.
                    if (mViewPage.getCurrentItem() != index) {
                        mViewPage.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line is 45 dp wide and 3 dp tall, converted to pixels by UIutil.dip2px, with
                // 5 px corners. MODE_EXACTLY makes it keep that fixed width instead of stretching
                // to the tab's width.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineWidth(UIutil.dip2px(45f));
                linePagerIndicator.setLineHeight(UIutil.dip2px(3f));
                linePagerIndicator.setColors(ContextCompat.getColor(ActivityReportListEx.this, R.color.color_text_white));
                linePagerIndicator.setRoundRadius(5f);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding after setNavigator lets the pager's scroll and selection events drive the
        // strip's indicator and title states.
        ViewPagerHelper.bind(mIndicator, mViewPage);

        if (PreceptsApplication.getNightMode()) {
            // In night mode the back button is dimmed to an alpha stored as a string resource.
            // parseFloat throws NumberFormatException if that string is not a number, which would
            // end onCreate with an exception.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
        }
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        finish();
    }

    /**
     * Inner, non-static class so it can read tabFragments. FragmentPagerAdapter keeps the
     * fragments it creates in the FragmentManager, so getItem is consulted only when a position
     * has no fragment there yet.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the first title string, and every other position, in practice only
            // 1, gets the second.
            if (position == 0) {
                return "举报账号";
            } else {
                return "已处理";
            }
        }
    }
}
