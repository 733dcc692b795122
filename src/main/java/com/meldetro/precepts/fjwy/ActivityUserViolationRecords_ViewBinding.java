/*
 * Connects ActivityUserViolationRecords' annotated fields and its back-button click handler to
 * views found under a source view, and releases them again in unbind.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

public class ActivityUserViolationRecords_ViewBinding implements Unbinder {
	private ActivityUserViolationRecords target;
	private View view7f0800d5;

	public ActivityUserViolationRecords_ViewBinding(ActivityUserViolationRecords target) {
		// Looks views up from the window's decor view, so the layout must already be set.
		this(target, target.getWindow().getDecorView());
	}

	public ActivityUserViolationRecords_ViewBinding(final ActivityUserViolationRecords target, View source) {
		this.target = target;

		View view;
		// Throws if btn_back is not found; the quoted text names the field and method in that
		// error.
		view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
		target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
		// Held so unbind can remove the click listener from the same view.
		view7f0800d5 = view;
		// Repeated clicks fired in quick succession are filtered before clickBack is called.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) { target.clickBack(); }
		});
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTitle'", TextView.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
	}

	@Override
	public void unbind() {
		ActivityUserViolationRecords target = this.target;
		if(target == null) {
			// Calling unbind a second time throws rather than clearing again.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mBtnBack = null;
		target.mTvTitle = null;
		target.mListView = null;
		target.mRefreshLayout = null;

		// Detaching the listener stops the view from reaching the released activity.
		view7f0800d5.setOnClickListener(null);
		view7f0800d5 = null;
	}
}
