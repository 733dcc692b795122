/*
 * Small badge that shows a plus-prefixed score and hides itself when the score is zero or
 * negative. An optional caption can be revealed with showTxt.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class GoodsAdTreeScore extends ConstraintLayout {

    @BindView(R.id.tv_score) TextView tvScore;
    @BindView(R.id.tv_txt) TextView tvTxt;

    public GoodsAdTreeScore(Context context) {
        this(context, null);
    }

    public GoodsAdTreeScore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsAdTreeScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_goods_ad_tree_score, this);
        ButterKnife.bind(this);
    }

    /**
     * Only ever reveals the caption; nothing in this class hides it again.
     */
    public void showTxt() {
        tvTxt.setVisibility(VISIBLE);
    }

    public void update(int score) {
        // Example: 5 shows "+5". Both 0 and -3 hide the badge and leave the text from the last
        // positive score in place.
        if (score <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            tvScore.setText("+"+score);
        }
    }
}
