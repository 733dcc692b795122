/*
 * Presents inputs for the shop name, the shop link and the shop category, filled by callers
 * through three setters. The category arrives as a string key and is shown by checking one radio
 * button in the group. Validation never fails for this section.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;

/**
 * 店铺信息
 */
public class ShopInfoEditor extends ConstraintLayout implements IGoodsEditor {

    @BindView(R.id.edit_name) EditText editName;
    @BindView(R.id.edit_url) EditText editUrl;
    @BindView(R.id.radio_group) RadioGroup radioGroup;

    public ShopInfoEditor(Context context) {
        this(context, null);
    }

    public ShopInfoEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopInfoEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_shop_info_editor, this);

        ButterKnife.bind(this);
    }

    @Override
    public boolean checkValid() {
        // Always true; none of the shop fields is required.
        return true;
    }
//设置店铺名称
    public void setShopName(String shopName) {
        // Replaces whatever the user has typed; a null name leaves the field empty.
        editName.setText(shopName);
    }
//设置店铺链接
    public void setShopUrl(String shopUrl) {
        editUrl.setText(shopUrl);
    }
//设置店铺分类
    public void setShopType(String shopType) {
        // Matching uses the null-safe TextUtils.equals and is exact and case-sensitive, so null,
        // an unknown key or a key with different casing all check radio_other.
        if (TextUtils.equals(shopType, "taobao")) {
            radioGroup.check(R.id.radio_taobao);
        } else if (TextUtils.equals(shopType, "tmall")) {
            radioGroup.check(R.id.radio_tmall);
        } else if (TextUtils.equals(shopType, "jingdong")) {
            radioGroup.check(R.id.radio_jingdong);
        } else if (TextUtils.equals(shopType, "ziying")) {
            radioGroup.check(R.id.radio_ziying);
        } else if (TextUtils.equals(shopType, "pinduoduo")) {
            radioGroup.check(R.id.radio_pinduoduo);
        } else {
            radioGroup.check(R.id.radio_other);
        }
    }

    @Override
    public void addRequestParams(Http.Request request) {
    }
}
