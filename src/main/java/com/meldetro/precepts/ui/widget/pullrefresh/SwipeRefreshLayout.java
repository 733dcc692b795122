package com.meldetro.precepts.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh container: androidx's SwipeRefreshLayout under the name the layouts and
 * bindings use (its OnRefreshListener, setRefreshing and colour scheme come with it).
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
