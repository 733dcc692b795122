/*
 * Shows the goods of one category id as a two-column staggered grid, with a full-width banner
 * header at adapter position 0 and a PullFooter at position list.size() + 1. refresh requests the
 * first page with last_sort 0 and replaces the list. Scrolling onto the footer while it is in its
 * prepare state calls loadMore, which sends the last item's sort as a cursor and appends the page
 * it gets back. The two share listGeneration, so a page requested before a refresh is dropped. For
 * admin users, each item also gets buttons that open edit, recommend, move, delete or sold-out
 * actions.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ecommerce.manager.DialogSelectGoodsCategory;
import com.meldetro.precepts.ecommerce.manager.DialogSortGoods;
import com.meldetro.precepts.ecommerce.manager.GoodsCommissionView;
import com.meldetro.precepts.ecommerce.manager.GoodsCouponValidityPeriodView;
import com.meldetro.precepts.ecommerce.manager.GoodsCoverMigrationUtil;
import com.meldetro.precepts.ecommerce.manager.ManagerGoodsUtil;
import com.meldetro.precepts.ecommerce.publish.ActivityPublishGoodsNew;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.PullFooter;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryGoodsList extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Category id sent with every page request; 1 also loads the banner, and 1000 makes the delete
     * button delete rather than take the item off sale.
     */
    private int cid;
    private SwipeRefreshLayout refreshLayout;
    private PullFooter footer;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager manager;
    private ProductAdapter adapter;
    /**
     * Holds goods only; adapter positions are this index plus one because of the header.
     */
    private List<CategoryGoods> list;
    /**
     * One slot per span, filled by findLastVisibleItemPositions on each scroll.
     */
    private int lastPositions[];
    private MarketActivityBanner header;
    /**
     * Bumped whenever the list is reloaded from the first page; page responses from an older
     * generation are dropped.
     */
    private int listGeneration;

    public CategoryGoodsList(Context context, int cid) {
        super(context);
        inflate(context, R.layout.layout_category_goods_list, this);
        this.cid = cid;
        list = new ArrayList<>();
        lastPositions = new int[2];
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setHorizontalScrollBarEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        header = new MarketActivityBanner(context);
        footer = new PullFooter(context);
        footer.setNoneStr("暂无商品");
        footer.setNoMoreStr("没有更多商品了");
        recyclerView = findViewById(R.id.list);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        manager.setSpanCount(2);
        recyclerView.setLayoutManager(manager);
        // With no item animator, updates such as notifyItemChanged(0) on the banner redraw without
        // a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                manager.findLastVisibleItemPositions(lastPositions);
                // Takes the furthest visible item over both columns; for example [7, 8] gives 8.
                int position = Math.max(lastPositions[0], lastPositions[1]);
                int count = manager.getItemCount();
                // load the next page once the footer becomes visible
                if (count > 2 && position == count - 1) {
                    // count > 2 means at least one goods item besides header and footer. Switching
                    // the footer to the fetching state before loadMore stops repeated onScrolled
                    // calls from starting a second request.
                    if (footer.getState() == PullFooter.STATE_TIP_PREPARE_GET_MORE) {
                        footer.setState(PullFooter.STATE_TIP_GETING_MORE);
                        loadMore();
                    }
                }
            }
        });
        // The banner request starts before the first page request, and the two finish
        // independently.
        check2UpdateMarketActivity();
        refresh();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the list; the banner is fetched again only if it is still empty.
        check2UpdateMarketActivity();
        refresh();
    }

    public void showSortMenu() {
        // The dialog receives the live list instance, not a copy.
        new DialogSortGoods(getContext(), cid, list).show();
    }

    private void check2UpdateMarketActivity() {
        // Only category 1 has a banner, and once the header holds content it is not requested
        // again.
        if (cid == 1 && header.isEmpty()) {
            header.enableAutoScroll(false);
            Http.url("https://api.goodsstore.example/adTree/listMarketActivity?").enqueue((result) -> {
                List<MarketActivityInfo> list = null;
                try {
                    list = JSON.parseArray(result.data, MarketActivityInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the error is reported and list stays null, so the header
                    // is updated with null and auto-scroll stays off.
                    CrashReport.postCatchedException(e);
                }
                // Sorts by finalSort, highest first; for example 5, 9, 2 becomes 9, 5, 2.
                if (list != null) Collections.sort(list, (o1, o2) -> o2.getFinalSort() - o1.getFinalSort());
                if (list == null || list.isEmpty()) {
                    header.enableAutoScroll(false);
                } else {
                    header.enableAutoScroll(true);
                }
                header.update(list);
                // The header sits at adapter position 0, so only that row is rebound.
                adapter.notifyItemChanged(0);
            });
        }
    }

    private void refresh() {
        // Resets the footer so paging can start again once the new first page is shown.
        footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
        // Any loadMore already in flight now carries an older generation and its result is
        // dropped.
        listGeneration++;
        Http.url("https://api.goodsstore.example/store/store/listGoods?")
            .add("cid", cid)
            .add("last_sort", "0")
            .enqueue((result) -> {
                // The spinner stops on failure too, and a failed refresh leaves the current list
                // unchanged.
                refreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    List<CategoryGoods> list = parseResult(result.data);
                    // A second bump is needed because a loadMore may have started during the
                    // refresh, using the old list's last sort; it is dropped as well.
                    listGeneration++;
                    this.list.clear();
                    if (list != null && !list.isEmpty()) {
                        this.list.addAll(list);
                        footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
                    } else {
                        footer.setState(PullFooter.STATE_TIP_NONE);
                    }
                    adapter.notifyDataSetChanged();
                    GoodsCoverMigrationUtil.check(getContext(), list);
                }
            });
    }

    private void loadMore() {
        // Captures the generation at request time so the callback can tell whether a refresh
        // happened since.
        final int generation = listGeneration;
        Http.url("https://api.goodsstore.example/store/store/listGoods?")
            .add("cid", cid)
            .add("last_sort", getLastSort())
            .enqueue((result -> {
                // A refresh started after this request made its result stale.
                if (generation != listGeneration) {
                    return;
                }
                if (result.isSuccess()) {
                    List<CategoryGoods> list = parseResult(result.data);
                    if (list == null || list.isEmpty()) {
                        // An empty or unparsable page shows the empty tip if nothing is loaded,
                        // and otherwise shows the end-of-list tip.
                        footer.setState(this.list.isEmpty() ? PullFooter.STATE_TIP_NONE : PullFooter.STATE_TIP_NO_MORE);
                    } else {
                        // The plus one skips the header; for example, with 20 items and 10 new
                        // ones, the insert starts at position 21 and the footer moves to 31.
                        int position = this.list.size() + 1;
                        int count = list.size();
                        this.list.addAll(list);
                        adapter.notifyItemRangeInserted(position, count);
                        footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
                        GoodsCoverMigrationUtil.check(getContext(), list);
                    }
                } else {
                    // In the retry state the scroll guard no longer matches, so scrolling alone
                    // does not request the page again.
                    footer.setState(PullFooter.STATE_TIP_RETRY);
                }
            }));
    }

    /**
     * Returns the cursor for the next page, or 0 when the list is empty, which is the same value
     * refresh sends.
     */
    private int getLastSort() {
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.get(list.size() - 1).sort;
        }
    }

    private List<CategoryGoods> parseResult(String json) {
        try {
            return JSON.parseArray(json, CategoryGoods.class);
        } catch (Exception e) {
            // Any parse exception becomes null, which both callers treat like an empty page.
            return null;
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_GOODS = 0;
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_FOOTER = 2;

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header and list.size() + 1 is the footer; every position between
            // maps to list index position - 1.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == list.size() + 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_GOODS;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // Header and footer are single view instances created once in the constructor and
                // wrapped as they are.
                return new HeaderViewHolder(header);
            } else if (viewType == TYPE_FOOTER) {
                return new FooterViewHolder(footer);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categroy_goods_item, parent, false);
            return new GoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GoodsViewHolder) {
                // Subtracts one for the header row.
                CategoryGoods goods = list.get(position - 1);

                // The cover is sized to half of the screen width less 32dp; for example, at 1080px
                // wide with 32dp equal to 96px, that gives 492px.
                if (goods.cover_image != null) {
                    ((GoodsViewHolder) holder).image.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).image.displayImgFitWidth(goods.cover_image, (UIutil.getScreen_width() - UIutil.dip2px(32)) / 2);
                } else {
                    ((GoodsViewHolder) holder).image.setVisibility(View.GONE);
                }
                ((GoodsViewHolder) holder).title.setText(goods.name);
                ShopAppUtil.addAppLabel(((GoodsViewHolder) holder).title, goods.to_app);
                holder.itemView.setOnClickListener(view -> {
                    ShopAppUtil.open(getContext(), goods.to_app, goods.goods_url);
                });
                ((GoodsViewHolder) holder).couponSubsidy.update(goods);
                ((GoodsViewHolder) holder).price.update(goods);

                // Holders are recycled, so the non-admin branch must hide every admin control a
                // previous bind may have shown.
                if (LoginManager.getInstance().isAdmin()) {
                    ((GoodsViewHolder) holder).btnEdit.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnDelete.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnRecommend.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnMove.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnTblm.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).commission.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).validity.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnRecommend.setText(goods.isRecommend() ? "下推荐" : "上推荐");
                    ((GoodsViewHolder) holder).btnDelete.setText(cid == 1000 ? "删除" : "下架");
                    ((GoodsViewHolder) holder).btnEdit.setOnClickListener(view -> ActivityPublishGoodsNew.edit(getContext(), goods));
                    ((GoodsViewHolder) holder).btnRecommend.setOnClickListener(view -> {
                        // The dialog text and the confirm action both read isRecommend, so the
                        // action taken matches the state shown when the button was tapped.
                        DialogTwoButton dialog = new DialogTwoButton(getContext());
                        dialog.setMsg(String.format("确认将\"%s\"%s？", goods.name, goods.isRecommend() ? "下推荐" : "上推荐"));
                        dialog.setOkListener((v) -> {
                            if (goods.isRecommend()) {
                                ManagerGoodsUtil.removeRecommend(goods.gid);
                            } else {
                                ManagerGoodsUtil.recommend(goods.gid);
                            }
                        });
                        dialog.show();
                    });
                    ((GoodsViewHolder) holder).btnMove.setOnClickListener(view -> {
                        new DialogSelectGoodsCategory(getContext(), goods.gid).show();
                    });
                    ((GoodsViewHolder) holder).btnDelete.setOnClickListener(view -> {
                        // The same check as the label above picks the matching confirmation
                        // dialog.
                        if (cid == 1000) {
                            showDeleteDialog(goods.gid, goods.name);
                        } else {
                            showSoldOutDialog(goods.gid, goods.name);
                        }
                    });
                    ((GoodsViewHolder) holder).btnTblm.setOnClickListener(view -> {
                        // Copies the admin-side goods link to the clipboard, then opens the app
                        // with that package name.
                        Commons.copy2clipboard(goods.extInfo.goods_url);
                        AppUtil.openApp(getContext(), "com.alimama.moon");
                    });
                    ((GoodsViewHolder) holder).commission.update(goods.extInfo);
                    ((GoodsViewHolder) holder).validity.update(goods.extInfo);
                } else {
                    ((GoodsViewHolder) holder).btnEdit.setVisibility(View.GONE);
                    ((GoodsViewHolder) holder).btnDelete.setVisibility(View.GONE);
                    ((GoodsViewHolder) holder).btnRecommend.setVisibility(View.GONE);
                    ((GoodsViewHolder) holder).btnMove.setVisibility(View.GONE);
                    ((GoodsViewHolder) holder).btnTblm.setVisibility(View.GONE);
                    ((GoodsViewHolder) holder).commission.setVisibility(View.GONE);
                    ((GoodsViewHolder) holder).validity.setVisibility(View.GONE);
                }
            }
        }

        private void showSoldOutDialog(int gid, String name) {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setTitle("确定下架该商品？");
            dialog.setMsg(name);
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("下架");
            // Only the gid is passed to the action; the local list is not changed here.
            dialog.setOkListener((v) -> ManagerGoodsUtil.soldOut(gid));
            dialog.show();
        }

        private void showDeleteDialog(int gid, String name) {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setTitle("确定删除该商品？");
            dialog.setMsg(name);
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("删除");
            dialog.setOkListener((v) -> ManagerGoodsUtil.delete(gid));
            dialog.show();
        }

        @Override
        public int getItemCount() {
            // Adds two for header and footer, so an empty list still has 2 rows, which is why the
            // scroll check needs count > 2.
            return list.size() + 2;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // The layout params belong to the staggered layout manager and are set once the view
            // is attached, so they are changed here.
            if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // Header and footer stretch across both columns instead of filling one.
                lp.setFullSpan(true);
            }
        }

        private class GoodsViewHolder extends RecyclerView.ViewHolder {
            private ZqDraweeView image;
            private GoodsCouponSubsidy couponSubsidy;
            private GoodsCommissionView commission;
            private GoodsCouponValidityPeriodView validity;
            private GoodsPriceView price;
            private TextView title;
            private TextView btnEdit;
            private TextView btnDelete;
            private TextView btnRecommend;
            private TextView btnMove;
            private TextView btnTblm;

            public GoodsViewHolder(View view) {
                super(view);
                this.image = view.findViewById(R.id.img_cover);
                this.title = view.findViewById(R.id.tv_title);
                this.price = view.findViewById(R.id.goods_price);
                this.couponSubsidy = view.findViewById(R.id.goods_coupon_subsidy);
                this.btnEdit = view.findViewById(R.id.btn_edit);
                this.btnDelete = view.findViewById(R.id.btn_delete);
                this.btnRecommend = view.findViewById(R.id.btn_recommend);
                this.btnMove = view.findViewById(R.id.btn_move);
                this.btnTblm = view.findViewById(R.id.btn_tblm);
                this.commission = view.findViewById(R.id.goods_commission);
                this.validity = view.findViewById(R.id.goods_validity);
            }
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
