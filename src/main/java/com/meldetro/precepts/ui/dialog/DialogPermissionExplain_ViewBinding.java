/*
 * A ButterKnife binding for DialogPermissionExplain. It looks up the root, card and content views,
 * stores them in the dialog's fields, and routes clicks on the root and the card to clickRootView
 * and clickCardView through debouncing listeners. unbind reverses this by clearing the fields and
 * the listeners.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogPermissionExplain_ViewBinding implements Unbinder {
    private DialogPermissionExplain target;

    private View rootClickView;
    private View cardClickView;

    public DialogPermissionExplain_ViewBinding(DialogPermissionExplain target) {
        // The dialog window's decor view is the tree that gets searched, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DialogPermissionExplain_ViewBinding(DialogPermissionExplain binder, View view) {
        this.target = binder;

        // findRequiredView throws if the id is not in the tree, and its message includes this
        // description of the field and method.
        View rootView = Utils.findRequiredView(view, R.id.root, "field 'rootView' and method 'clickRootView'");
        binder.rootView = Utils.castView(rootView, R.id.root, "field 'rootView'", ConstraintLayout.class);
        // The view is kept here so unbind can detach its listener after the dialog's field has
        // been nulled.
        rootClickView = rootView;
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                binder.clickRootView();
            }
        });

        View cardView = Utils.findRequiredView(view, R.id.card, "field 'cardView' and method 'clickCardView'");
        binder.cardView = Utils.castView(cardView, R.id.card, "field 'cardView'", CardView.class);
        cardClickView = cardView;
        cardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                binder.clickCardView();
            }
        });

        binder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogPermissionExplain binder = target;
        // A second call finds target already null and throws.
        if (binder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        binder.rootView = null;
        binder.cardView = null;
        binder.tvContent = null;

        rootClickView.setOnClickListener(null);
        rootClickView = null;
        cardClickView.setOnClickListener(null);
        cardClickView = null;
    }
}
