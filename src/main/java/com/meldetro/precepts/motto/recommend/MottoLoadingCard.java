/*
 * A status card that shows text for the current load state and turns into a retry button only
 * after a failure. update records the state and sets the text. canLoadMore lets the list start a
 * page request only in IDLE, and clickRetry passes taps to the listener only in LOAD_FAILED.
 */
package com.meldetro.precepts.motto.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MottoLoadingCard extends ConstraintLayout {

    /**
     * IDLE and LOADING show the same text, so the card reads as loading while it waits at the end
     * of the list.
     */
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int LOAD_FAILED = -1;
    public static final int EMPTY = 2;
    public static final int NO_MORE = 3;
    /**
     * The annotation lets lint flag ints passed to update that are not among these constants.
     */
    @IntDef({IDLE, LOADING, LOAD_FAILED, EMPTY, NO_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    @BindView(R.id.tv_state) TextView tvState;
    private int state;
    private OnClickListener listener;

    public MottoLoadingCard(Context context) {
        this(context, null);
    }

    public MottoLoadingCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoLoadingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_motto_loading_card, this);
        ButterKnife.bind(this);

        // Starting in IDLE lets the first end-of-list check request a page.
        update(IDLE);
    }

    public void setOnRetryListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void update(@State int state) {
        this.state = state;
        String text;
        switch (state) {
            case LOADING:
            case IDLE:
                text = "加载中...";
                break;
            case LOAD_FAILED:
                text = "加载失败，点此重试";
                break;
            case EMPTY:
                text = "暂无数据";
                break;
            case NO_MORE:
                text = "没有更多了";
                break;
            // A value outside the listed states clears the text.
            default:
                text = "";
                break;
        }
        tvState.setText(text);
    }

    public boolean canLoadMore() {
        return state == IDLE;
    }

    @OnClick(R.id.tv_state)
    void clickRetry(View view) {
        // Taps in any other state are ignored, so a retry can start only after a failure.
        if (state != LOAD_FAILED) return;
        if (listener != null) listener.onClick(view);
    }
}
