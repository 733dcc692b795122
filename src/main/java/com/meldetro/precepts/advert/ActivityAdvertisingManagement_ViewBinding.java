/*
 * Connects ActivityAdvertisingManagement to its layout. It looks up each required view by id,
 * casts it to the field's type and stores it on the activity. It also attaches click listeners to
 * the back, order and search views that call the matching activity methods. unbind reverses this
 * by clearing the fields and listeners, and it can run only once.
 */
package com.meldetro.precepts.advert;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class ActivityAdvertisingManagement_ViewBinding implements Unbinder{
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private ActivityAdvertisingManagement target;
    /**
     * Kept so unbind can detach the listeners after the activity's fields have been nulled.
     */
    private View btnBackView;
    private View tvOrderView;
    private View btnSearchView;

    public ActivityAdvertisingManagement_ViewBinding(ActivityAdvertisingManagement target){
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityAdvertisingManagement_ViewBinding(final ActivityAdvertisingManagement target, View source){
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is absent, so a layout
        // lacking these ids fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        btnBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap runs clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.clickBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'clickOrder'");
        target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
        tvOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.clickOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'clickSearch'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageButton.class);
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.clickSearch();
            }
        });
    }

    @Override
    public void unbind(){
        ActivityAdvertisingManagement target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tvOrder = null;
        target.btnSearch = null;

        // Clearing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvOrderView.setOnClickListener(null);
        tvOrderView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
