/*
 * A row showing comment, like and mark counts, with like and mark buttons. It inflates its layout
 * into itself and binds its five child views by id through ButterKnife; owners then push numbers
 * and states in through the setters.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class ChallengeInteractionCounter extends LinearLayout {
    private Context mContext;

    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.btn_like)
    ImageButton mBtnLike;
    @BindView(R.id.tv_like_num)
    TextView mTvLikeNum;
    @BindView(R.id.btn_mark)
    ImageButton mBtnMark;
    @BindView(R.id.tv_mark_num)
    TextView mTvMarkNum;

    public ChallengeInteractionCounter(Context context) {
        this(context, null);
    }

    public ChallengeInteractionCounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeInteractionCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_challenge_interaction_counter, this);
        // Must follow inflate, because binding looks up ids among the children just added, and
        // every setter depends on those fields.
        ButterKnife.bind(this);
    }

    /* ------------------------------------------------------- */
    /* ----------------------- for API ----------------------- */
    /* ------------------------------------------------------- */
    public void showMark(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button and count give up their space.
        mBtnMark.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvMarkNum.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies only to the like and mark buttons; super is not called, so the row's own clickable
     * state stays as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        mBtnLike.setClickable(clickable);
        mBtnMark.setClickable(clickable);
    }

    public void setCommentNumber(int commentNum) {
        // Counts are shown as plain decimal text; for example, 12 shows "12".
        mTvCommentNum.setText(commentNum + "");
    }

    public void setLikeNumber(int likeNum) {
        mTvLikeNum.setText(likeNum + "");
    }

    public void setMarkNumber(int markNum) {
        mTvMarkNum.setText(markNum + "");
    }

    public void setLike(boolean isLike) {
        // The selected state marks the like as active; how that looks is left to the button's
        // drawables.
        mBtnLike.setSelected(isLike);
    }
}
