/*
 * Binds MatchKeywordDeleteItem's annotated fields to views found under a source view and routes
 * root taps to clickContent. unbind reverses this. The constructor looks up each id, and the
 * lookup fails with an error if the view is missing or has the wrong type. unbind may run only
 * once; a second call throws because target has already been cleared.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class MatchKeywordDeleteItem_ViewBinding implements Unbinder {
    private MatchKeywordDeleteItem target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View mRootView;

    public MatchKeywordDeleteItem_ViewBinding(MatchKeywordDeleteItem target) {
        // The item inflates its layout into itself, so it serves as both the target and the view
        // to search.
        this(target, target);
    }

    public MatchKeywordDeleteItem_ViewBinding(final MatchKeywordDeleteItem target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.root, "field 'mLayoutContent' and method 'clickContent'");
        target.mLayoutContent = Utils.castView(view, R.id.root, "field 'mLayoutContent'", ConstraintLayout.class);
        mRootView = view;
        // The debouncing listener drops repeated taps that arrive in quick succession, so one
        // burst of taps starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickContent();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mThreePic = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mThreePic'", ThreePicView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvRemove = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvRemove'", TextView.class);
        target.mVotingTips = Utils.findRequiredViewAsType(source, R.id.voting_tip, "field 'mVotingTips'", ViolationVotingTipView.class);

    }

    @Override
    public void unbind() {
        MatchKeywordDeleteItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so any later unbind call hits the check above and throws.
        this.target = null;

        target.mLayoutContent = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mThreePic = null;
        target.mTvTime = null;
        target.mTvRemove = null;
        target.mVotingTips = null;

        // Removing the listener stops the row from calling clickContent on a target whose views
        // are now null.
        mRootView.setOnClickListener(null);
        mRootView = null;
    }
}
