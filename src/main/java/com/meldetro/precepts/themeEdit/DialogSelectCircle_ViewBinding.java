/*
 * Binds DialogSelectCircle's views. The constructor finds the root, menu and list views, stores
 * them in the dialog's fields, and routes clicks on the root and menu to clickRootView and
 * clickMenuBg. unbind() clears those fields and listeners and can be called once.
 */
package com.meldetro.precepts.themeEdit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogSelectCircle_ViewBinding implements Unbinder {
    private DialogSelectCircle target;

    private View rootClickView;
    private View menuClickView;

    @UiThread
    public DialogSelectCircle_ViewBinding(DialogSelectCircle target) {
        // With no source view given, it searches the dialog window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogSelectCircle_ViewBinding(final DialogSelectCircle target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
        target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
        rootClickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap outside the menu
        // calls clickRootView only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRootView();
            }
        });
        view =  Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
        target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
        menuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenuBg();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        DialogSelectCircle target = this.target;
        // Clearing target first makes a second unbind() throw instead of touching views that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.menuView = null;
        target.recyclerView = null;

        // The click views are held separately so their listeners can be removed even after the
        // dialog's fields are set to null.
        rootClickView.setOnClickListener(null);
        rootClickView = null;
        
        menuClickView.setOnClickListener(null);
        menuClickView = null;
    }
}
