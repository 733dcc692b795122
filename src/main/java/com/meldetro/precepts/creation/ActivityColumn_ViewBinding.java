/*
 * Links ActivityColumn to its layout by finding the back button, the indicator and the pager by id
 * and storing them in the activity's fields. It also routes back-button clicks to clickBack
 * through a debouncing listener. unbind clears those fields and the click listener, and it may be
 * called only once.
 */
package com.meldetro.precepts.creation;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivityColumn_ViewBinding implements Unbinder {
    private ActivityColumn target;

    private View btnBackView;

    @UiThread
    public ActivityColumn_ViewBinding(ActivityColumn target) {
        // Uses the window's decor view as the root to search for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityColumn_ViewBinding(final ActivityColumn target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description if the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        // Kept so unbind can remove the click listener later.
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicator'",
                MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'",
                ViewPager.class);
    }

    @Override
    public void unbind() {
        ActivityColumn target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnBack = null;
        target.mIndicator = null;
        target.viewPager = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
