/*
 * A frame layout that searches goods by keyword and shows them in a two-column staggered grid,
 * with a footer row that shows the paging state. query stores the keyword and calls refresh, which
 * fetches page 1 and replaces the list. Scrolling to the last row calls loadMore, which fetches
 * the next page and appends it. Both requests share the list, the page counter, the footer state
 * and the tip text with the adapter. The adapter always shows one more row than the list holds,
 * for the footer. Admin users also get management buttons on each goods card.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ecommerce.manager.DialogSelectGoodsCategory;
import com.meldetro.precepts.ecommerce.manager.GoodsCommissionView;
import com.meldetro.precepts.ecommerce.manager.GoodsCouponValidityPeriodView;
import com.meldetro.precepts.ecommerce.manager.ManagerGoodsUtil;
import com.meldetro.precepts.ecommerce.publish.ActivityPublishGoodsNew;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.PullFooter;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsList extends FrameLayout implements View.OnClickListener {

    /**
     * Stays null until the first query. query compares against it to skip a repeated search.
     */
    private String keyword = null;
    /**
     * The last page loaded successfully. refresh sets it to 1 and loadMore increments it only on
     * success, so a failed load retries the same next page.
     */
    private int page = 0;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager manager;
    private ProductAdapter adapter;
    private List<CategoryGoods> list;
    /**
     * Reused buffer with one slot per span (two). findLastVisibleItemPositions fills it on every
     * scroll.
     */
    private int[] lastPositions;
    /**
     * The single footer view, shared with the adapter. STATE_TIP_PREPARE_GET_MORE lets a scroll
     * start a load, and STATE_TIP_RETRY lets a click start one.
     */
    private PullFooter footer;
    private TextView tvStateTips;

    public SearchGoodsList(Context context) {
        this(context, null);
    }

    public SearchGoodsList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchGoodsList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_search_goods_list, this);

        list = new ArrayList<>();
        lastPositions = new int[2];

        footer = new PullFooter(context);
        footer.setNoneStr("未搜索到相关商品");
        footer.setNoMoreStr("没有更多商品了");
        // Starts in the "none" state, so scrolling cannot start a load before the first search.
        footer.setState(PullFooter.STATE_TIP_NONE);
        footer.setClickable(false);
        footer.setOnClickListener(v -> {
            // Retry is the only state in which a click reloads. loadMore sets that state when its
            // request fails.
            if(footer.getState() == PullFooter.STATE_TIP_RETRY){
                loadMore();
            }
        });

        tvStateTips = findViewById(R.id.tv_state_tip);
        // The tip also serves as the retry button after a failed refresh. onClick calls refresh
        // when it is tapped.
        tvStateTips.setOnClickListener(this);
        tvStateTips.setVisibility(VISIBLE);
        tvStateTips.setText("搜索商品");
        // Made clickable only in refresh's failure branch.
        tvStateTips.setClickable(false);

        recyclerView = findViewById(R.id.list);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, the manager does not move items between columns to fill gaps
        // once they are laid out.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        manager.setSpanCount(2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each column reports its own last visible position, and the larger one is the
                // lowest visible row. Example: 9 goods plus the footer give 10 rows. Columns at 8
                // and 9 give position 9 = itemCount - 1, so the footer is on screen.
                manager.findLastVisibleItemPositions(lastPositions);
                int position = Math.max(lastPositions[0], lastPositions[1]);
                int itemCount = manager.getItemCount();
                // itemCount > 1 excludes the footer-only grid that exists before any goods arrive.
                if (itemCount > 1 && position == itemCount - 1) {
                    if (footer.getState() == PullFooter.STATE_TIP_PREPARE_GET_MORE) {
                        // The state changes before loadMore runs, so later scroll events cannot
                        // start a second request while this one is in flight.
                        footer.setState(PullFooter.STATE_TIP_GETING_MORE);
                        loadMore();
                    }
                }
            }
        });

	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the state tip is registered with this listener.
        if(id == R.id.tv_state_tip){
            refresh();
        }
    }

    public void query(String keyword){
	    // An unchanged keyword, including null twice, does nothing, so repeated calls do not reset
	    // the list. An empty keyword is still stored, but refresh then returns without a request.
	    if(TextUtils.equals(keyword, this.keyword)){
	        return;
        }
	    this.keyword = keyword;
	    refresh();
    }

    private void refresh(){
	    if(TextUtils.isEmpty(keyword)){
	        return;
        }
        // A new search always restarts paging from page 1.
        page = 1;
        tvStateTips.setClickable(false);
        tvStateTips.setText("正在搜索...");
        // Lets scrolling load page 2 once results are shown. The empty-result branch below sets
        // the footer back to none.
        footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
        footer.setClickable(false);
        Http.url("https://api.shop.example/store/store/search")
                .setMethod(Http.POST)
                .add("key_word", keyword)
                .add("page", page)
                .enqueue(result -> {
            // On success the old list is always replaced. A null or unparsable body counts as
            // empty and shows the "no goods" tip. On failure the previous list stays on screen and
            // the tip becomes a retry button.
            if(result.isSuccess()){
                List<CategoryGoods> goodsList = parseResult(result.data);
                list.clear();
                if(goodsList != null && !goodsList.isEmpty()){
                    tvStateTips.setVisibility(GONE);
                    list.addAll(goodsList);
                }else {
                    tvStateTips.setVisibility(VISIBLE);
                    tvStateTips.setText("未搜索到相关商品");
                    footer.setState(PullFooter.STATE_TIP_NONE);
                }
                adapter.notifyDataSetChanged();
            }else {
                tvStateTips.setVisibility(VISIBLE);
                tvStateTips.setText("网络请求失败，点此重试");
                tvStateTips.setClickable(true);
            }
        });
    }

    private void loadMore(){
	    if(TextUtils.isEmpty(keyword)){
	        return;
        }
	    tvStateTips.setVisibility(GONE);
	    tvStateTips.setClickable(false);
	    footer.setClickable(false);
        // Captures the keyword at request time. The check in the callback then drops a late
        // response from an older search instead of appending it to the new search's results.
        final String requestKeyword = keyword;
        Http.url("https://api.shop.example/store/store/search")
                .setMethod(Http.POST)
                .add("key_word", keyword)
                .add("page", page + 1)
                .enqueue(result -> {
                    if(!TextUtils.equals(requestKeyword, keyword)){
                        return;
                    }
                    if(result.isSuccess()){
                        // Advances even on an empty page, because that page was still fetched
                        // successfully.
                        ++page;
                        List<CategoryGoods> goodsList = parseResult(result.data);
                        if(goodsList == null || goodsList.isEmpty()){
                            // Both footer states stop further scroll loads. The footer says "none"
                            // when nothing was ever loaded and "no more" otherwise.
                            footer.setState(list.isEmpty() ? PullFooter.STATE_TIP_NONE : PullFooter.STATE_TIP_NO_MORE);
                        }else {
                            // Example: a list of 20 plus 10 new items inserts rows 20 to 29, and
                            // the footer moves to position 30.
                            int start = list.size();
                            int len = goodsList.size();
                            list.addAll(goodsList);
                            adapter.notifyItemRangeInserted(start, len);
                            footer.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
                        }
                    }else {
                        // The footer becomes a retry button. Its click listener calls loadMore
                        // again for the same page + 1.
                        footer.setClickable(true);
                        footer.setState(PullFooter.STATE_TIP_RETRY);
                    }
                });
    }

    /**
     * Parses a JSON array of CategoryGoods. Any exception yields null, which both callers treat
     * the same as an empty page.
     */
    private List<CategoryGoods> parseResult(String result){
        List<CategoryGoods> goodsList = null;
        try {
            goodsList = JSON.parseArray(result, CategoryGoods.class);
        }catch (Exception e){}
        return goodsList;
    }

    /**
     * Rows 0 to list.size() - 1 are goods and row list.size() is the footer, so the grid always
     * has at least one row.
     */
    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final static int TYPE_GOODS = 0;
        private final static int TYPE_FOOTER = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == TYPE_FOOTER){
                // Wraps the shared footer view rather than inflating a new one.
                return new FooterViewHolder(footer);
            }
            View goodsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categroy_goods_item, parent, false);
            return new GoodsViewHolder(goodsView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof GoodsViewHolder){
                // Only positions below list.size() get a goods holder (see getItemViewType), so
                // this index is in range.
                CategoryGoods goods = list.get(position);
                if(goods.cover_image != null) {
                    ((GoodsViewHolder) holder).image.setVisibility(View.VISIBLE);
                    // Column width is the screen width minus 32dp, halved. Example: a 1080px
                    // screen with 32dp at 96px gives (1080 - 96) / 2 = 492px.
                    int width = (UIutil.getScreen_width() - UIutil.dip2px(32)) / 2;
                    ((GoodsViewHolder) holder).image.displayImgFitWidth(goods.cover_image, width);
                }else {
                    ((GoodsViewHolder) holder).image.setVisibility(View.GONE);
                }
                ((GoodsViewHolder) holder).title.setText(goods.name);
                // Puts the platform icon for to_app before the title text.
                ShopAppUtil.addAppLabel(((GoodsViewHolder) holder).title, goods.to_app);
                // Opens goods_url through the platform named by to_app. ShopAppUtil.open does
                // nothing if either value is empty.
                holder.itemView.setOnClickListener(v -> ShopAppUtil.open(getContext(), goods.to_app, goods.goods_url));
                ((GoodsViewHolder) holder).couponSubsidy.update(goods);
                ((GoodsViewHolder) holder).price.update(goods);

                // Visibility is set in both branches because holders are reused across rows and
                // binds.
                if (LoginManager.getInstance().isAdmin()) {
                    ((GoodsViewHolder) holder).btnEdit.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnDelete.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnRecommend.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnMove.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnTblm.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).commission.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).validity.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).btnRecommend.setText(goods.isRecommend() ? "下推荐" : "上推荐");
                    ((GoodsViewHolder) holder).btnDelete.setText(goods.cid == 1000 ? "删除" : "下架");
                    ((GoodsViewHolder) holder).btnEdit.setOnClickListener(v -> ActivityPublishGoodsNew.edit(getContext(), goods));
                    ((GoodsViewHolder) holder).btnRecommend.setOnClickListener(v -> {
                        DialogTwoButton dialog = new DialogTwoButton(getContext());
                        // isRecommend is read when the dialog opens and read again in the OK
                        // listener, so the confirm step acts on the state at that moment.
                        dialog.setMsg(String.format("确认将\"%s\"%s？", goods.name, goods.isRecommend() ? "下推荐" : "上推荐"));
                        dialog.setOkListener(view -> {
                            if (goods.isRecommend()) {
                                ManagerGoodsUtil.removeRecommend(goods.gid);
                            } else {
                                ManagerGoodsUtil.recommend(goods.gid);
                            }
                        });
                        dialog.show();
                    });
                    ((GoodsViewHolder) holder).btnMove.setOnClickListener(v -> new DialogSelectGoodsCategory(getContext(), goods.gid).show());
                    ((GoodsViewHolder) holder).btnDelete.setOnClickListener(v -> {
                        if(goods.cid == 1000){
                            showDeleteDialog(goods.gid, goods.name);
                        }else {
                            showSoldOutDialog(goods.gid, goods.name);
                        }
                    });
                    ((GoodsViewHolder) holder).btnTblm.setOnClickListener(v -> {
                        // Copies the extInfo link to the clipboard, then launches the app with the
                        // package name given here.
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

        /**
         * Confirming calls ManagerGoodsUtil.soldOut with the gid. The row is not removed from this
         * adapter's list here.
         */
        private void showSoldOutDialog(int gid, String name) {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setTitle("确定下架该商品？");
            dialog.setMsg(name);
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("下架");
            dialog.setOkListener(v -> ManagerGoodsUtil.soldOut(gid));

            dialog.show();
        }

        /**
         * Confirming calls ManagerGoodsUtil.delete. As with soldOut, this adapter's list is not
         * changed here.
         */
        private void showDeleteDialog(int gid, String name) {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setTitle("确定删除该商品？");
            dialog.setMsg(name);
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("删除");
            dialog.setOkListener(v -> ManagerGoodsUtil.delete(gid));
            dialog.show();
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last goods item is the footer.
            if(position == list.size()){
                return TYPE_FOOTER;
            }
            return TYPE_GOODS;
        }

        @Override
        public int getItemCount() {
            // The + 1 is the footer row.
            return list.size() + 1;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Makes the footer span both columns. The cast holds because this adapter is only used
            // with the StaggeredGridLayoutManager set up above.
            if(holder instanceof FooterViewHolder){
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(true);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder{

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        private class GoodsViewHolder extends RecyclerView.ViewHolder{

            private ZqDraweeView image;
            private TextView title;
            private GoodsPriceView price;
            private GoodsCouponSubsidy couponSubsidy;
            private TextView btnEdit;
            private TextView btnDelete;
            private TextView btnRecommend;
            private TextView btnMove;
            private TextView btnTblm;
            private GoodsCommissionView commission;
            private GoodsCouponValidityPeriodView validity;

            public GoodsViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_cover);
                title = itemView.findViewById(R.id.tv_title);
                price = itemView.findViewById(R.id.goods_price);
                couponSubsidy = itemView.findViewById(R.id.goods_coupon_subsidy);
                btnEdit = itemView.findViewById(R.id.btn_edit);
                btnDelete = itemView.findViewById(R.id.btn_delete);
                btnRecommend = itemView.findViewById(R.id.btn_recommend);
                btnMove = itemView.findViewById(R.id.btn_move);
                btnTblm = itemView.findViewById(R.id.btn_tblm);
                commission = itemView.findViewById(R.id.goods_commission);
                validity = itemView.findViewById(R.id.goods_validity);
            }
        }
    }
}
