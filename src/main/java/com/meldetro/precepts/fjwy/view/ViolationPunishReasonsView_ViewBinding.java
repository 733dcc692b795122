/*
 * Connects the two annotated fields of ViolationPunishReasonsView to views found by id, as
 * ButterKnife.bind does for this class, and clears them on unbind. The single-argument constructor
 * searches within the view itself.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ViolationPunishReasonsView_ViewBinding implements Unbinder {
    private ViolationPunishReasonsView target;

    public ViolationPunishReasonsView_ViewBinding(ViolationPunishReasonsView target) {
        this(target, target);
    }

    public ViolationPunishReasonsView_ViewBinding(ViolationPunishReasonsView target, View source) {
        this.target = target;

        target.mTvSelReason = Utils.findRequiredViewAsType(source, R.id.tv_sel_reason, "field 'mTvSelReason'", TextView.class);
        target.mLayoutShortKeys = Utils.findRequiredViewAsType(source, R.id.layout_short_keys, "field 'mLayoutShortKeys'", LinearLayout.class);
    }

    /**
     * A second call throws, because the first call cleared target. Afterwards both of the view's
     * fields are null.
     */
    @Override
    public void unbind() {
        ViolationPunishReasonsView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvSelReason = null;
        target.mLayoutShortKeys = null;
    }
}
