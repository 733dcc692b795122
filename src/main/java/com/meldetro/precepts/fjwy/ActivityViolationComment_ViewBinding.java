/*
 * Connects ActivityViolationComment to its layout: the back button, the content frame and the
 * reply editor are looked up in the given root view and written into the activity's fields.
 * Back-button clicks reach clickBack through a debouncing listener. unbind clears all three fields
 * and the listener, and a second call throws because the target is already null.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationCCommentEditor;

public class ActivityViolationComment_ViewBinding implements Unbinder {
    private ActivityViolationComment target;

    private View mBtnBackView;

    /**
     * Searches the window's decor view, so the whole activity layout is the root.
     */
    public ActivityViolationComment_ViewBinding(ActivityViolationComment target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityViolationComment_ViewBinding(final ActivityViolationComment target, View source) {
        this.target = target;

        View view;

        // The same view serves both the mBtnBack field and the click binding, so it is found once
        // and cast once.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
        mBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });

        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContainer'", FrameLayout.class);
        // The editor must be a ViolationCCommentEditor; another view type fails the cast with an
        // error naming mCCommentEditor.
        target.mCCommentEditor = Utils.findRequiredViewAsType(source, R.id.ccomment_edit, "field 'mCCommentEditor'", ViolationCCommentEditor.class);
    }

    @Override
    public void unbind() {
        ActivityViolationComment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mLayoutContainer = null;
        target.mCCommentEditor = null;

        // The listener is removed through the stored view because the activity's field was nulled
        // just above.
        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
    }
}
