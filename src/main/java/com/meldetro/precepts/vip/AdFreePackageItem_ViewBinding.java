/*
 * Wires AdFreePackageItem's annotated fields and its click handler. The constructor finds each
 * required view in source, casts it and stores it on the target. It also hooks clicks on the
 * content area to target.onClick through a debouncing listener. unbind clears those references and
 * the listener, and can run only once.
 */
package com.meldetro.precepts.vip;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class AdFreePackageItem_ViewBinding implements Unbinder {
    private AdFreePackageItem target;

    private View viewLayoutContent;

    public AdFreePackageItem_ViewBinding(AdFreePackageItem target) {
        // Using the item itself as source means views are looked up among its own children.
        this(target, target);
    }

    public AdFreePackageItem_ViewBinding(final AdFreePackageItem target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent' and method 'onClick'");
        target.layoutContent = Utils.castView(view, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
        // Kept so unbind can detach the click listener after the target's fields have been
        // cleared.
        viewLayoutContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    }

    @Override
    public void unbind() {
        AdFreePackageItem target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContent = null;
        target.tvName = null;
        target.tvMoney = null;

        viewLayoutContent.setOnClickListener(null);
        viewLayoutContent = null;
    }
}
