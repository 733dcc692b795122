/*
 * Card that shows the shop selling a goods item and opens that shop when its name, image or enter
 * button is tapped. The constructor inflates and binds the views. update stores the GoodsDetail
 * and fills in the name and image, and hides the whole card when there is no shop info. clickEnter
 * reads the stored detail, so taps before a successful update do nothing.
 */
package com.meldetro.precepts.ecommerce.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.GoodsDetail;
import com.meldetro.precepts.ecommerce.ShopAppUtil;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class ShopInfoCard extends ConstraintLayout {
    /**
     * Set only by update when shop info exists, and read later by clickEnter.
     */
    private GoodsDetail goodsDetail;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_shop)
    ZqDraweeView imgShop;
    @BindView(R.id.tv_enter)
    TextView tvEnter;
    @BindView(R.id.shop_score_item_1)
    ShopScoreItem scoreItem1;
    @BindView(R.id.shop_score_item_2)
    ShopScoreItem scoreItem2;
    @BindView(R.id.shop_score_item_3)
    ShopScoreItem scoreItem3;

    public ShopInfoCard(Context context) {
        this(context, null);
    }

    public ShopInfoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopInfoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_shop_info_card, this);
        ButterKnife.bind(this);
    }

    /**
     * All three views share one handler, so tapping any of them behaves the same way.
     */
    @OnClick({R.id.tv_name, R.id.img_shop, R.id.tv_enter})
    void clickEnter() {
        if (goodsDetail == null || goodsDetail.shop_info == null) {
            return;
        }

        // to_app and the shop URL are both handed to ShopAppUtil, which decides how the shop is
        // opened.
        ShopAppUtil.open(
                getContext(),
                goodsDetail.to_app,
                goodsDetail.shop_info.url
        );
    }

    public void update(GoodsDetail goodsDetail) {
        // On a null detail or missing shop the card is hidden, but the previously stored detail is
        // kept, so it can only be reached again through a later update.
        if (goodsDetail == null || goodsDetail.shop_info == null) {
            setVisibility(View.GONE);
            return;
        }

        this.goodsDetail = goodsDetail;
        GoodsDetail.ShopInfo shopInfo = goodsDetail.shop_info;
        setVisibility(View.VISIBLE);

        tvName.setText(shopInfo.name);
        // The image is requested at the big-avatar picture type from GetPicHelper.
        imgShop.displayImg(shopInfo.image, GetPicHelper.PIC_TYPE_BIG_AVATAR);
    }
}
