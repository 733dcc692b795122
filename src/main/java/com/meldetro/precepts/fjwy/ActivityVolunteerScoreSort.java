/*
 * Shows volunteer score rankings as two swipeable pages, today's and cumulative, under a fixed tab
 * strip. onCreate builds both ZqRefreshList subclasses itself, turns off load-more, starts their
 * first query at once and gives them to ScorePagerAdapter. The adapter attaches and detaches those
 * same two view instances as pages. The two list classes differ only in the URL they query and in
 * which ViewVolunteerActionCount method fills each row.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.VolunteerActionCount;
import com.meldetro.precepts.fjwy.view.ViewVolunteerActionCount;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class ActivityVolunteerScoreSort extends AppCompatActivity {
    
    @BindView(R.id.root)
    LinearLayout mRootView;
    @BindView(R.id.tl_tab)
    TabLayout mTabLayout;
    @BindView(R.id.list_container)
    ViewPager mViewPage;
    private TodayListView mTodayListView;
    private CumulativeListView mCumulativeListView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ActivityVolunteerScoreSort.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_score_sort);
        ButterKnife.bind(this);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_black_color),
                ContextCompat.getColor(this, R.color.color_text_color_theme));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, 
                R.color.color_text_color_theme));
        ViewCompat.setElevation(mTabLayout, UIutil.dip2px(5.0f));
        // Tabs are linked before the adapter is set and get built when setAdapter runs below.
        mTabLayout.setupWithViewPager(mViewPage);
        // Both lists are created and queried here, before the pager attaches them, so each page's
        // data starts loading as the screen opens whether or not it is ever shown.
        mCumulativeListView = new CumulativeListView(this);
        // Together with getQueryOldUrl returning null, this leaves each list with only its first
        // query.
        mCumulativeListView.setDisableGetMore();
        mCumulativeListView.hideDivider();
        mCumulativeListView.queryNewList();
        mTodayListView = new TodayListView(this);
        mTodayListView.setDisableGetMore();
        mTodayListView.hideDivider();
        mTodayListView.queryNewList();
        mViewPage.setAdapter(new ScorePagerAdapter());
        // With just two pages, a limit of two keeps both attached, so swiping between them does
        // not reach destroyItem.
        mViewPage.setOffscreenPageLimit(2);
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        finish();
    }

    private class TodayListView extends ZqRefreshList<VolunteerActionCount> {

        public TodayListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            return UrlConstants.getYigongListByTodayScoreSortedUrl();
        }

        /**
         * No older page is fetched; load-more is switched off for this list in onCreate.
         */
        @Override
        protected String getQueryOldUrl(VolunteerActionCount volunteerActionCount) {
            return null;
        }

        @Override
        protected List<VolunteerActionCount> parseResult(String result) {
            // Stays null when the response does not parse as a JSON array of VolunteerActionCount;
            // the stack trace is printed and null is returned.
            List<VolunteerActionCount> counts = null;
            try {
                counts = JSON.parseArray(result, VolunteerActionCount.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return counts;
        }

        @Override
        protected View getItemView(int i, VolunteerActionCount volunteerActionCount, View 
                view) {
            ViewVolunteerActionCount viewVolunteerActionCount;
            // A recycled row is reused by a plain cast, which relies on every row of this list
            // being a ViewVolunteerActionCount made just below.
            if (view != null) {
                viewVolunteerActionCount = (ViewVolunteerActionCount) view;
            } else {
                viewVolunteerActionCount = new ViewVolunteerActionCount(
                        ActivityVolunteerScoreSort.this);
            }
            // This list fills rows through updateToday, the cumulative one through update; both
            // pass the row position i.
            viewVolunteerActionCount.updateToday(volunteerActionCount, i);
            return viewVolunteerActionCount;
        }

        @Override
        protected int getInfoID(VolunteerActionCount volunteerActionCount) {
            return 0;
        }
    }

    /**
     * Same as TodayListView except for the cumulative ranking URL and the update call that fills
     * each row.
     */
    private class CumulativeListView extends ZqRefreshList<VolunteerActionCount> {
        public CumulativeListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            return UrlConstants.getYigongListByScoreSortedUrl();
        }

        @Override
        protected String getQueryOldUrl(VolunteerActionCount volunteerActionCount) {
            return null;
        }

        @Override
        protected List<VolunteerActionCount> parseResult(String result) {
            List<VolunteerActionCount> counts = null;
            try {
                counts = JSON.parseArray(result, VolunteerActionCount.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return counts;
        }

        @Override
        protected View getItemView(int i, VolunteerActionCount volunteerActionCount, View 
                view) {
            ViewVolunteerActionCount viewVolunteerActionCount;
            if (view != null) {
                viewVolunteerActionCount = (ViewVolunteerActionCount) view;
            } else {
                viewVolunteerActionCount = new ViewVolunteerActionCount(
                        ActivityVolunteerScoreSort.this);
            }
            viewVolunteerActionCount.update(volunteerActionCount, i);
            return viewVolunteerActionCount;
        }

        @Override
        protected int getInfoID(VolunteerActionCount volunteerActionCount) {
            return 0;
        }
    }

    private class ScorePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are keyed by the view itself, since instantiateItem returns the list it added.
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Position 0 is today's list and any other position the cumulative one, matching the
            // titles in getPageTitle.
            ZqRefreshList listView = position == 0 ? mTodayListView : mCumulativeListView;
            container.addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the list stays in its field with its loaded rows, and the
            // next instantiateItem adds that same instance back.
            container.removeView((View)object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "今天排名" : "累计排名";
        }
    }
}
