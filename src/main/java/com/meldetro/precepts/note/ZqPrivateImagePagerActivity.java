/*
 * Full-screen pager over a list of image URLs, opened through startActivity with a starting index.
 * onCreate reads the extras and builds an adapter that creates one ZqPrivateImageDetailFragment
 * per URL. It then moves to the saved position after recreation, or to the given index otherwise.
 * An indicator shows the page number out of the total. The save button signs the current URL
 * through OSSManager and hands the signed URL to PictureUtil.saveImage.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PictureUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;
import com.meldetro.precepts.ui.widget.imageborwser.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZqPrivateImagePagerActivity extends BasicFragmentActivity {
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_URLS = "image_urls";

    private TextView indicator;
    private HackyViewPager pager;
    private int position;
    private List<String> imageUrls;
    private ImagePagerAdapter adapter;

    public static void startActivity(Context context, int index, List<String> imageUrls) {
        Intent intent = new Intent(context, ZqPrivateImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException.
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, (ArrayList<String>) imageUrls);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIutil.setFullScreen(this);
        setContentView(R.layout.image_detail_pager);

        // initData must run before initView, because the adapter is built from imageUrls. The
        // saved position is read after both and overrides the intent's index.
        initData();
        initView();
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }

        pager.setCurrentItem(position);
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        pager = findViewById(R.id.pager);
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        indicator = findViewById(R.id.indicator);
        // The indicator starts at page 1. If onCreate then moves to another page, onPageSelected
        // rewrites it; for example, index 2 of five URLs gives a text formatted with 3 and 5.
        String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        findViewById(R.id.btn_load_pic).setOnClickListener(v -> {
            // The URL comes from the page being shown. Saving happens only if signing succeeds,
            // and it uses the signed URL, not the stored one.
            String url = imageUrls.get(pager.getCurrentItem());
            OSSManager.getInstance().signUrl(url, (originalUrl, signedUrl) ->
                    PictureUtil.saveImage(ZqPrivateImagePagerActivity.this, signedUrl));
        });
    }

    private void initData() {
        position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tracks only fragments that are still alive: getItem adds them by position and
         * destroyItem removes them, so getFragment returns null for pages the state adapter has
         * released.
         */
        private Map<Integer, ZqPrivateImageDetailFragment> fragmentMap = new HashMap<>();
        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing extra leaves the list null, which counts as zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            ZqPrivateImageDetailFragment fragment = ZqPrivateImageDetailFragment.getInstance(url);
            fragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentMap.remove(position);
        }

        public ZqPrivateImageDetailFragment getFragment(int key) {
            return fragmentMap.get(key);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current page lets onCreate restore it after recreation instead of going back
        // to the intent's index.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }
}
