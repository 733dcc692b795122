/*
 * Shows a two-column, pull-to-refresh, paged list of ReportAdInfo records fetched from a server,
 * filtered by showable and sorted by order. refresh() reloads page 0 and replaces the list, and
 * scrolling to the footer row triggers loadMore(), which appends the next page. Both loaders and
 * the adapter share adsList. The footer's state gates paging: only the prepare state lets a scroll
 * start loadMore. requestGeneration lets responses from superseded requests be dropped.
 * Construction already sends one refresh, before either setter can run.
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

public class InterstitialAdsList extends ConstraintLayout implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    private AdsAdapter adapter;

    /**
     * Backs the adapter. The footer row sits at index adsList.size(), so positions 0 to size-1 are
     * ads.
     */
    private List<ReportAdInfo> adsList;
    
    /**
     * Both values are sent as query parameters and are null until set. setShowable does not reload
     * but setOrder does, so the showable filter takes effect on the next refresh.
     */
    private String showable;
    private String order;

    /**
     * Index of the last requested page. refresh resets it to 0, and loadMore increments it before
     * sending.
     */
    private int page = 0;
    /**
     * Incremented by each refresh, and every callback compares it with its captured value to drop
     * stale results. loadMore captures it without incrementing, so a refresh started later
     * invalidates any page still in flight.
     */
    private int requestGeneration = 0;
    private PullFooter footer;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Reused buffer for findLastVisibleItemPositions, sized to the span count of 2.
     */
    private int[] lastPositions;

    public InterstitialAdsList(Context context) {
        this(context, null);
    }

    public InterstitialAdsList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialAdsList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_interstitial_ads_list, this);
        ButterKnife.bind(this);

        adsList = new ArrayList<>();
        lastPositions = new int[2];

        refreshLayout.setOnRefreshListener(this);

        footer = new PullFooter(context);
        footer.setNoneStr("暂无广告");
        footer.setNoMoreStr("没有更多广告了");

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the manager from moving items between columns to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new AdsAdapter();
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
                // The larger of the two columns' last visible positions decides whether the footer
                // is on screen. For example, 10 ads give a total of 11, and seeing position 10
                // means the footer is visible.
                int lastItem = Math.max(lastPositions[0], lastPositions[1]);
                int total = layoutManager.getItemCount();
                if (total > 1 // 至少保留一个FooterView
                        && lastItem == total - 1
                        && footer.getState() == PullFooter.STATE_TIP_PREPARE_GET_MORE) {
                    // Moving the footer out of the prepare state before the request means later
                    // scroll events cannot start a second loadMore until the first response resets
                    // it.
                    footer.setState(PullFooter.STATE_TIP_GETING_MORE);
                    loadMore();
                }
            }
        });

        // The first load goes out during construction, while showable and order are still null.
        refresh();
    }

    public void setShowable(String showable) {
        this.showable = showable;
    }

    public void setOrder(String order) {
        this.order = order;
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();

    }

    private void refresh(){
        page = 0;
        // Re-enables paging straight away. If this refresh returns no ads, the footer is switched
        // to none below.
        footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
        final int generation = ++requestGeneration;
        Http.url("https://apio.example-service.example/ad/ad/lists?").add("page", page).add("order", order).add("showable", showable).enqueue(result -> {
            // A newer refresh has started, so this response is ignored, including the spinner
            // reset, which the newer response handles.
            if (generation != requestGeneration) {
                return;
            }
            refreshLayout.setRefreshing(false);
            if (result.isSuccess()){
                // parseResult returns null on bad data, which is treated the same as an empty
                // result.
                List<ReportAdInfo> ads =parseResult(result.data);
                // The list is cleared only on success, so a failed refresh leaves the old rows in
                // place.
                adsList.clear();
                if (ads != null && !ads.isEmpty()){
                    adsList.addAll(ads);
                }else {
                    footer.setState(PullFooter.STATE_TIP_NONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadMore() {
        final int generation = requestGeneration;
        // Sends page plus one. For example, after a refresh (page 0) the first loadMore asks for
        // page 1.
        Http.url("https://apio.example-service.example/ad/ad/lists?").add("page", ++page).add("order", order).add("showable", showable).enqueue(result -> {
            if (generation != requestGeneration) {
                return;
            }
            if (result.isSuccess()){
                List<ReportAdInfo> ads =parseResult(result.data);
                if (ads == null || ads.isEmpty()){
                    // An empty page ends paging. The footer shows none if the list is still empty,
                    // otherwise no more, and neither state lets scrolling start another loadMore.
                    footer.setState(adsList.isEmpty()?PullFooter.STATE_TIP_NONE:PullFooter.STATE_TIP_NO_MORE);
                    return;
                }
                // The inserted range starts at the old size. For example, 20 ads plus 10 new gives
                // an insert of 10 rows at 20, which moves the footer to position 30.
                int positionStart = adsList.size();
                int itemCount = ads.size();
                adsList.addAll(ads);
                adapter.notifyItemRangeInserted(positionStart, itemCount);
                footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
            }else {
                footer.setState(PullFooter.STATE_TIP_RETRY);
            }
        });
    }

    /**
     * Returns null when data does not parse as a JSON array of ReportAdInfo; any exception from
     * the parser is discarded.
     */
    private List<ReportAdInfo> parseResult(String data) {
        List<ReportAdInfo> ads = null;
        try {
            ads = JSON.parseArray(data, ReportAdInfo.class);
        } catch (Exception e) {
        }
        return ads;
    }

    /**
     * Presents adsList followed by one footer row holding the shared PullFooter view.
     */
    private class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ADS = 0;
        private static final int TYPE_FOOTER = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_FOOTER){
                // Every footer holder wraps the same footer instance, which is the view whose
                // state the scroll listener and loaders change.
                return new FooterViewHolder(footer);
            }else {
                InterstitialAdItemView adView = new InterstitialAdItemView(viewGroup.getContext());
                return new AdsViewHolder(adView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof AdsViewHolder){
                ReportAdInfo adInfo = adsList.get(position);
                ((AdsViewHolder) viewHolder).updateData(adInfo);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row just after the last ad is the footer; with 3 ads, position 3 is the footer.
            return position == adsList.size() ? TYPE_FOOTER : TYPE_ADS;
        }

        @Override
        public int getItemCount() {
            // The extra row keeps the footer present even with no ads, which is why the scroll
            // check needs a total above 1.
            return adsList.size() + 1;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // The footer's layout params are set to full span each time it attaches, so it
            // stretches across both columns instead of taking one.
            if (holder instanceof FooterViewHolder) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class AdsViewHolder extends RecyclerView.ViewHolder {

            public AdsViewHolder(InterstitialAdItemView itemView) {
                super(itemView);
            }

            public void updateData(ReportAdInfo adInfo) {
                // Delegates rendering to the item view, which also keeps the record for its click
                // actions.
                if (itemView instanceof InterstitialAdItemView) {
                    ((InterstitialAdItemView) itemView).update(adInfo);
                }
            }
        }
    }
}
