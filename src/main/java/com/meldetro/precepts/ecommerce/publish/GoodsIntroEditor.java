/*
 * Wraps one text box for the product description and sends its text as the desc parameter. Any
 * text is accepted, including none, so checkValid never blocks.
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
 * 输入商品简介
 */
public class GoodsIntroEditor extends ConstraintLayout implements IGoodsEditor {

    @BindView(R.id.edit_desc)
    EditText editIntro;

    public GoodsIntroEditor(Context context) {
        this(context, null);
    }

    public GoodsIntroEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsIntroEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_goods_intro_editor, this);
        ButterKnife.bind(this);
    }

    @Override
    public boolean checkValid() {
        return true;
    }

    @Override
    public void addRequestParams(Http.Request request) {
        // Empty text is still sent, as an empty desc.
        request.add("desc", editIntro.getText().toString());
    }
}
