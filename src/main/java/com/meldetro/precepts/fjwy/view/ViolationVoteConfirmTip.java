/*
 * A frame that only inflates the vote-confirm tip layout into itself; it has no state or behavior
 * of its own, and all three constructors funnel into the last one.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meldetro.precepts.R;

public class ViolationVoteConfirmTip extends FrameLayout {
    public ViolationVoteConfirmTip(Context context) {
        this(context, null);
    }

    public ViolationVoteConfirmTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationVoteConfirmTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_violation_vote_confirm, this);
    }
}
