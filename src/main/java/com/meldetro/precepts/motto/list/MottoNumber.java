/*
 * Compound view for a motto's like, comment and favorite counts. The constructor inflates the
 * number layout into itself and binds the three text views to package-visible fields; this class
 * has no setters for them.
 */
package com.meldetro.precepts.motto.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class MottoNumber extends ConstraintLayout {
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;

    public MottoNumber(Context context) {
        this(context, null);
    }

    public MottoNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding must come after inflation, because the views are looked up among the inflated
        // children.
        View.inflate(context, R.layout.layout_motto_number, this);
        ButterKnife.bind(this);
    }
}
