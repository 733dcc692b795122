/*
 * Shows a full-screen, swipeable gallery of image URLs that arrive in the launching intent, opened
 * at a chosen index. The static startActivity overloads turn a single URL or an array into a list
 * and launch the screen only when the policy check passes. In onCreate, initData reads the intent
 * extras first and initView then builds the pager adapter from that list. A page-change listener
 * keeps the "current / total" indicator in step with the pager, and the save button saves the URL
 * of the page being shown.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.PictureUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;
import com.meldetro.precepts.ui.widget.imageborwser.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePagerActivity extends BasicFragmentActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    /**
     * Starting page: taken from the intent extra, then replaced by the saved position when the
     * activity is recreated.
     */
    private int pagerPosition;
    private TextView indicator;
    /**
     * Null when the extra is absent; the adapter then reports zero pages.
     */
    List<String> urls;

    /**
     * Wraps one URL in a one-element list that opens at index 0.
     */
    public static void startActivity(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        startActivity(context, 0, urls);
    }

    public static void startActivity(Context context, int index, String[] urls) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, urls);
        startActivity(context, index, list);
    }

    /**
     * Returns without launching when check2AgreePolicy is false. The list is cast because
     * putStringArrayListExtra takes an ArrayList; both overloads above build one.
     */
    public static void startActivity(Context context, int index, List<String> urls) {
        if (!AppModeManager.getInstance().check2AgreePolicy(context)) {
            return;
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, (ArrayList<String>) urls);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIutil.setFullScreen(this);
        setContentView(R.layout.image_detail_pager);

        // initData must run before initView, because initView hands urls to the adapter.
        initData();
        initView();

        // A saved position wins over the intent index; for example, intent index 0 with a saved
        // value of 3 reopens page 3.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initShieldBtn();

        mPager = findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        indicator = findViewById(R.id.indicator);
        // The text starts as page 1 of the adapter count, for example "1" of 5; onPageSelected
        // below rewrites it whenever the page changes.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so index 2 of 5 pages is shown as 3 of 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });
        findViewById(R.id.btn_load_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager index is also the index into urls, because the adapter builds its
                // pages from this same list.
                String url = urls.get(mPager.getCurrentItem());
                PictureUtil.saveImage(ImagePagerActivity.this, url);
            }
        });
    }

    private void initShieldBtn() {
        // The shield button is shown and wired only for admins; for anyone else it keeps the
        // visibility set in the layout.
        if (LoginManager.getInstance().isAdmin()) {
            findViewById(R.id.btn_shield_pic).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_shield_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "屏蔽图片，url=" + urls.get(mPager.getCurrentItem());
                    Log.e("test", msg);
                }
            });
        }
    }

    private void initData() {
        // Defaults to index 0 when the extra is missing.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible page so that onCreate can restore it after recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Builds one ImageDetailFragment per URL. FragmentStatePagerAdapter saves and destroys
     * fragments for pages out of range, and mFragmentMap tracks only the fragments that currently
     * exist, keyed by position.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<String> fileList;
        private Map<Integer, ImageDetailFragment> mFragmentMap = new HashMap<>();

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            ImageDetailFragment fragment = ImageDetailFragment.getInstance(fileList.get(position));
            // getItem records each fragment under its position and destroyItem removes it, so
            // getFragment returns null for pages that are not currently alive.
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mFragmentMap.remove(position);
        }

        public ImageDetailFragment getFragment(int position) {
            return mFragmentMap.get(position);
        }
    }
}
