/*
 * Shows a swipeable row of images with a "current/total" label. update replaces the URL list, and
 * the inner adapter builds one image view per page on demand. The page listener rewrites the label
 * each time a page is selected. The adapter reads the same images list this view owns, so that
 * list should change only through update, which then notifies the adapter.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品预览，查看商品详情的顶部图片部分
 */
public class GoodsPreview extends ConstraintLayout implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    /**
     * Shared with the adapter; it is cleared and refilled in place, never replaced.
     */
    private List<String> images;
    private MyPagerAdater adater;

    public GoodsPreview(Context context) {
        this(context, null);
    }

    public GoodsPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_goods_preview, this);
        ButterKnife.bind(this);
        images = new ArrayList<>();
        adater = new MyPagerAdater();
        viewPager.setAdapter(adater);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * A null or empty list leaves no pages. After the adapter is notified, the pager jumps back to
     * the first page without animation and the label resets to page 1.
     */
    public void update(List<String> list) {
        images.clear();
        if (list != null && !list.isEmpty()) {
            images.addAll(list);
        }
        adater.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        tvIndex.setText(String.format("%d/%d", 1, images.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so selecting the third of five images (position 2) shows "3/5".
        tvIndex.setText(String.format("%d/%d", position + 1, images.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class MyPagerAdater extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh image view is made for every page and removed again in destroyItem; nothing
            // is reused.
            ZqDraweeView imgView = new ZqDraweeView(container.getContext());
            container.addView(imgView);
            imgView.displayImgMathParent(images.get(position));
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the image list changes.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by the view itself, because instantiateItem returns the view it
            // added to the container.
            return view == o;
        }
    }
}
