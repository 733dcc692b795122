/*
 * Provides the goods search screen: a keyword box whose clear button shows only while the box has
 * text, and a search button that hands a non-empty keyword to the SearchGoodsList bound from the
 * layout. That list does the querying. In day mode on API level 23 and later, the status bar is
 * white with dark icons.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;

/**
 * 商品 - 搜索商品页面
 */
public class ActivitySearchGoods extends BasicActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.edit_input)
    EditText editKeyword;
    @BindView(R.id.btn_clear_input)
    ImageButton btnClear;
    @BindView(R.id.btn_search)
    TextView tvSearch;
    @BindView(R.id.goods_list)
    SearchGoodsList goodsList;

    public static void start(Context context) {
        Intent i = new Intent(context, ActivitySearchGoods.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), hence the version check;
        // 0xffffffff is opaque white. Night mode keeps the default status bar.
        if (!PreceptsApplication.getNightMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window w = getWindow();
                w.getDecorView().setSystemUiVisibility
                        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                w.setStatusBarColor(0xffffffff);
            }
        }

        setContentView(R.layout.activity_search_goods);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Runs after every edit, including the clear button's setText(""), which hides the clear
     * button again.
     */
    @OnTextChanged(value = R.id.edit_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void keywordChanged(Editable editable) {
        if (editable == null ||
                TextUtils.isEmpty(editable.toString())) {
            btnClear.setVisibility(View.GONE);
        } else {
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_clear_input)
    void clickClear() {
        editKeyword.setText("");
    }

    /**
     * Null or empty text is ignored, while whitespace-only text is not empty under
     * TextUtils.isEmpty and is still searched.
     */
    @OnClick(R.id.btn_search)
    void clickSearch() {
        if (editKeyword.getText() == null) {
            return;
        }
        String keyword = editKeyword.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        goodsList.query(keyword);
    }

}
