/*
 * Floating goods-ad panel that asks GoodsAdUtil for a goods item, fills in its cover, name, price,
 * coupon subsidy and score, and then shows itself. Showing and hiding are triggered by calling
 * performClick on two views, animShow and animHide. A delayed handler message hides the panel
 * after a server-configured time. A broadcast of the ACTION_AD_SHOWED action records the time in a
 * static field and hides the panel; for 20 seconds afterwards, refresh and update hide instead of
 * showing. The receiver is registered while attached to a window, and pending messages are dropped
 * on detach.
 */
package com.meldetro.precepts.ecommerce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsAdUtil;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.advert.mall.GoodsAdPriceView;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class FloatingMall extends MotionLayout {

    /**
     * Static, so every instance shares the suppression window started by any broadcast. At 0 no ad
     * has been shown yet, so the 20000 ms check passes.
     */
    private static long LAST_GDT_AD_SHOW_TIME = 0;
    /**
     * The goods being shown, or null once hidden. clickGoods uses it to choose between opening the
     * goods and opening the mall.
     */
    private CategoryGoods goods = null;

    @BindView(R.id.card_mall) CardView btnMall;
    @BindView(R.id.layout_goods_content) ConstraintLayout goodsContent;
    @BindView(R.id.tv_goods) TextView tvGoodsName;
    @BindView(R.id.goods_price) GoodsAdPriceView goodsPrice;
    @BindView(R.id.goods_coupon_subsidy) GoodsCouponSubsidy goodsCouponSubsidy;
    @BindView(R.id.goods_score) GoodsAdTreeScore goodsScore;
    @BindView(R.id.card_goods) CardView goodsCoverBg;
    @BindView(R.id.img_goods) ZqDraweeView imgGoodsCover;
    @BindView(R.id.btn_close) ConstraintLayout btnClose;
    @BindView(R.id.view_show) View animShow;
    @BindView(R.id.view_hide) View animHide;

    /**
     * Message 0 is the auto-hide that update sends delayed. Each early-hide path cancels it with
     * removeCallbacksAndMessages(null) so it cannot fire later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                hide();
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.meldetro.precepts.ACTION_AD_SHOWED")) {
                LAST_GDT_AD_SHOW_TIME = System.currentTimeMillis();
                // Cancels any pending auto-hide before hiding right away.
                handler.removeCallbacksAndMessages(null);
                hide();
            }
        }
    };

    public FloatingMall(Context context) {
        this(context, null);
    }

    public FloatingMall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FloatingMall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_floating_mall, this);
        ButterKnife.bind(this);
        goodsPrice.showOnlyPrice(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Exceptions are swallowed, so if registration fails the panel simply gets no ad-shown
            // suppression.
            getContext().registerReceiver(receiver, new IntentFilter("com.meldetro.precepts.ACTION_AD_SHOWED"));
        } catch (Exception e) {}
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        // unregisterReceiver throws if the receiver was never registered, for example after a
        // failed registration; the catch absorbs that.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {}
    }

    public void refresh() {
        // Example: a broadcast at time T and refresh at T+15000 gives 15000 < 20000, so the panel
        // hides without requesting goods.
        if (System.currentTimeMillis() - LAST_GDT_AD_SHOW_TIME < 20000L) {
            handler.removeCallbacksAndMessages(null);
            hide();
            return;
        }
        // update is the callback and treats a null result as nothing to show.
        GoodsAdUtil.request("main", null, this::update);
    }

    public void hide() {
        // Cleared before the hide animation starts, so a click during it opens the mall instead of
        // a goods item that is going away.
        goods = null;
        animHide.performClick();
    }

    private void update(CategoryGoods goods) {
        this.goods = goods;
        if (goods == null) {
            hide();
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // Checked again because the ad broadcast may have arrived while the goods request was
        // pending.
        if (System.currentTimeMillis() - LAST_GDT_AD_SHOW_TIME < 20000L) {
            hide();
            return;
        }
        imgGoodsCover.displayImg(goods.cover_image, GetPicHelper.PIC_TYPE_ORIGINAL);
        tvGoodsName.setText(goods.name);
        goodsPrice.update(goods);
        goodsCouponSubsidy.update(goods);
        goodsScore.update(goods.adtree_add_score);
        animShow.performClick();
        // Read from server config on each show, in milliseconds, with 10000 as the default.
        int delay = ServCfg.getInt("zq_floating_mall_ad_show_time", 10000);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    @OnClick(R.id.card_mall)
    void clickMall() {
        ActivityECommerce.start(getContext());
    }

    @OnClick({R.id.layout_goods_content,
            R.id.img_goods,
            R.id.card_goods})
    void clickGoods() {
        // The score is handed on once and then zeroed, so clicking the same goods object again
        // adds nothing.
        if (goods != null) {
            ActivityECommerce.start(getContext(), goods.cid);
            ShopAppUtil.open(getContext(), goods.to_app, goods.goods_url);
            GoodsAdUtil.check2AddTreeScore(goods.adtree_add_score);
            goods.adtree_add_score = 0;
        } else {
            ActivityECommerce.start(getContext());
        }
        hide();
    }

    @OnClick(R.id.btn_close)
    void clickClose() {
        handler.removeCallbacksAndMessages(null);
        hide();
    }
}
