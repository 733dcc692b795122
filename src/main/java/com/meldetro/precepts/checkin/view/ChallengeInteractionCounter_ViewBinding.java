/*
 * Connects the five annotated fields of ChallengeInteractionCounter to child views by id, and
 * clears them again on unbind; ButterKnife.bind(this) in the counter is what uses this binding.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ChallengeInteractionCounter_ViewBinding implements Unbinder {

    private ChallengeInteractionCounter target;

    /**
     * The view is both the target and the tree searched for ids.
     */
    public ChallengeInteractionCounter_ViewBinding(ChallengeInteractionCounter target) {
        this(target, target);
    }

    public ChallengeInteractionCounter_ViewBinding(ChallengeInteractionCounter target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has the wrong type, and
        // the quoted field name appears in that error.
        target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
        target.mBtnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mBtnLike'", ImageButton.class);
        target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
        target.mBtnMark = Utils.findRequiredViewAsType(source, R.id.btn_mark, "field 'mBtnMark'", ImageButton.class);
        target.mTvMarkNum = Utils.findRequiredViewAsType(source, R.id.tv_mark_num, "field 'mTvMarkNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ChallengeInteractionCounter target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCommentNum = null;
        target.mBtnLike = null;
        target.mTvLikeNum = null;
        target.mBtnMark = null;
        target.mTvMarkNum = null;
    }
}
