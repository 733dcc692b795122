/*
 * Shows marketing activity cards in a looping pager with dot indicators and optional timed
 * scrolling. With two or more items the adapter reports Integer.MAX_VALUE pages and the pager
 * starts in the middle; getPagePosition folds any raw position back to an index into infoList, and
 * that index drives both the card content and the indicator. Auto-scroll is a Handler message sent
 * six seconds ahead, cancelled and rescheduled on touch, scroll-state, attach, detach, visibility
 * and list changes. Cards the pager removes go into itemList and are reused for new pages.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class MarketActivityBanner extends ConstraintLayout implements ViewPager.OnPageChangeListener {


    @BindView(R.id.view_content_area)
    View viewArea;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    private final ViewPagerAdapter adapter;
    private List<MarketActivityInfo> infoList;
    /**
     * Pool of cards the pager has removed; instantiateItem takes from here before creating a new
     * card.
     */
    private final LinkedList<MarketActivityCard> itemList;
    private final CircleNavigator navigator;

    /**
     * True between a touch down and its up or cancel; while true, auto-scroll is never scheduled.
     */
    private boolean inTouch = false;
    /**
     * Set only by enableAutoScroll; while false, check2StartAutoScroll schedules nothing.
     */
    private boolean autoScroll = false;

    public MarketActivityBanner(Context context) {
        super(context);
        View.inflate(context, R.layout.layout_market_activity_banner, this);
        ButterKnife.bind(this);
        infoList = new ArrayList<>();
        itemList = new LinkedList<>();

        //指示点样式
        navigator = new CircleNavigator(context);
        navigator.setCircleColor(getResources().getColor(R.color.color_white));
        navigator.setRadius(12); //圆点半径
        navigator.setCircleSpacing(24); //圆点之间间距
        navigator.setFollowTouch(true);
        navigator.setTouchable(false);//圆点不响应点击
        indicator.setNavigator(navigator);

        //ViewPager
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 是否支持自动滚动
     *
     * @param bEnable 是否生效
     */
    public final void enableAutoScroll(boolean bEnable) {
        // The flag is stored first because check2StartAutoScroll reads it.
        this.autoScroll = bEnable;
        if (bEnable) {
            check2StartAutoScroll();
        } else {
            cancelAutoScroll();
        }
    }

    /**
     * 更新列表
     */
    public final void update(List<MarketActivityInfo> list) {
        cancelAutoScroll();  //不管怎样，先取消定时器
        infoList.clear();
        if (list != null && !list.isEmpty()) {
            infoList.addAll(list);
        }
        updateContentHeight();
        // Every page is rebuilt here, since getItemPosition returns POSITION_NONE.
        adapter.notifyDataSetChanged();
        if (!infoList.isEmpty()) {
            // With several items this lands in the middle of the huge page range, leaving room to
            // swipe far in both directions.
            int startPosition = getFirstPagePosition();
            viewPager.setCurrentItem(startPosition, false);
        }
        resetIndicator();
        check2StartAutoScroll();
    }

    /**
     * 当前列表是否为空
     */
    public boolean isEmpty() {
        return infoList.isEmpty();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching restarts the timer and detaching cancels it, so no message stays pending for a
        // banner that is out of a window.
        check2StartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAutoScroll();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window stops the timer; becoming visible again restarts the full delay.
        if (visibility == VISIBLE) {
            check2StartAutoScroll();
        } else {
            cancelAutoScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Touches are seen here before any child gets them, so a swipe anywhere pauses
        // auto-scroll, and lifting the finger restarts the delay from zero.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                inTouch = true;
                cancelAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inTouch = false;
                check2StartAutoScroll();
                break;
        }
        // The event is still passed on unchanged, so the pager handles the swipe as usual.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 更新内容区域高度
     */
    private void updateContentHeight() {
        // An empty list hides the content area, pager and indicator together; any items show all
        // three.
        if (infoList.isEmpty()) {
            viewArea.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
        } else {
            viewArea.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
            indicator.setVisibility(VISIBLE);
        }
    }

    private int getFirstPagePosition() {
        if (infoList.size() <= 1) {
            return 0;
        } else {
            // Integer.MAX_VALUE / 2 is 1073741823, the middle of the page range.
            return Integer.MAX_VALUE / 2;
        }
    }

    /**
     * Maps a raw pager position to an index into infoList by its distance from the start position,
     * wrapping in both directions. With three items and start 1073741823: position 1073741825
     * gives 2 % 3 = 2; position 1073741822 gives n = 1, so page 3 - 1 = 2; position 1073741820
     * gives n = 0 and page 3, which is folded to 0.
     */
    private int getPagePosition(int position) {
        if (infoList.size() <= 1) {
            return 0;
        }
        int startPosition = getFirstPagePosition();
        int count = infoList.size();
        if (position >= startPosition) {
            return (position - startPosition) % count;
        } else {
            int n = (startPosition - position) % count;
            int page = count - n;
            page = (page == count) ? 0 : page;
            return page;
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No items give no pages and one item gives a single page that does not loop.
            // Otherwise the near-endless count lets the banner loop.
            if (infoList.isEmpty()) {
                return 0;
            } else if (infoList.size() == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MarketActivityCard itemView;
            if (itemList.isEmpty()) {
                itemView = new MarketActivityCard(container.getContext());
            } else {
                // Reuses a card the pager removed earlier; update below refills it with this
                // position's item.
                itemView = itemList.removeFirst();
            }
            itemView.setBackgroundColor(container.getContext().getResources().getColor(R.color.color_white));
            int pagePosition = getPagePosition(position);
            MarketActivityInfo info = infoList.get(pagePosition);
            container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.update(info);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removed cards go back into the pool for the next instantiateItem.
            itemList.add((MarketActivityCard) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be rebuilt after notifyDataSetChanged, so reused cards never
            // keep data from the previous list.
            return POSITION_NONE;
        }
    }

    /**
     * Sizes the dots to the list and reattaches the navigator so the new count is drawn. With
     * several items it also moves the indicator to the first dot, matching the start position,
     * which maps to index 0.
     */
    private void resetIndicator() {
        if (infoList.size() <= 1) {
            // With zero or one item there is nothing to page between, so the dots are hidden.
            indicator.setVisibility(GONE);
            navigator.setCircleCount(0);
            navigator.notifyDataSetChanged();
            indicator.setNavigator(navigator);
        } else {
            indicator.setVisibility(VISIBLE);
            navigator.setCircleCount(infoList.size());
            navigator.notifyDataSetChanged();
            indicator.setNavigator(navigator);
            indicator.onPageScrolled(0, 0, 0);
            indicator.onPageSelected(0);
        }
    }

    private void check2StartAutoScroll() {
        //不管怎么样，先取消定时器
        cancelAutoScroll();

        //需要启动自动滚动，开始循环
        if (autoScroll && !inTouch && infoList.size() > 1) {
            // What 0 is the only message handleMessage acts on; it fires after 6000 ms.
            handler.sendEmptyMessageDelayed(0, 6000);
        }
    }

    private void cancelAutoScroll() {
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 滚动到下一页
     */
    private void scroll2NextPage() {
        int nextItem = viewPager.getCurrentItem() + 1;
        // The move stops at the last page the adapter reports instead of going past it.
        if (nextItem < adapter.getCount()) {
            viewPager.setCurrentItem(nextItem, true);
        }
        // Chains the next tick, so scrolling repeats every six seconds until something cancels it.
        check2StartAutoScroll(); //重新开启
    }

    /**
     * Built without a looper argument, this Handler uses the looper of the thread that creates the
     * banner, so scroll2NextPage runs on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                scroll2NextPage();
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator gets the folded index, not the raw position, so it stays within the dot
        // count of infoList.
        int pagePosition = getPagePosition(position);
        indicator.onPageScrolled(pagePosition, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
        // A drag or settle in progress cancels the timer; the full six seconds start again once
        // the pager is idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            check2StartAutoScroll();
        } else {
            cancelAutoScroll();
        }
    }
}
