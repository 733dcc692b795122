/*
 * Binds AdFreeStateCard's four view fields by id from source and clears them on unbind. No click
 * handlers are wired here, because the card registers its own listeners after binding. A second
 * unbind throws IllegalStateException.
 */
package com.meldetro.precepts.vip;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class AdFreeStateCard_ViewBinding implements Unbinder {
    private AdFreeStateCard target;

    public AdFreeStateCard_ViewBinding(AdFreeStateCard target) {
        // Passing the card as source means views are looked up among its own inflated children.
        this(target, target);
    }

    public AdFreeStateCard_ViewBinding(AdFreeStateCard target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // from the layout, so layout and field names must stay in step.
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    }

    @Override
    public void unbind() {
        AdFreeStateCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind detectable.
        this.target = null;

        target.layoutContent = null;
        target.tvName = null;
        target.tvState = null;
        target.tvExchange = null;

    }
}
