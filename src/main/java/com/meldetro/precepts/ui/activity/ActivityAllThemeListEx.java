/*
 * Hosts three tabs, all themes plus two comment lists, in a ViewPager kept in step with a
 * RadioGroup. Swiping to a page checks the radio button at the same child index, and checking a
 * button moves the pager to the matching page. The RadioGroup's child order must therefore match
 * the fragment order in tabFragments. The pager adapter only returns the fragments already built
 * in that list.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.fragment.FragmentAllCComment;
import com.meldetro.precepts.ui.fragment.FragmentAllComment;
import com.meldetro.precepts.ui.fragment.FragmentAllTheme;

import java.util.ArrayList;
import java.util.List;

public class ActivityAllThemeListEx extends BasicActivity implements View.OnClickListener {

    private ViewPager mContentVp;
    private ContentPagerAdapter contentAdapter;
    private List<Fragment> tabFragments;
    private RadioGroup mRadioGroup;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityAllThemeListEx.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_thread);
        init();
    }

    private void init() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        // The order here fixes page indices 0, 1 and 2, which both the radio switch and
        // onPageSelected depend on.
        tabFragments = new ArrayList<>();
        tabFragments.add(new FragmentAllTheme());
        tabFragments.add(new FragmentAllComment());
        tabFragments.add(new FragmentAllCComment());
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp = (ViewPager) findViewById(R.id.vp_content);
        mContentVp.setAdapter(contentAdapter);
        // onPageSelected reads mRadioGroup, which is assigned a few lines below, so this relies on
        // no page being selected before init finishes.
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index picks the RadioGroup child at the same position, so every child
                // must be a tab button. Checking it fires onCheckedChanged, which sets the same
                // page on the pager again.
                int idx = mRadioGroup.getChildAt(i).getId();
                mRadioGroup.check(idx);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id not listed here leaves the current page unchanged.
                switch (i) {
                    case R.id.radioTheme:
                        mContentVp.setCurrentItem(0);
                        break;
                    case R.id.radioComment:
                        mContentVp.setCurrentItem(1);
                        break;
                    case R.id.radioCComment:
                        mContentVp.setCurrentItem(2);
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * getItem hands back fragments from tabFragments instead of creating new ones, so the page
     * count and order always match that list.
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
    }
}
