/*
 * Displays ad search results in a two-column staggered grid with a full-width footer that shows
 * the paging state. query stores a new keyword and calls refresh, which requests page 1 and
 * replaces the list. Scrolling to the footer while it is in the prepare state calls loadMore,
 * which requests the next page and appends it. The footer state works as the lock between these
 * paths, since scrolling starts loadMore only from the prepare state and a footer tap only from
 * the retry state. A failed first page turns the tip text into a tap-to-retry control that reruns
 * refresh.
 */
package com.meldetro.precepts.advert.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.InterstitialAdItemView;
import com.meldetro.precepts.advert.ReportAdInfo;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.widget.PullFooter;

import java.util.ArrayList;
import java.util.List;

/**
 *  搜索显示广告列表
 */

public class SearchAdList extends FrameLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView tvStateTips;
    private PullFooter footer;

    private String keyword = null;
    /**
     * Last page loaded successfully; loadMore asks for page + 1 and advances this only on success,
     * so a failed request retries the same page.
     */
    private int page = 1;
    private List<ReportAdInfo> adsList;
    private StaggeredGridLayoutManager manager;
    /**
     * Two slots because the grid has two spans; each scroll fills it with the last visible
     * position in each column.
     */
    private int[] lastPositions;
    private AdAdapter adapter;

    public SearchAdList(Context context) {
        this(context, null);
    }

    public SearchAdList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAdList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_search_ad_list, this);

        adsList = new ArrayList<>();
        lastPositions = new int[2];

        footer = new PullFooter(context);
        footer.setNoneStr("未搜索到相关广告");
        footer.setNoMoreStr("没有更多广告了");
        footer.setState(PullFooter.STATE_TIP_NONE);
        footer.setClickable(false);
        // Acts only in the retry state; the footer is also made clickable only after a page load
        // fails.
        footer.setOnClickListener(view -> {
            if (footer.getState() == PullFooter.STATE_TIP_RETRY) {
                loadMore();
            }
        });

        tvStateTips = findViewById(R.id.tv_state_tip);
        tvStateTips.setOnClickListener(this);
        tvStateTips.setVisibility(View.VISIBLE);
        tvStateTips.setText("搜索商品");
        // The tip starts non-clickable and becomes a retry control only after a failed refresh.
        tvStateTips.setClickable(false);

        // list
        recyclerView = findViewById(R.id.list);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        manager.setSpanCount(2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new AdAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                manager.findLastVisibleItemPositions(lastPositions);
                // Example: with 10 ads the item count is 11, and paging starts once the footer at
                // position 10 is the last visible item in either column; a count of 1 means only
                // the footer is present, so an empty list never pages.
                int lastVisibleItemPosition = Math.max(lastPositions[0], lastPositions[1]);
                int totalItemCount = manager.getItemCount();
                // 滑动到底
                if (totalItemCount > 1 &&lastVisibleItemPosition == totalItemCount - 1) {
                    if (footer.getState() == PullFooter.STATE_TIP_PREPARE_GET_MORE) {
                        // Changing the state before the request stops further scroll events from
                        // starting a second load while this one runs.
                        footer.setState(PullFooter.STATE_TIP_GETING_MORE);
                        loadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // 刷新列表
        if (view.getId() == R.id.tv_state_tip) {
            refresh();
        }
    }

    // 根据关键词刷新
    public void query(String keyword) {
        // A repeated keyword returns here, so the tip's retry path calls refresh directly instead
        // of going through query.
        if (TextUtils.equals(keyword, this.keyword)) {
            return;
        }
        this.keyword = keyword;
        refresh();
    }

    private void refresh() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // A new search restarts paging, and state 2 holds paging until its results arrive.
        page = 1;
        tvStateTips.setClickable(false);
        tvStateTips.setText("正在搜索...");
        // The getting-more state keeps scrolling from calling loadMore until the first page
        // arrives; on failure the state is not changed, so paging stays blocked until a retry
        // succeeds.
        footer.setState(PullFooter.STATE_TIP_GETING_MORE);
        footer.setClickable(false);
        Http.url("https://api.example/ad/ad/searchKeywords")
                .setMethod(Http.POST)
                .add("keyword", keyword)
                .add("page", page)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        // parseResult returns null for data that cannot be parsed, which is
                        // handled here the same as an empty list.
                        List<ReportAdInfo> list = parseResult(result.data);

                        // Old items are dropped even when the new result is empty, so a search
                        // with no hits clears the grid and shows the no-result tip.
                        adsList.clear();
                        if (list != null && !list.isEmpty()) {
                            // 有列表
                            tvStateTips.setVisibility(View.GONE);
                            adsList.addAll(list);
                            footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
                        } else {
                            tvStateTips.setVisibility(View.VISIBLE);
                            tvStateTips.setText("未搜索到相关广告");
                            footer.setState(PullFooter.STATE_TIP_NONE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure the current list is left as it was, and the tip becomes
                        // tappable, which leads through onClick back to refresh.
                        tvStateTips.setVisibility(View.VISIBLE);
                        tvStateTips.setText("网络请求失败，点此重试");
                        tvStateTips.setClickable(true);
                    }
                });
    }


    private void loadMore() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // A page load hides the tip, including a retry message left by a failed refresh.
        tvStateTips.setVisibility(View.GONE);
        tvStateTips.setClickable(false);
        footer.setClickable(false);
        Http.url("https://api.example/ad/ad/searchKeywords")
                .setMethod(Http.POST)
                .add("keyword", keyword)
                .add("page", page + 1)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        // Incrementing only after success keeps page equal to the last page
                        // actually appended.
                        page++;
                        List<ReportAdInfo> list = parseResult(result.data);

                        if (list == null || list.isEmpty()) {
                            // 没有更多内容了
                            footer.setState(adsList.isEmpty() ? PullFooter.STATE_TIP_NONE : PullFooter.STATE_TIP_NO_MORE);
                            return;
                        }
                        // New items are inserted just before the footer; for example, with 10 ads
                        // and 6 new ones, positions 10 to 15 are inserted and the footer moves
                        // from 10 to 16.
                        int oldEnd = adsList.size();
                        int addCount = list.size();
                        adsList.addAll(list);
                        adapter.notifyItemRangeInserted(oldEnd, addCount);
                        footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
                    } else {
                        // The footer becomes tappable in the retry state, and its listener calls
                        // loadMore again with the same page + 1.
                        footer.setClickable(true);
                        footer.setState(PullFooter.STATE_TIP_RETRY);
                    }
                });
    }

    /**
     * Returns null when the data is not a parsable ReportAdInfo array, because any exception is
     * caught and ignored.
     */
    private List<ReportAdInfo> parseResult(String data) {
        List<ReportAdInfo> result = null;
        try {
            result = JSON.parseArray(data, ReportAdInfo.class);
        } catch (Exception e) {}
        return result;
    }

    /**
     * Ads occupy positions 0 to size − 1, and one footer always sits at position size, so the item
     * count is never below 1.
     */
    private class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ADS = 0;
        private static final int TYPE_FOOTER = 1;
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == TYPE_FOOTER) {
                // Wraps the single footer view built in the constructor instead of inflating a new
                // one, so state set on that footer shows directly in the list.
                viewHolder = new FooterViewHolder(footer);
            } else {
                InterstitialAdItemView itemView = new InterstitialAdItemView(viewGroup.getContext());
                viewHolder = new AdsViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder view, int position) {
            // Footer holders need no binding, since their content comes from the footer's own
            // state.
            if (view instanceof AdsViewHolder) {
                ReportAdInfo item =  adsList.get(position);
                ((AdsViewHolder) view).updateData(item);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == adsList.size() ? TYPE_FOOTER : TYPE_ADS;
        }

        @Override
        public int getItemCount() {
            return adsList.size() + 1;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Full span stretches the footer across both columns instead of placing it in one.
            if (holder instanceof FooterViewHolder) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        private class AdsViewHolder extends RecyclerView.ViewHolder {
            public AdsViewHolder(@NonNull InterstitialAdItemView itemView) {
                super(itemView);
            }
            public void updateData(ReportAdInfo item) {
                if (itemView instanceof InterstitialAdItemView) {
                    ((InterstitialAdItemView) itemView).update(item);
                }
            }

        }
    }


}
