/*
 * Connects ActivityViolationAllHandles to its layout: the back button and the frame container are
 * looked up in the given root view and written into the activity's fields. Back-button clicks
 * reach clickBack through a debouncing listener. unbind clears both fields and the listener, and a
 * second call throws.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityViolationAllHandles_ViewBinding implements Unbinder {
    private ActivityViolationAllHandles target;

    private View mBtnBackView;

    /**
     * Searches the window's decor view, so the whole activity layout is the root.
     */
    public ActivityViolationAllHandles_ViewBinding(ActivityViolationAllHandles target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityViolationAllHandles_ViewBinding(final ActivityViolationAllHandles target, View source) {
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
        mBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });

        // The layout's fragment_container is bound to the field mLayoutContent as a FrameLayout; a
        // view of another type fails the cast with an error naming the field.
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mLayoutContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ActivityViolationAllHandles target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mLayoutContent = null;

        // The listener is removed through the stored view because the target's field was already
        // nulled above.
        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
    }
}
