/*
 * Shows one text title as a list section header. The constructors inflate its layout into this
 * view and bind the title TextView, and update replaces the text.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class MyNoteDateHeader extends ConstraintLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public MyNoteDateHeader(Context context) {
        this(context, null);
    }

    public MyNoteDateHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyNoteDateHeader(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(context, R.layout.layout_my_note_date_header, this);
        // Binding must follow inflate, because tv_title is looked up among the children that
        // inflate has just added.
        ButterKnife.bind(this);
    }

    public void update(String title) {
        this.tvTitle.setText(title);
    }
}
