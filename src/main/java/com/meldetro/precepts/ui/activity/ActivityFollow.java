/*
 * Shows one user's follow and follower lists as two pages of a ViewPager, each with a tab label
 * above it. Tab taps move the pager and page changes mark the tabs, so the two stay in step. The
 * opening page comes from the intent.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.fragment.FragmentFollow;
import com.meldetro.precepts.ui.fragment.FragmentFollower;

/**
 * One user's follow list (page 0) and follower list (page 1), switched by two tabs or by swiping.
 */
public class ActivityFollow extends BasicActivity {
    private static final String EXTRA_UNID = "extra_unid";
    private static final String EXTRA_SHOW_FOLLOWER = "extra_show_follower";

    private ViewPager mViewPager;
    private TextView mTabFollow, mTabFollower;

    public static void startActivity(Context context, int unid) {
        // Passing false opens the follow page, while startActivityShowFollower passes true for the
        // follower page.
        start(context, unid, false);
    }

    public static void startActivityShowFollower(Context context, int unid) {
        start(context, unid, true);
    }

    private static void start(Context context, int unid, boolean showFollower) {
        Intent intent = new Intent(context, ActivityFollow.class);
        intent.putExtra(EXTRA_UNID, unid);
        intent.putExtra(EXTRA_SHOW_FOLLOWER, showFollower);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);

        int unid = getIntent().getIntExtra(EXTRA_UNID, 0);
        // Both fragments are built once for the user id, which is 0 if the extra is missing, and
        // the adapter hands back these same instances by position.
        final Fragment[] pages = {FragmentFollow.newFragment(unid), FragmentFollower.newFragment(unid)};

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mTabFollow = findViewById(R.id.tv_tab_follow);
        mTabFollower = findViewById(R.id.tv_tab_follower);
        // These lambdas read mViewPager only when tapped, which is after it is assigned below.
        mTabFollow.setOnClickListener(v -> mViewPager.setCurrentItem(0));
        mTabFollower.setOnClickListener(v -> mViewPager.setCurrentItem(1));

        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        // True gives page 1, the follower list; false or a missing extra gives page 0.
        int page = getIntent().getBooleanExtra(EXTRA_SHOW_FOLLOWER, false) ? 1 : 0;
        mViewPager.setCurrentItem(page);
        // Called directly because selecting page 0, which is already current, fires no page
        // change, and the tabs would otherwise start unmarked.
        updateTabs(page);
    }

    private void updateTabs(int position) {
        // Positions 0 and 1 each mark exactly one tab.
        mTabFollow.setSelected(position == 0);
        mTabFollower.setSelected(position == 1);
    }
}
