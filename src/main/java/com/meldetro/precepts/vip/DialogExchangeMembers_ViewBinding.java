/*
 * Connects DialogExchangeMembers' five view fields and its three click handlers. By default, views
 * are looked up in the dialog window's decor view. Each clickable view is stored on the target and
 * given a debouncing listener that calls the matching method. unbind nulls the fields and removes
 * the listeners in one pass, and throws if called twice.
 */
package com.meldetro.precepts.vip;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogExchangeMembers_ViewBinding implements Unbinder {
    private DialogExchangeMembers target;

    /**
     * Clickable views are held separately so unbind can still remove their listeners after the
     * target's fields are nulled.
     */
    private View viewLayoutMenu;
    private View viewRoot;
    private View viewTvExchange;

    public DialogExchangeMembers_ViewBinding(DialogExchangeMembers target) {
        // The layout must already be set as the dialog's content, because lookups start from the
        // window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DialogExchangeMembers_ViewBinding(final DialogExchangeMembers target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so a missing-id error shows
        // which binding failed.
        view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
        target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
        viewRoot = view;
        // The debouncing listener keeps a quick double tap from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRootView();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
        target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
        viewLayoutMenu = view;
        // Giving the menu its own listener makes it consume taps, so they never reach the root's
        // close handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenuBg();
            }
        });
        target.tvRemainingNumber = Utils.findRequiredViewAsType(source, R.id.tv_remaining_number, "field 'tvRemainingNumber'", TextView.class);
        target.tvExchangeNumber = Utils.findRequiredViewAsType(source, R.id.tv_exchange_number, "field 'tvExchangeNumber'", TextView.class);
        // tvExchange serves both as a field and as a click target, and it is stored for listener
        // removal like the others.
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'clickExchange'");
        target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        viewTvExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickExchange();
            }
        });
    }

    @Override
    public void unbind() {
        DialogExchangeMembers target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.menuView = null;
        target.tvRemainingNumber = null;
        target.tvExchangeNumber = null;
        target.tvExchange = null;

        // Listeners are removed so the views no longer call back into a dialog whose bindings are
        // gone.
        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewLayoutMenu.setOnClickListener(null);
        viewLayoutMenu = null;
        viewTvExchange.setOnClickListener(null);
        viewTvExchange = null;
    }
}
