/*
 * Custom title bar that inflates its own layout into itself and shows a single title, collapsing
 * entirely when there is no text.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class NoteDetailTitleView extends ConstraintLayout{
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Each shorter constructor delegates to the three-argument one, so the inflate and bind steps
     * run exactly once.
     */
    public NoteDetailTitleView(Context context) {
        this(context, null);
    }

    public NoteDetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before ButterKnife.bind, because binding looks up tv_title among the
        // children that were just added.
        View.inflate(context, R.layout.layout_note_detail_title, this);
        ButterKnife.bind(this);
    }

    public void update(String title){
        // Both null and "" hide the view with GONE so it takes no layout space; a non-empty title
        // sets VISIBLE again, which undoes an earlier hide.
        if(TextUtils.isEmpty(title)){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
    }


}
