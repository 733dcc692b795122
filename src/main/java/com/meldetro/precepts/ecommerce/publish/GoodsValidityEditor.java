/*
 * Shows one editable field for how long the goods stay valid and passes its text straight into the
 * publish request. It never rejects input.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;

/**
 * 商品有效时间
 */
public class GoodsValidityEditor extends ConstraintLayout implements IGoodsEditor {

    @BindView(R.id.edit_time) EditText editTime;

    public GoodsValidityEditor(Context context) {
        this(context, null);
    }

    public GoodsValidityEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsValidityEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_goods_validity_editor, this);

        ButterKnife.bind(this);
    }

    @Override
    public boolean checkValid() {
        // Always true: nothing in this section is required.
        return true;
    }

    @Override
    public void addRequestParams(Http.Request request) {
        // Sends the raw text under valid_time with no trimming or parsing, so an empty field sends
        // an empty value.
        request.add("valid_time", editTime.getText().toString());
    }
}
