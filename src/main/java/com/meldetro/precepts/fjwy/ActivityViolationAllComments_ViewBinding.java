/*
 * Binds the back button of ActivityViolationAllComments so that its clicks call onClickBack
 * through a debouncing listener. No field of the activity is set. unbind removes the listener and
 * throws if it is called a second time.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityViolationAllComments_ViewBinding implements Unbinder {
    private ActivityViolationAllComments target;

    private View mBtnBackView;

    public ActivityViolationAllComments_ViewBinding(ActivityViolationAllComments target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityViolationAllComments_ViewBinding(final ActivityViolationAllComments target, View source) {
        this.target = target;

        View view;

        // Only the method is bound here, so the view is stored solely to detach its listener in
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        mBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityViolationAllComments target = this.target;
        // The null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
    }
}
