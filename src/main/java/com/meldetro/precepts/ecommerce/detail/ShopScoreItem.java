/*
 * Small labelled score view showing a title, a one-decimal score and an optional tips image. The
 * constructor inflates and binds the children, then reads those three values from XML attributes
 * once. No method changes them later, so the values come only from layout XML.
 */
package com.meldetro.precepts.ecommerce.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ShopScoreItem extends ConstraintLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.img_tips)
    ZqDraweeView imgTips;

    public ShopScoreItem(Context context) {
        this(context, null);
    }

    public ShopScoreItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopScoreItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_shop_score_item, this);
        ButterKnife.bind(this);

        // When built from code attrs is null, and the layout's own default text stays in place.
        if (attrs != null) {
            // Indices into R.styleable.ShopScoreItem: 0 tips image, 1 score, 2 title
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShopScoreItem);
            String title = ta.getString(2);
            float score = ta.getFloat(1, 0f);
            int tipsRes = ta.getResourceId(0, 0);
            // The typed array is recycled as soon as the values are copied out, before any view is
            // touched.
            ta.recycle();

            // An empty or missing title keeps the layout's default title instead of blanking it.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            // The score is always written; with no attribute it shows "0.0", and 4.75 shows "4.8"
            // in a locale that uses a dot.
            tvScore.setText(String.format("%.1f", score));
            // Zero from getResourceId means the attribute was absent, so the image keeps its
            // layout default.
            if (tipsRes > 0) {
                imgTips.setImageResource(tipsRes);
            }
        }
    }
}
