/*
 * Connects ActivityUserReportList's annotated fields and its back-button click handler to views
 * found under a source view, and undoes all of it in unbind.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ReportUserHeader;

public class ActivityUserReportList_ViewBinding implements Unbinder {
	private ActivityUserReportList target;
	private View view7f0800d5;

	public ActivityUserReportList_ViewBinding(ActivityUserReportList target) {
		// Uses the window's decor view as the root for the lookups, so it must run after
		// setContentView.
		this(target, target.getWindow().getDecorView());
	}

	public ActivityUserReportList_ViewBinding(final ActivityUserReportList target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent, and the quoted text names the field and
		// method in that error.
		view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClickBack'");
		target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
		// Kept only so unbind can detach the click listener.
		view7f0800d5 = view;
		// The debouncing listener drops repeated clicks fired in quick succession before calling
		// onClickBack.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) { target.onClickBack(); }
		});
		target.mUserHeader = Utils.findRequiredViewAsType(source, R.id.report_user_header, "field 'mUserHeader'", ReportUserHeader.class);
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabLayout'", TabLayout.class);
		target.mViewPage = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'mViewPage'", ViewPager.class);
	}

	@Override
	public void unbind() {
		ActivityUserReportList target = this.target;
		if(target == null) {
			// A second unbind throws instead of clearing twice.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mBtnBack = null;
		target.mUserHeader = null;
		target.mTabLayout = null;
		target.mViewPage = null;

		view7f0800d5.setOnClickListener(null);
		view7f0800d5 = null;
	}
}
