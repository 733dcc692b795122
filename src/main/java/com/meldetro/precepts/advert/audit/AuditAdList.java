/*
 * Shows a two-column staggered list of reported ads fetched page by page, with pull-to-refresh and
 * loading of the next page on scroll. refresh restarts at page 0 and replaces the list, loadMore
 * asks for the next page and appends, and both fill the shared adsList that the inner adapter
 * reads. The footer view's state works as the paging lock: a scroll or a retry tap starts loadMore
 * only from the expected state, and each response sets it again. The constructor flags choose the
 * endpoint: wait mode fetches the pending list with no filters, otherwise order, verify and
 * showable are sent.
 */
package com.meldetro.precepts.advert.audit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.InterstitialAdItemView;
import com.meldetro.precepts.advert.ReportAdInfo;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.widget.PullFooter;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AuditAdList extends ConstraintLayout implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.refresh) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.list) RecyclerView listView;

  private PullFooter footer;
  private StaggeredGridLayoutManager layoutManager;
  private AuditAdAdapter adapter;
  private List<ReportAdInfo> adsList;

  /**
   * Two slots because the layout manager has two spans and fills one last-visible position per
   * span.
   */
  private int[] lastPositions;
  /**
   * Index of the last page requested; 0 after refresh and raised before each loadMore request.
   */
  private int page = 0;

  private String order;
  private String verify;
  private String showable;
  private boolean waitVerify;

  /**
   * The view fires its first request at the end of this constructor, so order is still null for
   * that request unless setOrder is called afterwards.
   */
  public AuditAdList(Context context, String verify, String showable, boolean wait) {
    super(context);
    this.verify = verify;
    this.showable = showable;
    this.waitVerify = wait;

    // The layout must be inflated into this view before ButterKnife.bind, or the required refresh
    // and list views would not be found.
    View.inflate(context, R.layout.layout_audit_ad_list, this);
    ButterKnife.bind(this);

    adsList = new ArrayList<>();
    lastPositions = new int[2];

    refreshLayout.setOnRefreshListener(this);
    footer = new PullFooter(context);
    footer.setNoneStr("暂无广告");
    footer.setNoMoreStr("没有更多广告了");
    // 加载失败后点击重试
    footer.setOnClickListener(v -> {
      // Only a footer in the retry state reacts, so taps during loading or after the last page do
      // nothing.
      if (footer.getState() == PullFooter.STATE_TIP_RETRY) {
        footer.setState(PullFooter.STATE_TIP_GETING_MORE);
        loadMore();
      }
    });

    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    // With gap handling off, items are not shifted between columns after layout, so the two
    // columns keep their positions as pages are appended.
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    layoutManager.setSpanCount(2);
    listView.setLayoutManager(layoutManager);
    listView.setItemAnimator(null);
    listView.setHasFixedSize(true);
    adapter = new AuditAdAdapter();
    listView.setAdapter(adapter);
    listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      public void onScrollStateChanged(RecyclerView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
      }

      public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Example: 10 ads plus the footer make 11 items; when either column's last visible
        // position is 10, the footer is on screen and the next page is requested.
        layoutManager.findLastVisibleItemPositions(lastPositions);
        int max = Math.max(lastPositions[0], lastPositions[1]);
        int pos = layoutManager.getItemCount();
        // Needs more than one item, so an empty list showing only the footer never starts a load.
        if (pos > 1 && max == pos - 1) {
          // The state switches to loading before the request, so further scroll events during the
          // request do not start a second load.
          if (footer.getState() == PullFooter.STATE_TIP_PREPARE_GET_MORE) {
            footer.setState(PullFooter.STATE_TIP_GETING_MORE);
            loadMore();
          }
        }
      }
    });

    refresh();
  }

  /**
   * A new sort order discards the current pages and reloads from page 0.
   */
  public void setOrder(String order) {
    this.order = order;
    refresh();
  }

  @Override
  public void onRefresh() {
    refresh();
  }

  private void refresh() {
    page = 0;
    // The footer is reset before the response, so scrolling to the footer while the refresh is in
    // flight can already start loadMore.
    footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
    Http.Request req;
    if (waitVerify) {
      req = Http.url("https://ads.service.example/ad/ad/listWaitVerify");
    } else {
      req = Http.url("https://ads.service.example/ad/ad/lists?");
      req.add("order", order);
      req.add("verify", verify);
      req.add("showable", showable);
    }
    req.add("page", page);
    req.enqueue(result -> {
      refreshLayout.setRefreshing(false);
      // On failure the old list stays on screen and the refresh spinner has already been stopped.
      if (!result.isSuccess()) {
        return;
      }

      List<ReportAdInfo> list = parseResult(result.data);
      // Cleared only after a successful response, so an empty result replaces the list with
      // nothing and shows the empty-list footer text.
      adsList.clear();
      if (list != null && !list.isEmpty()) {
        adsList.addAll(list);
      } else {
        footer.setState(PullFooter.STATE_TIP_NONE);
      }
      adapter.notifyDataSetChanged();
    });
  }

  private void loadMore() {
    Http.Request req;
    if (waitVerify) {
      req = Http.url("https://ads.service.example/ad/ad/listWaitVerify");
    } else {
      req = Http.url("https://ads.service.example/ad/ad/lists?");
      req.add("order", order);
      req.add("verify", verify);
      req.add("showable", showable);
    }
    // Pre-increment: after refresh used page 0, the first loadMore asks for page 1.
    req.add("page", ++page);
    req.enqueue(result -> {
      if (result.isSuccess()) {
        List<ReportAdInfo> list = parseResult(result.data);
        if (list == null || list.isEmpty()) {
          // An empty page shows the empty-list text if nothing was loaded at all, and the no-more
          // text otherwise.
          footer.setState(adsList.isEmpty() ? PullFooter.STATE_TIP_NONE : PullFooter.STATE_TIP_NO_MORE);
        } else {
          // Example: 20 ads shown and 10 arrive, so positions 20 to 29 are inserted and the footer
          // moves from position 20 to 30.
          int start = adsList.size();
          int count = list.size();
          adsList.addAll(list);
          adapter.notifyItemRangeInserted(start, count);
          footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
        }
      } else {
        // 失败时回退页码，重试时重新请求同一页
        page--;
        footer.setState(PullFooter.STATE_TIP_RETRY);
      }
    });
  }

  /**
   * Returns null when the data cannot be parsed as a list, and callers treat that the same as an
   * empty page.
   */
  private List<ReportAdInfo> parseResult(String data) {
    List<ReportAdInfo> result = null;
    try {
      result = JSON.parseArray(data, ReportAdInfo.class);
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  private class AuditAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ADS = 0;
    private static final int TYPE_FOOTER = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_FOOTER) {
        // Every footer holder wraps the same PullFooter, which works because the list has exactly
        // one footer position.
        return new FooterViewHolder(footer);
      } else {
        InterstitialAdItemView itemView = new InterstitialAdItemView(parent.getContext());
        // Items in a list whose verify filter is "off" get automatic verification turned on.
        itemView.setAutoVerify(verify.equals("off"));
        return new AdsViewHolder(itemView);
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof AdsViewHolder) {
        // Safe to index here because the only position equal to adsList.size() is the footer,
        // which gets a FooterViewHolder.
        ReportAdInfo info = adsList.get(position);
        ((AdsViewHolder) holder).updateData(info);
      }
    }

    @Override
    public int getItemViewType(int position) {
      return position == adsList.size() ? TYPE_FOOTER : TYPE_ADS;
    }

    @Override
    public int getItemCount() {
      // One extra position for the footer, so the count is never zero and the footer shows even
      // with no ads.
      return adsList.size() + 1;
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      if (holder instanceof FooterViewHolder) {
        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
      }
    }

    private class AdsViewHolder extends RecyclerView.ViewHolder {

      public AdsViewHolder(InterstitialAdItemView itemView) {
        super(itemView);
      }

      public void updateData(ReportAdInfo info) {
        if (itemView instanceof InterstitialAdItemView) {
          ((InterstitialAdItemView) itemView).update(info);
        }
      }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

      public FooterViewHolder(View itemView) {
        super(itemView);
      }
    }
  }
}
