/*
 * Shows an ad-management screen with five swipeable tabs, each holding a list view built up front:
 * four InterstitialAdsList instances filtered by the showable values "all", "wait", "off" and
 * "on", plus a ReportedAdList. onCreate binds views, builds the titles and views as two
 * index-matched lists and applies the starting sort key. It then hands both lists to a
 * PagerAdapter wired to the TabLayout. Tapping the order label cycles through five sort keys and
 * pushes the current one to the four filtered lists, while back finishes the screen and search
 * opens the search activity.
 */
package com.meldetro.precepts.advert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.search.ActivitySearchAd;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdvertisingManagement extends BasicActivity{
    /**
     * Indices into ORDER_PARAMS; changeOrder relies on them running from 0 to 4, with
     * ORDER_PULL_NUM as the last.
     */
    private static int ORDER_ID = 0;
    private static int ORDER_LAST_PULL = 1;
    private static int ORDER_LAST_SHOW = 2;
    private static int ORDER_SHOW_NUM = 3;
    private static int ORDER_PULL_NUM = 4;
    /**
     * Sort keys shown on the order label and passed to the lists; position i matches ORDER_* value
     * i.
     */
    private static String[] ORDER_PARAMS = new String[]{
            "id", "last_pull_at", "last_show_at", "show_num", "pull_num"};

    /**
     * Tab titles, index-matched with adsList so that pager position n shows title n over view n.
     */
    private List<String> titleList;
    private List<View> adsList;
    private ContentAdapter adapter;
    private InterstitialAdsList mListAll;
    private InterstitialAdsList mListWait;
    private InterstitialAdsList mListBlack;
    private InterstitialAdsList mListWhite;
    private ReportedAdList mListReported;
    /**
     * Index of the current sort key in ORDER_PARAMS, starting at 0, which is "id".
     */
    private int mOrder = ORDER_ID;
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.tv_order) TextView tvOrder;
    @BindView(R.id.btn_search) ImageButton btnSearch;

    public static void start(Context context){
        context.startActivity(new Intent(context, ActivityAdvertisingManagement.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advertising_management);
        // Binding must happen before btnBack, tvTitle and tvOrder are used below, or those fields
        // are still null.
        ButterKnife.bind(this);

        if (PreceptsApplication.getNightMode()){
            // The string resource must parse as a float, otherwise Float.parseFloat throws and
            // onCreate fails.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
        }

        titleList = new ArrayList<>();
        adsList = new ArrayList<>();

        // Titles are added in the same order as the views in adsList below; reordering one list
        // without the other mislabels the tabs.
        titleList.add("所有广告");
        titleList.add("等待审核");
        titleList.add("黑名单");
        titleList.add("白名单");
        titleList.add("举报");

        // Each list gets its showable filter right after construction; the filters line up by
        // position with the titles above.
        mListAll = new InterstitialAdsList(this);
            mListAll.setShowable("all");
        mListWait = new InterstitialAdsList(this);
            mListWait.setShowable("wait");
        mListBlack = new InterstitialAdsList(this);
            mListBlack.setShowable("off");
        mListWhite = new InterstitialAdsList(this);
            mListWhite.setShowable("on");
        mListReported = new ReportedAdList(this);

        adsList.add(mListAll);
        adsList.add(mListWait);
        adsList.add(mListBlack);
        adsList.add(mListWhite);
        adsList.add(mListReported);

        // Runs only after all four filtered lists exist, because setOrder pushes the key into
        // them; it also sets the label text to "id".
        setOrder(ORDER_PARAMS[ORDER_ID]);

        ViewCompat.setElevation(tabLayout, UIutil.dip2px(5));
        adapter = new ContentAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With five pages the limit is 4, so every page stays attached once created and the shared
        // views are not removed and re-added while swiping.
        viewPager.setOffscreenPageLimit(adsList.size() - 1);
    }

    /**
     * Serves the views built in onCreate instead of inflating new ones; instantiateItem attaches
     * the stored view and returns that same view as the page key, so isViewFromObject can compare
     * by identity.
     */
    private class ContentAdapter extends PagerAdapter{
        @Override
        public int getCount(){
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position){
            return titleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            View view = adsList.get(position);
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // Only detaches the view; the list object stays in adsList and is attached again on
            // the next instantiateItem for that position.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object){
            return view == object;
        }
    }

    /**
     * Advances to the next sort key and wraps after the last. From 4 (pull_num), 4+1=5 exceeds
     * ORDER_PULL_NUM, and 5-5 gives 0, so the key returns to "id".
     */
    private String changeOrder(){
        mOrder++;
        if (mOrder > ORDER_PULL_NUM){
            mOrder -= 5;
        }
        return ORDER_PARAMS[mOrder];
    }

    ////////////////  event  ////////////////

    @OnClick(R.id.btn_back) void clickBack(){
        finish();
    }

    @OnClick(R.id.btn_search) void clickSearch(){
        ActivitySearchAd.start(this);
    }

    /**
     * Updates the label and the four InterstitialAdsList instances; mListReported is not given a
     * sort key.
     */
    private void setOrder(String order){
        tvOrder.setText(order);
        mListAll.setOrder(order);
        mListWhite.setOrder(order);
        mListWait.setOrder(order);
        mListBlack.setOrder(order);
    }

    /**
     * Each tap moves one step through id, last_pull_at, last_show_at, show_num, pull_num and back
     * to id.
     */
    @OnClick(R.id.tv_order) void clickOrder(){
        String order = changeOrder();
        setOrder(order);
    }
}
