/*
 * Collects a product's basic fields from a category spinner, text boxes and an app radio group,
 * and writes them as request parameters. The spinner lists category names from GoodsManager, and
 * the chosen name is mapped back to an id for checking and sending. The setters prefill the form.
 * checkValid guards the required fields, while addRequestParams checks nothing and copies text as
 * typed.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.GoodsManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;

/**
 * 新建商品的基本信息输入界面
 */
public class GoodsInfoEditor extends ConstraintLayout implements IGoodsEditor {

    @BindView(R.id.group_category)
    Group groupCategory;
    @BindView(R.id.spinner) Spinner spinner;
    @BindView(R.id.edit_name) EditText editName;
    @BindView(R.id.edit_price) EditText editPrice;
    @BindView(R.id.edit_original) EditText editOriginal;
    @BindView(R.id.edit_coupon) EditText editCoupon;
    @BindView(R.id.edit_url) EditText editUrl;
    @BindView(R.id.radio_group) RadioGroup radioGroup;

    /**
     * When false, the category is hidden, skipped by checkValid and not sent as cid.
     */
    private boolean isCategoryEnabled = true;

    public GoodsInfoEditor(Context context) {
        this(context, null);
    }

    public GoodsInfoEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsInfoEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_goods_info_editor, this);
        ButterKnife.bind(this);

        // Spinner items are the category name strings, which getSelectedCategoryId relies on to
        // look up ids.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, GoodsManager.getInstance().getCategoryNameList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void enableCategory(boolean value) {
        isCategoryEnabled = value;
        groupCategory.setVisibility(value ? VISIBLE : GONE);
    }

    public void setGoodsName(String name) {
        editName.setText(name);
    }

    /**
     * A price of zero or less shows an empty box so the hint appears; the original price and
     * coupon setters use the same rule.
     */
    public void setPrice(int price) {
        if (price > 0) {
            editPrice.setText("" + price);
        } else {
            editPrice.setText("");
        }
    }

    public void setOriginalPrice(int price) {
        if (price > 0) {
            editOriginal.setText("" + price);
        } else {
            editOriginal.setText("");
        }
    }

    public void setCouponMoney(int price) {
        if (price > 0) {
            editCoupon.setText("" + price);
        } else {
            editCoupon.setText("");
        }
    }

    public void setGoodsUrl(String url) {
        editUrl.setText(url);
    }

    /**
     * Only "tb" and "jd" check their own buttons; any other value, null included, checks
     * radio_other.
     */
    public void setToApp(String app) {
        if (TextUtils.equals(app, "tb")) {
            radioGroup.check(R.id.radio_taobao);
        } else if (TextUtils.equals(app, "jd")) {
            radioGroup.check(R.id.radio_jingdong);
        } else {
            radioGroup.check(R.id.radio_other);
        }
    }

    /**
     * Returns -1 when the selected item is not a String, as when nothing is selected; otherwise
     * GoodsManager maps the name to its id.
     */
    private int getSelectedCategoryId() {
        // 商品分类选择
        Object named = spinner.getSelectedItem();
        return named instanceof String ? GoodsManager.getInstance().getCategoryIdByName((String) named) : -1;
    }

    /**
     * Maps the checked button to an app code; radio_other, or no button checked, gives "web".
     */
    private String getSelectedApp() {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        String app = "web";
        if (checkedId == R.id.radio_taobao) {
            app = "tb";
        } else if (checkedId == R.id.radio_jingdong) {
            app = "jd";
        } else if (checkedId == R.id.radio_pinduoduo) {
            app = "pdd";
        }
        return app;
    }

    /**
     * Checks in order and stops at the first gap with a toast: category if enabled, name, price,
     * then link; the original price and coupon are optional.
     */
    @Override
    public boolean checkValid() {
        if (isCategoryEnabled && getSelectedCategoryId() == -1) {
            ToastHelper.showToast("请选择商品分类");
            return false;
        }
        if (TextUtils.isEmpty(editName.getText().toString())) {
            ToastHelper.showToast("请输入商品名称");
            return false;
        }
        if (TextUtils.isEmpty(editPrice.getText().toString())) {
            ToastHelper.showToast("请输入商品价格");
            return false;
        }
        if (TextUtils.isEmpty(editUrl.getText().toString())) {
            ToastHelper.showToast("请输入购买链接");
            return false;
        }
        return true;
    }

    /**
     * The optional fields are sent even when empty, as empty strings.
     */
    @Override
    public void addRequestParams(Http.Request request) {
        // 请求参数 cid、name、price、original_price、coupon_money、goods_url、to_app
        if (isCategoryEnabled) {
            request.add("cid", getSelectedCategoryId() + "");
        }
        request.add("name", editName.getText().toString());
        request.add("price", editPrice.getText().toString());
        request.add("original_price", editOriginal.getText().toString());
        request.add("coupon_money", editCoupon.getText().toString());
        request.add("goods_url", editUrl.getText().toString());
        request.add("to_app", getSelectedApp());
    }
}
