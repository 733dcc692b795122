/*
 * Connects ActivityViolationAccount to its layout: the back button and content layout are looked
 * up in the given root view and written into the activity's fields, and back-button clicks go to
 * clickBack through a debouncing listener. unbind undoes this and can run only once per binding.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityViolationAccount_ViewBinding implements Unbinder {
    private ActivityViolationAccount target;

    private View mBtnBackView;

    /**
     * Uses the window's decor view as the root, so the whole activity layout is searched.
     */
    public ActivityViolationAccount_ViewBinding(ActivityViolationAccount target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityViolationAccount_ViewBinding(final ActivityViolationAccount target, View source) {
        this.target = target;

        View view;

        // The description string names the field and method in the error that is raised when the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
        // The view is kept so that unbind can detach the click listener after the target's field
        // is cleared.
        mBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });

        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityViolationAccount target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mLayoutContent = null;

        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
    }
}
