/*
 * Shows special-column lists in a ViewPager with a MagicIndicator tab strip above it. Page 0 is
 * the newest list. Page 1, the hot list, exists only when the server setting
 * "show_column_hot_articles" is true. initView builds the list views, the adapter and the tab
 * navigator, and opens on the hot page when it exists. onCreate then checks the launch flag, which
 * can move the pager back to the newest page and refresh it. The adapter adds and removes the two
 * prebuilt list views instead of creating new ones.
 */
package com.meldetro.precepts.creation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ActivityColumn extends BasicActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.magic_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private static final String EXTRA_SHOW_NEW_PAGE = "extra_show_new_page";
    /**
     * Read once in onCreate; page count, tab count and the start page all depend on it.
     */
    private boolean supportHotList;
    private SpecialColumnList newestList;
    /**
     * Stays null when the hot page is not supported.
     */
    private SpecialColumnList hotList;
    private ContentAdapter adapter;
    private CommonNavigator mCommonNavigator;

    /**
     * showNew asks for the newest page; it only changes anything when the hot page exists.
     */
    public static void startActivity(Context context, boolean showNew) {
        Intent intent = new Intent(context, ActivityColumn.class);
        intent.putExtra(EXTRA_SHOW_NEW_PAGE, showNew);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        // Must be read before initView, which decides from it whether to build the hot list and
        // which page to open.
        supportHotList = ServCfg.getBool("show_column_hot_articles", false);
        // Binding has to come before initView, which uses btnBack, viewPager and mIndicator.
        ButterKnife.bind(this);
        initView();
        boolean showNew  = getIntent().getBooleanExtra(EXTRA_SHOW_NEW_PAGE, false);
        // initView opens on the hot page when it exists, so this switches back to page 0 and
        // refreshes it; with one page, newest is already shown.
        if (showNew && supportHotList) {
            viewPager.setCurrentItem(0);
            newestList.refresh();
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    private void initView() {
        if (PreceptsApplication.getNightMode()) {
            // In night mode the back button is dimmed by the alpha value kept in a string
            // resource.
            String alpha = getResources().getString(R.string.control_alpha);
            float alphaVal = Float.parseFloat(alpha);
            btnBack.setAlpha(alphaVal);
        }
        newestList = new SpecialColumnList(this, SpecialColumnList.NEWEST);
        if (supportHotList) {
            hotList = new SpecialColumnList(this, SpecialColumnList.HOT);
            // A limit of 2 keeps both pages attached, so switching tabs does not remove and re-add
            // the list views.
            viewPager.setOffscreenPageLimit(2);
        }
        adapter = new ContentAdapter();
        viewPager.setAdapter(adapter);
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the adapter, so the strip has one or two tabs.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ActivityColumn.this, R.color.color_text_white));
                // Normal and selected text use the same white color.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ActivityColumn.this, R.color.color_text_white));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab already shown does nothing.
                        if (viewPager.getCurrentItem() != index) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(UIutil.dip2px(45));
                indicator.setLineHeight(UIutil.dip2px(3));
                indicator.setColors(ContextCompat.getColor(ActivityColumn.this, R.color.color_text_white));
                indicator.setRoundRadius(5);
                // MODE_EXACTLY draws the underline at the fixed 45 dp width set above.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        mIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mIndicator, viewPager);

        if (supportHotList) {
            // With two pages the screen opens on the hot list (index 1).
            viewPager.setCurrentItem(1);
        }
    }

    private class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return supportHotList ? 2 : 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // Position 1 shows hotList when it exists; any other case falls back to newestList.
            if (position == 1 && hotList != null) {
                view = hotList;
            } else {
                view = newestList;
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The view itself is the page key, which isViewFromObject compares by identity.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled "最新" (newest); every other position is titled "热门" (hot).
            return position == 0 ? "最新" : "热门";
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
