/*
 * Binds MatchKeywordDeleteMenu's annotated fields to views under a source view. It attaches
 * debouncing click listeners on the add, auto-check, exit and handle-list views, and each one
 * calls the matching method on the menu. Any missing or wrongly typed view makes the constructor
 * fail. unbind clears the fields, detaches the four listeners, and throws if it is called twice.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MatchKeywordDeleteMenu_ViewBinding implements Unbinder {
    private MatchKeywordDeleteMenu target;

    /**
     * The four clickable views are kept so unbind can detach their listeners; views without a
     * listener are not stored.
     */
    private View mAddKeywordView;
    private View mAutoCheckView;
    private View mExitView;
    private View mHandleListView;

    public MatchKeywordDeleteMenu_ViewBinding(MatchKeywordDeleteMenu target) {
        // The menu inflates its layout into itself, so it is searched as its own source.
        this(target, target);
    }

    public MatchKeywordDeleteMenu_ViewBinding(final MatchKeywordDeleteMenu target, View source) {
        this.target = target;

        View view;
        // The container and the keyword row get no listener. Keyword chips are added at runtime,
        // and the menu wires them itself.
        target.mLayoutMenu = Utils.findRequiredViewAsType(source,R.id.match_keyword_delete_menu, "field 'mLayoutMenu'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_add_keyword, "field 'mTvAddKeyword' and method 'clickAddKeyword'");
        target.mTvAddKeyword = Utils.castView(view, R.id.tv_add_keyword, "field 'mTvAddKeyword'", TextView.class);
        mAddKeywordView = view;
        // Debouncing drops repeated taps in quick succession, so one burst opens only one keyword
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickAddKeyword();
            }
        });
        // Bound even though the menu may keep this view hidden; taps reach click2ViewAutoCheck
        // only while it is visible.
        view = Utils.findRequiredView(source, R.id.tv_auto_check, "field 'mTvAutoCheck' and method 'click2ViewAutoCheck'");
        target.mTvAutoCheck = Utils.castView(view, R.id.tv_auto_check, "field 'mTvAutoCheck'", TextView.class);
        mAutoCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click2ViewAutoCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exit, "field 'mTvExit' and method 'clickExit'");
        target.mTvExit = Utils.castView(view, R.id.tv_exit, "field 'mTvExit'", TextView.class);
        mExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickExit();
            }
        });
        target.mLayoutKeywords = Utils.findRequiredViewAsType(source, R.id.ll_keywords, "field 'mLayoutKeywords'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_handle_list, "field 'mTvHandleList' and method 'click2ViewMatchedList'");
        target.mTvHandleList = Utils.castView(view, R.id.tv_handle_list, "field 'mTvHandleList'", TextView.class);
        mHandleListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click2ViewMatchedList();
            }
        });
    }

    @Override
    public void unbind() {
        MatchKeywordDeleteMenu target = this.target;
        // target is cleared before the fields, so a repeated unbind throws here instead of acting
        // on a released menu.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mLayoutMenu = null;
        target.mTvAddKeyword = null;
        target.mTvAutoCheck = null;
        target.mTvExit = null;
        target.mLayoutKeywords = null;
        target.mTvHandleList = null;

        // Each listener is removed before its reference is dropped, so none can call back into the
        // released menu.
        mAddKeywordView.setOnClickListener(null);
        mAddKeywordView = null;
        mAutoCheckView.setOnClickListener(null);
        mAutoCheckView = null;
        mExitView.setOnClickListener(null);
        mExitView = null;
        mHandleListView.setOnClickListener(null);
        mHandleListView = null;
    }
}
