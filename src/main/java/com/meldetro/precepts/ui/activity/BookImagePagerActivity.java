/*
 * Shows a book's images in a swipeable pager, with one fragment per image, a "page of total"
 * indicator and a button that saves the current image. Callers launch it through startActivity,
 * which packs the book id, start index and URL list into the intent. In onCreate, initData reads
 * these back before initView builds the adapter from the list. The adapter turns each URL into a
 * local path through BookDownloadManager and passes that path to ImageDetailFragment. The current
 * page is saved in onSaveInstanceState and, after recreation, takes the place of the intent's
 * start index.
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
import com.meldetro.precepts.commons.PictureUtil;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;
import com.meldetro.precepts.ui.widget.imageborwser.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookImagePagerActivity extends BasicFragmentActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS= "image_urls";
    public static final String EXTRA_BOOK_ID = "book_id";

    private static final String STATE_POSITION = "STATE_POSITION";


	private HackyViewPager mPager;
	private ImagePagerAdapter mAdapter;
	private int pagerPosition;

    private int mBid;

    private TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

        // This must run before initView, because the adapter and the save button both read urls
        // and mBid.
        initData();

		initView();

		// A saved position overrides the intent index, so a recreated screen returns to the page
		// the user was viewing.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// When the position is not 0, this page change fires onPageSelected, which corrects the "1
		// of n" text set in initView.
		mPager.setCurrentItem(pagerPosition);
	}


    private void initView() {
        mPager = findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(
                getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        indicator = findViewById(R.id.indicator);
        String text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                // position is zero-based and shown one-based. For example, with 5 images, page index 0
                // shows as 1 of 5.
                String text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });

        findViewById(R.id.btn_load_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager shows the URLs in list order, so the current item index is also the
                // index into urls.
                String url = urls.get(mPager.getCurrentItem());
                PictureUtil.saveBookImage(BookImagePagerActivity.this, mBid, url);
            }
        });
    }

    List<String> urls;
    private void initData() {
        // A missing book id or index defaults to 0. A missing URL list leaves urls null, and
        // getCount then reports zero pages.
        mBid = getIntent().getIntExtra(EXTRA_BOOK_ID, 0);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
    }


    @Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

    public static void startActivity(Context context, int bid, int index, List<String> urls) {
        Intent intent = new Intent(context, BookImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        intent.putExtra(EXTRA_BOOK_ID, bid);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, (ArrayList<String>) urls);
        context.startActivity(intent);
    }

    /**
     * FragmentStatePagerAdapter creates fragments on demand and destroys pages that scroll away.
     * mFragmentMap holds only the fragments that currently exist, keyed by page position.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<String> fileList;

        private Map<Integer, ImageDetailFragment> mFragmentMap;

		public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
			super(fm);
			this.fileList = fileList;
            mFragmentMap = new HashMap<>();
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
            String url = fileList.get(position);

            // The fragment receives the path that BookDownloadManager gives for this book and URL,
            // not the raw URL.
            ImageDetailFragment fragment = ImageDetailFragment.getInstance(BookDownloadManager.getInstance().getImagePath(mBid, url));
            mFragmentMap.put(position, fragment);
            return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
            // Dropping the entry keeps getFragment from returning a destroyed fragment; it returns
            // null for any position not currently held.
            mFragmentMap.remove(position);
		}

        public ImageDetailFragment getFragment(int position) {
            return mFragmentMap.get(position);
        }

	}

}
