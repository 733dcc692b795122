/*
 * Fills VestedInterestsCard's six view fields from source on construction and nulls them on
 * unbind, throwing if unbind runs twice. No listeners are attached here, because the card
 * registers itself as its click listener.
 */
package com.meldetro.precepts.vip;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class VestedInterestsCard_ViewBinding implements Unbinder {
    private VestedInterestsCard target;

    public VestedInterestsCard_ViewBinding(VestedInterestsCard target) {
        // Passing the card as source means lookups run against its own inflated children.
        this(target, target);
    }

    public VestedInterestsCard_ViewBinding(VestedInterestsCard target, View source) {
        this.target = target;

        // cardBg uses findRequiredView without a cast, because the field is declared as a plain
        // View.
        target.cardBg = Utils.findRequiredView(source, R.id.view_card_bg, "field 'cardBg'");
        // Group is a ConstraintLayout helper that is itself a View, so it can be found by id like
        // any other child.
        target.groupOff = Utils.findRequiredViewAsType(source, R.id.group_off, "field 'groupOff'", Group.class);
        target.groupOn = Utils.findRequiredViewAsType(source, R.id.group_on, "field 'groupOn'", Group.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvInviteNoAdTip = Utils.findRequiredViewAsType(source, R.id.tv_invite_no_ad_tip, "field 'tvInviteNoAdTip'", TextView.class);
    }

    @Override
    public void unbind() {
        VestedInterestsCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what lets a repeated unbind be detected and rejected.
        this.target = null;

        target.cardBg = null;
        target.groupOff = null;
        target.groupOn = null;
        target.tvTitle = null;
        target.tvState = null;
        target.tvInviteNoAdTip = null;
    }
}
