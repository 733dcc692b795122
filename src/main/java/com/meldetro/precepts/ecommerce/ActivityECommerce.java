/*
 * Shows goods categories as swipeable pages under a tab strip, with one CategoryGoodsList view per
 * category. onCreate binds the views, styles the status bar, and wires the pager adapter and tab
 * navigator. It then shows the category list cached in preferences and asks the server for the
 * current list. If the server's list differs in size, cid or name, it replaces the cache and the
 * pages are rebuilt. categoryList and goodsList are kept in the same order, and the adapter, tab
 * titles and long-press handler all index into them by position.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;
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

public class ActivityECommerce extends BasicActivity {
    /**
     * Intent extra naming the category to open first; reads as -1 when absent.
     */
    private final static String EXTRA_CATEGORY_ID = "extra_category_id";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<GoodsCategory> categoryList;
    private List<CategoryGoodsList> goodsList;
    private ContentAdapter adapter;
    private CommonNavigator navigator;
    /**
     * -1 means no start category; only values of 0 or more are searched for.
     */
    private int startCategoryId = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityECommerce.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on the page whose category cid equals categoryId, once the categories are
     * shown.
     */
    public static void start(Context context, int categoryId) {
        Intent intent = new Intent(context, ActivityECommerce.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce);
        ButterKnife.bind(this);
        startCategoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, -1);
        // In night mode only the back button is dimmed, by an alpha parsed from a string resource.
        // Otherwise, on API 23 and above, the status bar turns white with dark icons; the
        // light-status-bar flag and setStatusBarColor are both available at that level.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.WHITE);
            }
        }
        // The lists must exist before the adapter and navigator first ask for their sizes.
        goodsList = new ArrayList<>();
        categoryList = new ArrayList<>();
        adapter = new ContentAdapter();
        viewPager.setAdapter(adapter);
        navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the pager adapter, so tabs match pages after each
                // notifyDataSetChanged.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ActivityECommerce.this, R.color.color_text_black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ActivityECommerce.this, R.color.color_text_black));
                simplePagerTitleView.setTextSize(16f);
                simplePagerTitleView.setMinScale(0.8f);
                simplePagerTitleView.setPadding(UIutil.dip2px(5), 0, UIutil.dip2px(5), 0);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.getPaint().setFakeBoldText(false);
                // Tapping a tab switches the pager to that tab's page unless it is already shown.
                simplePagerTitleView.setOnClickListener(view -> {
                    if (viewPager.getCurrentItem() != index) {
                        viewPager.setCurrentItem(index);
                    }
                });
                // Long press opens that page's sort menu only for admins; for others, returning
                // false leaves the long press unhandled.
                simplePagerTitleView.setOnLongClickListener(view -> {
                    if (!LoginManager.getInstance().isAdmin()) {
                        return false;
                    }
                    goodsList.get(index).showSortMenu();
                    return true;
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIutil.dip2px(3));
                indicator.setColors(ContextCompat.getColor(ActivityECommerce.this, R.color.top_bar_bg));
                indicator.setRoundRadius(5);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Cached categories are shown first, so pages appear before the network answer comes back.
        loadLocalData();
        updateGoodsCategory();
    }


    private void loadLocalData() {
        // Swaps in the cached list; updateGoodsCategory later clears and refills whichever list
        // this set.
        categoryList = CommonPreferences.getInstance().getGoodsCategorylist();
        updateCategoryGoodsListUI();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_search)
    void clickSearch() {
        ActivitySearchGoods.start(this);
    }

    public void updateGoodsCategory() {
        // The request runs asynchronously; a failed request, unparsable data or a null parse
        // result leaves the current pages and cache as they are.
        Http.url("https://api.service.example/store/store/listGoodsCategory?").add("fortest", "on").enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            List<GoodsCategory> model = null;
            try {
                model = JSON.parseArray(result.data, GoodsCategory.class);
            } catch (Exception exception) {
                // DO NOTHING
            }
            if (model == null) {
                return;
            }
            // Rebuilds only on a real change, so an unchanged answer does not recreate the page
            // views.
            if (isCategoryChanged(model)) {
                categoryList.clear();
                categoryList.addAll(model);
                CommonPreferences.getInstance().setGoodsCategoryList(categoryList);
                updateCategoryGoodsListUI();
            }
        });
    }

    /**
     * Lists differ when their sizes differ, or when any position has a different cid or name.
     * Order counts: [1 A, 2 B] against [2 B, 1 A] is a change.
     */
    private boolean isCategoryChanged(List<GoodsCategory> originList) {
        if (originList.size() != categoryList.size()) {
            return true;
        }
        for (int i = 0; i < categoryList.size(); i++) {
            GoodsCategory a = categoryList.get(i);
            GoodsCategory b = originList.get(i);
            if (b.cid != a.cid || !TextUtils.equals(b.name, a.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates one page view per category in category order, then sets the adapter again so the
     * pager drops the old views.
     */
    private void updateCategoryGoodsListUI() {
        goodsList.clear();
        for (GoodsCategory category : categoryList) {
            goodsList.add(new CategoryGoodsList(this, category.cid));
        }
        viewPager.setAdapter(adapter);
        // Keeps every page except the current one alive offscreen: 5 categories give a limit of 4,
        // while 0 or 1 category still gives the minimum of 1.
        viewPager.setOffscreenPageLimit(Math.max(1, goodsList.size() - 1));
        navigator.notifyDataSetChanged();
        // Runs after every rebuild, so the start category is looked up again when the server list
        // replaces the cache.
        check2StartCategory();
    }

    private void check2StartCategory() {
        try {
            if (startCategoryId < 0) {
                return;
            }
            int index = -1;
            for (int i = 0; i < categoryList.size(); i++) {
                GoodsCategory category = categoryList.get(i);
                if (category.cid == startCategoryId) {
                    index = i;
                    break;
                }
            }
            // Not found gives -1 and the first category gives 0; in both cases the method returns
            // without moving the pager.
            if (index <= 0) {
                return;
            }
            viewPager.setCurrentItem(index, true);
        } catch (Exception e) {
            // DO NOTHING
        }
    }

    /**
     * Serves the page views already built in goodsList, adding each to the container when asked
     * and removing it on destroy; each view is its own page key.
     */
    private class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Relies on goodsList having an entry for every category position.
            View view = goodsList.get(position);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
