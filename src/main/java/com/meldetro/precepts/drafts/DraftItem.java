/*
 * One draft row: a ConstraintLayout that inflates its own layout, shows the draft's content text
 * and formatted save time, and forwards taps on its select and delete labels to one listener set
 * by its owner. update hides the whole row when it gets no wrapper or the wrapper has no info.
 */
package com.meldetro.precepts.drafts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class DraftItem extends ConstraintLayout {
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.tv_delete) TextView tvDelete;
    @BindView(R.id.tv_select) TextView tvSelect;
    @BindView(R.id.tv_time) TextView tvTime;

    private OnDraftItemMenuClickListener listener = null;
    private DraftWrapper<?> draftWrapper = null;

    public DraftItem(Context context) {
        this(context, null);
    }

    public DraftItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraftItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view itself; binding must come after, so the bound ids exist.
        View.inflate(context, R.layout.layout_draft_item, this);
        ButterKnife.bind(this);
    }

    public void setOnMenuClickListener(OnDraftItemMenuClickListener listener) {
        this.listener = listener;
    }

    public void update(DraftWrapper<?> draftWrapper) {
        this.draftWrapper = draftWrapper;
        if (draftWrapper == null || draftWrapper.getDraftInfo() == null) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        IDraftInfo draftInfo = draftWrapper.getDraftInfo();
        tvContent.setText(draftInfo.getDraftContent());
        String dateStr = CalendarHelper.stampToDate(draftWrapper.getDraftTime());
        tvTime.setText(dateStr);
    }

    @OnClick(R.id.tv_select) void clickSelect() {
        // Taps that arrive before a listener is set are ignored.
        if (listener != null) {
            listener.onDraftItemSelectClick();
        }
    }

    @OnClick(R.id.tv_delete) void clickDelete() {
        if (listener != null) {
            listener.onDraftItemDeleteClick();
        }
    }

    /**
     * The callbacks carry no position or draft, so the implementer must work out which row was
     * tapped.
     */
    public interface OnDraftItemMenuClickListener {
        void onDraftItemSelectClick();
        void onDraftItemDeleteClick();
    }
}
