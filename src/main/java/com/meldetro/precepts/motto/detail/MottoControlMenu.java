/*
 * Bottom action bar of the motto detail screen. It shows the like and favorite state of the
 * current motto and turns taps into like/unlike or collect/uncollect requests, or into listener
 * calls. update must run before like or favorite taps do anything, because clickLike and
 * clickFavorite return early while no motto is held. Reply and comment taps go to the listener set
 * by setListener and are dropped while that listener is null.
 */
package com.meldetro.precepts.motto.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.MottoRequestUtil;

public class MottoControlMenu extends ConstraintLayout {

    @BindView(R.id.btn_comment) ImageButton btnComment;
    @BindView(R.id.tv_comment_num) TextView tvCommentNum;
    @BindView(R.id.btn_like) ImageButton btnLike;
    @BindView(R.id.tv_like_num) TextView tvLikeNum;
    @BindView(R.id.btn_collection) ImageButton btnCollection;
    @BindView(R.id.tv_collection) TextView tvCollection;
    @BindView(R.id.btn_share) ImageButton btnShare;
    @BindView(R.id.tv_share) TextView tvShare;
    @BindView(R.id.tv_reply) TextView tvReply;

    private MottoInfo motto = null;
    private OnMenuItemClickListener listener = null;

    public MottoControlMenu(Context context) {
        this(context, null);
    }

    public MottoControlMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before bind, because binding looks the ids up
     * among the children that inflation just added.
     */
    public MottoControlMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_motto_control_menu, this);
        ButterKnife.bind(this);
    }

    /**
     * A null motto clears both selected states, and later like or favorite taps then do nothing.
     */
    public void update(MottoInfo motto) {
        this.motto = motto;
        if (this.motto != null) {
            btnLike.setSelected(this.motto.isLike());
            btnCollection.setSelected(this.motto.isFavorite());
        } else {
            btnLike.setSelected(false);
            btnCollection.setSelected(false);
        }
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_reply) void clickReply() {
        if (listener != null) {
            listener.onReplyClicked();
        }
    }

    @OnClick({R.id.btn_comment, R.id.tv_comment_num}) void clickComment() {
        if (listener != null) {
            listener.onCommentClicked();
        }
    }

    /**
     * The icon and the count share this handler. The direction of the request comes from the held
     * motto's state, so a liked motto sends unlike. The callback is null, so the button's selected
     * state changes only through a later update call.
     */
    @OnClick({R.id.btn_like, R.id.tv_like_num}) void clickLike() {
        if (motto == null) {
            return;
        }
        if (motto.isLike()) {
            MottoRequestUtil.unlike(motto.id, null);
        } else {
            MottoRequestUtil.like(motto.id, null);
        }
    }

    /**
     * Follows the same pattern as clickLike, choosing uncollect when isFavorite is true.
     */
    @OnClick({R.id.btn_collection, R.id.tv_collection}) void clickFavorite() {
        if (motto == null) {
            return;
        }
        if (motto.isFavorite()) {
            MottoRequestUtil.uncollect(motto.id, null);
        } else {
            MottoRequestUtil.collect(motto.id, null);
        }
    }

    @OnClick({R.id.btn_share, R.id.tv_share}) void clickShare() {
        return;
    }

    /**
     * Receives the taps that this view does not handle itself.
     */
    public interface OnMenuItemClickListener {
        public void onReplyClicked();
        public void onCommentClicked();
    }
}
