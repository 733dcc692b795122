/*
 * Shows one purchasable ad-free package as a tappable tile. The constructor inflates the item
 * layout, binds its views through ButterKnife, then fills in the name and a trimmed price from the
 * given GoodsInfo. A container such as AdFreePackageSelector uses getGoodsID to match tiles to
 * goods and setSelect to switch the highlighted background. Taps on the content area are handed
 * back with the bound goods through CallBack.
 */
package com.meldetro.precepts.vip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.GoodsInfo;

public class AdFreePackageItem extends ConstraintLayout {

    public interface CallBack {
        void onClick(GoodsInfo goods);
    }

    @BindView(R.id.layout_content) ConstraintLayout layoutContent;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_money) TextView tvMoney;


    private GoodsInfo goods;
    private CallBack callBack;

    public AdFreePackageItem(Context context, GoodsInfo goodsInfo, CallBack callBack) {
        super(context);

        // Inflation must come before ButterKnife.bind, because binding looks up the child views
        // this call attaches to the layout.
        View.inflate(context, R.layout.layout_ad_free_package_item, this);
        ButterKnife.bind(this);

        goods = goodsInfo;
        this.callBack = callBack;

        if (goods != null) {
            tvName.setText(goods.name);

            // 去掉价格小数部分末尾多余的 0 和小数点
            String money = goods.money;
            // Zeros are stripped only while a dot is present, so "120" stays whole. For example,
            // "19.90" becomes "19.9", and "20.00" becomes "20." and then "20" in the step below.
            while (money.contains(".") && money.endsWith("0")) {
                money = money.substring(0, money.length() - 1);
            }
            if (money.endsWith(".")) {
                money = money.substring(0, money.length() - 1);
            }
            tvMoney.setText(money);
        }
    }

    public int getGoodsID() {
        // Returns 0 when the tile was built without goods, so such a tile matches any goods whose
        // gid is 0.
        return goods != null ? goods.gid : 0;
    }

    public void setSelect(boolean select) {
        int resID = R.drawable.ad_free_package_item_normal;
        if (select) {
            resID = R.drawable.ad_free_package_item_selected;
        }
        layoutContent.setBackgroundResource(resID);
    }

    @OnClick(R.id.layout_content)
    void onClick() {
        // When the tile was created without goods, the callback receives null.
        if (callBack != null) {
            callBack.onClick(goods);
        }
    }
}
