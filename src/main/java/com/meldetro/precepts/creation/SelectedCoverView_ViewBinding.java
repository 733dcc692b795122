/*
 * Binds the cover image and label of a SelectedCoverView and routes clicks on either view to
 * click2SelectCover through debouncing listeners. The found views are kept so unbind can remove
 * their listeners after it clears the target's fields, and a second unbind throws.
 */
package com.meldetro.precepts.creation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class SelectedCoverView_ViewBinding implements Unbinder {
    private SelectedCoverView target;

    /**
     * These references are held only so unbind can clear the click listeners; the target's own
     * fields are nulled separately.
     */
    private View tvCoverClickView;
    private View imgCoverClickView;

    public SelectedCoverView_ViewBinding(SelectedCoverView target) {
        this(target, target);
    }

    public SelectedCoverView_ViewBinding(SelectedCoverView target, View source) {
        this.target = target;

        View tvCover = Utils.findRequiredView(source, R.id.tv_cover, "field 'tvCover' and method 'click2SelectCover'");
        // findRequiredView fails when the id is missing, and castView fails when the view is not a
        // TextView, so a layout change shows up at bind time.
        target.tvCover = Utils.castView(tvCover, R.id.tv_cover, "field 'tvCover'", TextView.class);
        tvCoverClickView = tvCover;
        tvCover.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click2SelectCover(clickView);
            }
        });

        View imgCover = Utils.findRequiredView(source, R.id.img_cover, "field 'imgCover' and method 'click2SelectCover'");
        target.imgCover = Utils.castView(imgCover, R.id.img_cover, "field 'imgCover'", ZqDraweeView.class);
        imgCoverClickView = imgCover;
        imgCover.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.click2SelectCover(clickView);
            }
        });


    }

    @Override
    public void unbind() {
        SelectedCoverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCover = null;
        target.imgCover = null;

        // The listeners are removed so the views stop calling back into the released target.
        tvCoverClickView.setOnClickListener(null);
        tvCoverClickView = null;
        imgCoverClickView.setOnClickListener(null);
        imgCoverClickView = null;
    }
}
