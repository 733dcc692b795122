/*
 * Shows recommended mottos as a vertical gallery that snaps to one card at a time, with
 * pull-to-refresh and automatic paging. The constructor wires the refresh layout, a snapping
 * linear layout manager, edge decoration, the adapter and the page transformer, then starts a
 * refresh. Every scroll or layout change reapplies the scale and offset to the visible cards and
 * checks whether the trailing loading item is on screen. The request code and the adapter share
 * mottoList and page. The loading card's state decides whether another page may be requested.
 */
package com.meldetro.precepts.motto.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.motto.MottoCard;
import com.meldetro.precepts.motto.MottoDataManager;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MottoCardList extends ConstraintLayout {

    /**
     * Both views are null until ButterKnife.bind fills them through MottoCardList_ViewBinding.
     */
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private PageTransformer pageTransformer;
    private ItemDecoration itemDecoration;
    private Adapter adapter;
    /**
     * Starts as a detached card made in the constructor. It is replaced by the card inside the
     * loading item once the adapter creates that holder, so later state updates show on screen.
     */
    private MottoLoadingCard loadingCard;
    private List<MottoInfo> mottoList;
    /**
     * Number of the last page that was appended. A refresh resets it to 1.
     */
    private int page = 1;

    public MottoCardList(Context context) {
        this(context, null);
    }

    public MottoCardList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoCardList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_motto_card_list, this);
        // Must run after inflate so the ids resolve, and before refreshLayout or recyclerView is
        // used.
        ButterKnife.bind(this);

        mottoList = new ArrayList<>();

        loadingCard = new MottoLoadingCard(context);
        loadingCard.setOnRetryListener(v -> loadMore());

        refreshLayout.setOnRefreshListener(this::refresh);

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Makes each fling settle with a single card centred, which gives the one-card-per-page
        // feel.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        itemDecoration = new ItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        pageTransformer = new PageTransformer();
        // Layout changes also reapply the transform, so cards are scaled before the user scrolls.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            PageTransformerHelper.onScrolled(recyclerView, pageTransformer);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                PageTransformerHelper.onScrolled(recyclerView, pageTransformer);
                check2LoadMore();
            }
        });

        // Initial load of page 1.
        refresh();
    }

    private void check2LoadMore() {
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        // itemCount above 1 means at least one card exists besides the loading item. The last
        // visible index equal to itemCount - 1 means the loading item is showing. With 10 mottos,
        // itemCount is 11, and a load starts when position 10 becomes visible. canLoadMore is true
        // only in IDLE, so repeated scroll events during LOADING, after a failure or after NO_MORE
        // start no new request.
        if (itemCount > 1 && lastVisibleIndex == itemCount - 1 && loadingCard.canLoadMore()) {
            loadMore();
        }
    }

    private void refresh() {
        requestMottoList(true);
    }

    private void loadMore() {
        requestMottoList(false);
    }

    /**
     * A refresh asks for page 1. Loading more asks for the page after the last loaded one, so the
     * first load-more asks for page 2.
     */
    private void requestMottoList(boolean forRefresh) {
        final int requestPage = forRefresh ? 1 : page + 1;
        // LOADING is set at once so scroll callbacks that arrive before the response cannot start
        // a second request.
        loadingCard.update(MottoLoadingCard.LOADING);
        Http.url("https://api.example/forum/motto/listRecommend")
                .add("page", requestPage)
                .enqueue(res -> {
                    // The refresh spinner stops whatever the outcome.
                    refreshLayout.setRefreshing(false);
                    if (res.isSuccess()) {
                        List<MottoInfo> loadedList = null;
                        try {
                            loadedList = JSON.parseArray(res.data, MottoInfo.class);
                        } catch (Exception ignored) {}

                        // Null means the body could not be parsed.
                        if (loadedList == null) {
                            loadingCard.update(MottoLoadingCard.LOAD_FAILED);
                        } else if (loadedList.isEmpty()) {
                            loadingCard.update(MottoLoadingCard.NO_MORE);
                        } else {
                            // The old cards are cleared only once a non-empty page has arrived, so
                            // a failed or empty refresh keeps them visible.
                            if (forRefresh) {
                                mottoList.clear();
                            }
                            // page moves forward only on a non-empty success. From page 3, a
                            // load-more asks for 4; if it fails, page stays 3 and a retry asks for
                            // 4 again.
                            page = requestPage;
                            MottoDataManager.getInstance().updateMottoList(loadedList);
                            mottoList.addAll(loadedList);
                            adapter.notifyDataSetChanged();
                            if (forRefresh) {
                                // After a refresh, the list scrolls back to the first card.
                                recyclerView.smoothScrollToPosition(0);
                            }
                            loadingCard.update(MottoLoadingCard.IDLE);
                        }
                    } else {
                        loadingCard.update(MottoLoadingCard.LOAD_FAILED);
                    }
                });
    }

    /**
     * 页面变换器，实现画廊效果
     */
    static class PageTransformer {

        /**
         * position is the card's centre offset from the list centre, in list heights. At 0 the
         * card stays put at full size. At 1 it is moved up 48dp and scaled to about 0.86. At -1 it
         * is moved down 48dp at the same scale. This pulls neighbouring cards toward the centre
         * and shrinks them.
         */
        void transformPage(View view, float position) {
            float translationY = -position * UIutil.dip2px(48);
            view.setTranslationY(translationY);
            float scale = 1.0f - 0.13999999f * Math.abs(position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

    }

    /**
     * 页面变换器辅助类，帮助发现滚动状况，调用变换器处理
     */
    static class PageTransformerHelper {

        /**
         * Only the attached children are transformed, not every adapter item. Example: an inner
         * height of 1000 with scrollY 0 puts the centre line at 500. A child spanning 900 to 1700
         * has its centre at 1300, giving position 0.8.
         */
        static void onScrolled(RecyclerView rv, PageTransformer transformer) {
            // 触发变换的情形：滚动时，布局变化时
            if (transformer == null) return;

            float scrollY = rv.getScrollY();
            int itemCount = rv.getChildCount();
            float rvHeight = rv.getMeasuredHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
            float rvCenterLine = (scrollY + rvHeight) / 2f;

            for (int i = 0; i < itemCount; ++i) {
                View child = rv.getChildAt(i);
                float childCenterLine = (child.getTop() + child.getBottom()) / 2f;
                float position = (childCenterLine - rvCenterLine) / rvHeight;
                transformer.transformPage(child, position);
            }
        }

    }

    static class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Item height is the parent height minus 72dp. A 36dp gap before the first card and
            // after the last card lets those cards sit centred like the middle ones.
            if (position == 0) outRect.top = UIutil.dip2px(36);
            else outRect.top = UIutil.dip2px(0);
            if (position == state.getItemCount() - 1) outRect.bottom = UIutil.dip2px(36);
            else outRect.bottom = -UIutil.dip2px(0);
        }
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final int TYPE_CARD = 0;
        static final int TYPE_LOADING = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Leaves the 72dp that the decoration splits into 36dp at the top and 36dp at the
            // bottom.
            int height = parent.getMeasuredHeight() - UIutil.dip2px(72);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            if (viewType == TYPE_LOADING) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_motto_card_list_loading_item, parent, false);
                view.setLayoutParams(layoutParams);
                LoadingViewHolder loadingHolder = new LoadingViewHolder(view);
                // The field is pointed at the visible card, and its retry listener is set again,
                // so updates from requestMottoList reach the screen.
                loadingCard = loadingHolder.loadingCard;
                loadingCard.setOnRetryListener(v -> loadMore());
                return loadingHolder;
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_motto_card_list_item, parent, false);
                view.setLayoutParams(layoutParams);
                return new CardViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The loading item needs no binding, because its card keeps its own state.
            if (holder instanceof CardViewHolder) {
                CardViewHolder h = (CardViewHolder) holder;
                MottoInfo motto = mottoList.get(position);
                h.mottoCard.update(motto);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the trailing loading card, so an empty list still has one item.
            return mottoList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The index just past the last motto is always the loading item.
            if (position == mottoList.size()) {
                return TYPE_LOADING;
            } else {
                return TYPE_CARD;
            }
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        MottoCard mottoCard;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            mottoCard = itemView.findViewById(R.id.motto_card);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        MottoLoadingCard loadingCard;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            loadingCard = itemView.findViewById(R.id.loading_card);
        }
    }
}
