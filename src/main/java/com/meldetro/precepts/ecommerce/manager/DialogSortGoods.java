/*
 * Full-screen dialog that lists a category's goods in a RecyclerView; the user long-presses and
 * drags rows up or down to reorder them, then taps the sort button to submit the order through
 * ManagerGoodsUtil.sort. The constructor stores the list by reference and drags reorder it in
 * place, so the caller's list shows the new order even when the dialog closes without submitting.
 * Showing starts enter animations on the menu and the root. Dismissing starts exit animations and
 * closes the window after a delay, and isDismissing keeps overlapping dismisses from running.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.ecommerce.GoodsPriceView;
import com.meldetro.precepts.ecommerce.ShopAppUtil;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.Collections;
import java.util.List;

public class DialogSortGoods extends BasicDialog {

    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_sort)
    TextView tvSort;

    /**
     * True from the start of an animated dismiss until the delayed real dismiss finishes. While it
     * is set, later dismiss calls and the show animation are skipped.
     */
    private boolean isDismissing = false;
    private final int categoryId;
    private final List<CategoryGoods> goodsList;
    private final LinearLayoutManager manager;
    private final GoodsAdapter adapter;

    public DialogSortGoods (Context context, int cid, List<CategoryGoods> goods) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_sort_goods);
        ButterKnife.bind(this);
        this.categoryId = cid;
        this.goodsList = goods;
        setCancelable(true);
        setOnShowListener(dialog -> {
            // If the dialog is shown again while a dismiss is still pending, the enter animation
            // is skipped; the pending callback will close and hide the dialog anyway.
            if (isDismissing) {
                return;
            }
            // Both views are made visible again because the delayed dismiss leaves them GONE.
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            Animation menuAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
            menuView.startAnimation(menuAnim);
            Animation rootAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_enter);
            rootView.startAnimation(rootAnim);
        });
        setOnKeyListener((dialog, keyCode, event) -> {
            // The back key goes through the animated dismiss, and returning true consumes it. The
            // key-down and key-up events both reach this listener; the second dismiss call returns
            // early because isDismissing is already set.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            } else {
                return false;
            }
        });
        manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GoodsAdapter();
        recyclerView.setAdapter(adapter);
        // touchHelper is a field initializer, so it has already run when this constructor body
        // executes, and it is not null here.
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @OnClick(R.id.root)
    void clickRootView() {
        // Tapping the backdrop outside the menu closes the dialog.
        dismiss();
    }
    
    @OnClick(R.id.tv_sort)
    void clickSort() {
        // Submits the list in its current dragged order.
        ManagerGoodsUtil.sort(categoryId, goodsList);
        dismiss();
    }
    
    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        // Set before the animations start, so a second tap or key event during the delay does not
        // restart them.
        isDismissing = true;
        //进出动画
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        menuView.startAnimation(anim);
        Animation rootAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
        rootView.startAnimation(rootAnim);
        // The real dismiss runs 200 ms later. Both views are then set to GONE so a later show
        // starts hidden until the show listener reveals them, and the flag is cleared so the
        // dialog can be dismissed again after it is re-shown.
        new Handler().postDelayed(() -> {
            DialogSortGoods.super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }

    @OnClick(R.id.layout_menu)
    void clickMenuBg() {
        //阻止点击事件传递到下层
    }
    
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Rows can be dragged up and down; swipe is disabled (0).
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            //得到拖动ViewHolder的position
            int fromPosition = viewHolder.getAdapterPosition();
            //得到目标ViewHolder的position
            int toPosition = target.getAdapterPosition();
            //将数据交换
            if(fromPosition < toPosition) {
                // Moves the dragged item one step at a time so the list matches notifyItemMoved,
                // which moves a single item rather than swapping the two ends. Example, from 1 to
                // 3: swap(1,2) then swap(2,3), so the dragged item lands at index 3 and the old
                // items 2 and 3 shift up by one. The loop below mirrors this for upward drags.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(goodsList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(goodsList, i, i - 1);
                }
            }
            //更新
            adapter.notifyItemMoved(fromPosition, toPosition);
            // Returning true accepts the move, so ItemTouchHelper keeps reporting moves as the
            // drag continues.
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * 长按选中Item的时候开始调用
         */
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The instanceof check also filters the null holder passed when the drag ends.
            if (viewHolder instanceof GoodsViewHolder) {
                ((GoodsViewHolder)viewHolder).dragBg.setBackgroundColor(Color.parseColor("#1a000000"));
            }
        }

        /**
         * 手指松开的时候还原颜色
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof GoodsViewHolder) {
                ((GoodsViewHolder)viewHolder).dragBg.setBackgroundColor(0);
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            //是否可拖拽
            return true;
        }
    });

    private class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {

        @NonNull
        @Override
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_sort_goods_item, viewGroup, false);
            return new GoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsViewHolder goodsViewHolder, int position) {
            // Rows are read straight from goodsList, so the swaps made in onMove show whenever
            // rows are bound.
            CategoryGoods goods = goodsList.get(position);
            goodsViewHolder.image.displayImg(goods.cover_image, GetPicHelper.PIC_TYPE_ORIGINAL);
            goodsViewHolder.title.setText(goods.name);
            //添加app标签
            ShopAppUtil.addAppLabel(goodsViewHolder.title, goods.to_app);
            goodsViewHolder.couponSubsidy.update(goods);
            goodsViewHolder.price.update(goods);
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        private ZqDraweeView image;
        private TextView title;
        private GoodsPriceView price;
        private GoodsCouponSubsidy couponSubsidy;
        private ImageView imgDrag;
        private View dragBg;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_cover);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.goods_price);
            couponSubsidy = itemView.findViewById(R.id.goods_coupon_subsidy);
            imgDrag = itemView.findViewById(R.id.img_drag);
            dragBg = itemView.findViewById(R.id.drag_bg);
        }
    }
}
