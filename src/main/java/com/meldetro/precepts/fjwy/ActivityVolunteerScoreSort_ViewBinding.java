/*
 * Binds the score-sort activity's root layout, tab strip and pager fields, routes back-button
 * clicks to onClickBack, and reverses all of it in unbind.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class ActivityVolunteerScoreSort_ViewBinding implements Unbinder {
    private ActivityVolunteerScoreSort target;

    private View btnBackView;

    @UiThread
    public ActivityVolunteerScoreSort_ViewBinding(ActivityVolunteerScoreSort target) {
        // Searches from the decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityVolunteerScoreSort_ViewBinding(final ActivityVolunteerScoreSort target, View source) {
        this.target = target;

        View view;
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'mViewPage'", ViewPager.class);
        // The back button has no field, only a click method, so its view is kept just to clear the
        // listener in unbind; a missing id throws with this description.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityVolunteerScoreSort target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mTabLayout = null;
        target.mViewPage = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
