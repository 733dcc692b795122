/*
 * Shows reported ads as a two-column staggered grid with a footer row, fetching them page by page.
 * Construction and pull-to-refresh call refresh, which reloads page 1 and replaces adList;
 * scrolling to the last item calls loadMore, which appends the next page. The footer's state gates
 * paging: loadMore starts only while the footer is in the prepare state, and each response sets
 * the state again. adList is shared with the adapter, and loadGeneration lets a refresh make any
 * pending loadMore response be ignored.
 */
package com.meldetro.precepts.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.widget.PullFooter;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportedAdList extends ConstraintLayout implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    private AdAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private PullFooter footer;
    private List<ReportAdInfo> adList;
    /**
     * Holds the last visible position of each column; its size must match the span count of 2.
     */
    private int[] lastPositions;

    /**
     * Last page number requested; refresh sets it to 1 and each loadMore raises it before sending.
     */
    private int page = 0;
    /**
     * Raised on every refresh; a loadMore response whose captured value differs is dropped, so a
     * stale page is never appended to a reloaded list.
     */
    private int loadGeneration = 0;

    public ReportedAdList(Context context) {
        this(context, null);
    }

    public ReportedAdList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportedAdList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come before binding, because the bound views are looked up inside this
        // layout.
        inflate(context, R.layout.layout_interstitial_ads_list, this);
        ButterKnife.bind(this);
        adList = new ArrayList<>();
        lastPositions = new int[2];
        refreshLayout.setOnRefreshListener(this);
        footer = new PullFooter(context);
        footer.setNoneStr("暂无广告");
        footer.setNoMoreStr("没有更多广告了");
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new AdAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.findLastVisibleItemPositions(lastPositions);
                // The last item may sit in either column, so the larger of the two column
                // positions is the true last visible one.
                int lastItemPosition = Math.max(lastPositions[0], lastPositions[1]);
                int itemCount = layoutManager.getItemCount();
                // itemCount includes the footer, so more than one means at least one ad; e.g. with
                // 10 ads itemCount is 11, and paging starts when position 10, the footer, becomes
                // visible.
                if (itemCount > 1 && lastItemPosition == itemCount - 1) {
                    if (footer.getState() == PullFooter.STATE_TIP_PREPARE_GET_MORE) {
                        // Switching state before loading stops later scroll events from starting a
                        // second request for the same page.
                        footer.setState(PullFooter.STATE_TIP_GETING_MORE);
                        loadMore();
                    }
                }
            }
        });
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        page = 1;
        loadGeneration++;
        footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
        Http.url("https://api.app.example/ad/ad/listReport").add("page", page).enqueue(result -> {
            refreshLayout.setRefreshing(false);
            if (result.isSuccess()) {
                List<ReportAdInfo> refreshList = parseResult(result.data);
                // The list is cleared even when parsing fails, so a bad payload shows the empty
                // footer; a failed request keeps the old list and only stops the spinner.
                adList.clear();
                if (refreshList != null && !refreshList.isEmpty()) {
                    adList.addAll(refreshList);
                } else {
                    footer.setState(PullFooter.STATE_TIP_NONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadMore() {
        // The page is raised before the request; e.g. after refresh sets 1, the first loadMore
        // asks for page 2.
        page++;
        final int generation = loadGeneration;
        Http.url("https://api.app.example/ad/ad/listReport").add("page", page).enqueue(result -> {
            if (generation != loadGeneration) {
                return;
            }
            if (result.isSuccess()) {
                List<ReportAdInfo> moreList = parseResult(result.data);
                if (moreList == null || moreList.isEmpty()) { // 如果请求成功后返回数据为空
                    // An empty page ends paging: with no ads at all the footer shows the empty
                    // text, otherwise the no-more text.
                    footer.setState(adList.isEmpty() ? PullFooter.STATE_TIP_NONE : PullFooter.STATE_TIP_NO_MORE);
                } else {
                    int oldCount = adList.size();
                    int newCount = moreList.size();
                    adList.addAll(moreList);
                    // New items go between the old last ad and the footer, so only that range is
                    // notified and the footer moves down.
                    adapter.notifyItemRangeInserted(oldCount, newCount);
                    footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
                }
            } else {
                // Any state other than prepare keeps the scroll listener from paging again.
                footer.setState(PullFooter.STATE_TIP_RETRY);
            }
        });
    }

    /**
     * Returns null on any parse error; callers treat null the same as an empty page.
     */
    private List<ReportAdInfo> parseResult(String result) {
        List<ReportAdInfo> data;
        try {
            // parse the result
            data = JSON.parseArray(result, ReportAdInfo.class);
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    private class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_AD = 0;
        private static final int TYPE_FOOTER = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The one footer view made in the constructor is handed out here, so state set on
                // it by refresh and loadMore shows directly.
                return new FooterViewHolder(footer);
            }
            InterstitialAdItemView adView = new InterstitialAdItemView(parent.getContext());
            return new AdViewHolder(adView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdViewHolder) {
                ReportAdInfo ad = adList.get(position);
                ((AdViewHolder) holder).updateData(ad);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The footer always sits right after the last ad, at index adList.size().
            return position == adList.size() ? TYPE_FOOTER : TYPE_AD;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer, so the count is 1 even with no ads.
            return adList.size() + 1;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder instanceof FooterViewHolder) {
                final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams gridParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                // Makes the footer stretch across both columns; the cast relies on the grid layout
                // manager set in the constructor.
                gridParams.setFullSpan(true);
            }
        }

        private class AdViewHolder extends RecyclerView.ViewHolder {

            public AdViewHolder(InterstitialAdItemView view) {
                super(view);
            }

            public void updateData(ReportAdInfo item) {
                if (itemView instanceof InterstitialAdItemView) {
                    ((InterstitialAdItemView) itemView).update(item);
                }
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View view) {
                super(view);
            }
        }

    }

}
