/*
 * Binds the four views of a ViolationPunishContainer and wires its clicks: the add text calls
 * clickAddPunish, the no-punish text calls clickNoPunish, and the empty tip calls both. The
 * constructor does all lookups and listener setup, and unbind reverses them. It may run only once
 * per binding.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ViolationPunishContainer_ViewBinding implements Unbinder {
    private ViolationPunishContainer target;

    private View view7f080687;

    private View view7f0807b1;

    private View view7f08072c;

    public ViolationPunishContainer_ViewBinding(ViolationPunishContainer target) {
        this(target, target);
    }

    public ViolationPunishContainer_ViewBinding(final ViolationPunishContainer target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws here, so the layout must contain each of
        // these views.
        view = Utils.findRequiredView(source, R.id.tv_add_punish, "field 'mTvAddPunish' and method 'clickAddPunish'");
        target.mTvAddPunish = Utils.castView(view, R.id.tv_add_punish, "field 'mTvAddPunish'", TextView.class);
        view7f080687 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddPunish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_punish, "field 'mTvNoPunish' and method 'clickNoPunish'");
        target.mTvNoPunish = Utils.castView(view, R.id.tv_no_punish, "field 'mTvNoPunish'", TextView.class);
        view7f0807b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNoPunish();
            }
        });
        // The empty tip is declared for two methods, so one click reaches both of them.
        view = Utils.findRequiredView(source, R.id.tv_empty_tip, "field 'mTvEmptyTip', method 'clickAddPunish', and method 'clickNoPunish'");
        target.mTvEmptyTip = Utils.castView(view, R.id.tv_empty_tip, "field 'mTvEmptyTip'", TextView.class);
        view7f08072c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both run in this order on each click. When processing and permitted, the add
                // dialog and then the no-punish confirmation both open. A user without permission
                // gets the refusal toast twice.
                target.clickAddPunish();
                target.clickNoPunish();
            }
        });
        target.mLayoutPunishList = Utils.findRequiredViewAsType(source, R.id.ll_punish_list, "field 'mLayoutPunishList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ViolationPunishContainer target = this.target;
        // Clearing target before anything else makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAddPunish = null;
        target.mTvNoPunish = null;
        target.mTvEmptyTip = null;
        target.mLayoutPunishList = null;

        // Listeners are removed so the views stop holding the container through the captured
        // target.
        view7f080687.setOnClickListener(null);
        view7f080687 = null;
        view7f0807b1.setOnClickListener(null);
        view7f0807b1 = null;
        view7f08072c.setOnClickListener(null);
        view7f08072c = null;
    }
}
