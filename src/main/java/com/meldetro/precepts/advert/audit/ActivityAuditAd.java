/*
 * Shows four ad-audit lists as ViewPager tabs, each an AuditAdList built with fixed filter
 * arguments, plus a text button that cycles the sort field for all lists together. titleList and
 * adsList are paired by index. The adapter counts titles but takes views from adsList, so both
 * lists must stay the same length.
 */
package com.meldetro.precepts.advert.audit;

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
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityAuditAd extends BasicActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_order)
    TextView tvOrder;

    private List<String> titleList;
    private List<AuditAdList> adsList;
    private ContentAdapter adapter;

    /**
     * Each ORDER_ constant indexes this array. Its entry is both shown on tvOrder and passed to
     * every list's setOrder.
     */
    private static String[] ORDER_PARAMS = {"id", "last_pull_at", "last_show_at", "show_num", "pull_num"};
    private static int ORDER_ID = 0;
    private static int ORDER_LAST_PULL = 1;
    private static int ORDER_LAST_SHOW = 2;
    private static int ORDER_SHOW_NUM = 3;
    private static int ORDER_PULL_NUM = 4;

    private int mOrder = ORDER_PULL_NUM;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityAuditAd.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_ad);
        ButterKnife.bind(this);
        // In night mode the back button and title are dimmed by an alpha parsed from a string
        // resource, which must hold a number or parseFloat throws.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
        }
        titleList = new ArrayList<>();
        adsList = new ArrayList<>();
        titleList.add("待审核");
        titleList.add("所有未审");
        titleList.add("已屏蔽");
        titleList.add("已通过");
        adsList.add(new AuditAdList(this, "off", "all", true));
        adsList.add(new AuditAdList(this, "off", "all", false));
        adsList.add(new AuditAdList(this, "on", "off", false));
        adsList.add(new AuditAdList(this, "on", "on", false));

        ViewCompat.setElevation(tabLayout, UIutil.dip2px(5));
        // Every list gets the initial sort, pull count, before the pager is set up.
        setOrder(ORDER_PARAMS[ORDER_PULL_NUM]);
        adapter = new ContentAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of size minus one keeps all four pages attached, so destroyItem is not reached
        // for them while swiping.
        viewPager.setOffscreenPageLimit(adsList.size() - 1);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_order)
    void clickOrder() {
        String params = changeOrder();
        setOrder(params);
    }

    /**
     * Advances one step and wraps past the last index, e.g. 4 becomes 5 and then 0, so repeated
     * taps cycle through all five fields.
     */
    private String changeOrder() {
        ++mOrder;
        if (mOrder > ORDER_PULL_NUM) {
            mOrder -= 5;
        }
        return ORDER_PARAMS[mOrder];
    }

    private void setOrder(String params) {
        tvOrder.setText(params);
        for (AuditAdList audit : adsList) {
            audit.setOrder(params);
        }
    }

    /**
     * Pages are the existing list views, not new ones. instantiateItem attaches the stored view
     * and returns it as its own key, which isViewFromObject matches by identity.
     */
    private class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = adsList.get(position);
            container.addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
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
