/*
 * Binds MatchTabItem's title, count, delete button and underline to views under a source view. It
 * attaches a debouncing listener that calls clickDelete. A missing or wrongly typed view makes the
 * constructor fail. unbind clears the fields and the listener, and throws if it is called twice.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MatchTabItem_ViewBinding implements Unbinder {
    private MatchTabItem target;

    /**
     * Kept only so unbind can detach the delete listener.
     */
    private View mDeleteView;

    public MatchTabItem_ViewBinding(MatchTabItem target) {
        // The tab inflates its layout into itself, so it is its own source.
        this(target, target);
    }

    public MatchTabItem_ViewBinding(final MatchTabItem target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'clickDelete'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", ImageButton.class);
        mDeleteView = view;
        // Debouncing drops repeated taps in quick succession, so a burst opens only one
        // confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickDelete();
            }
        });
        // The underline is stored as a plain View, with no type check; setSelectState only changes
        // its visibility.
        target.mSelectedLine = Utils.findRequiredView(source, R.id.view_line, "field 'mSelectedLine'");
    }

    @Override
    public void unbind() {
        MatchTabItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so a second unbind throws at the check above.
        this.target = null;

        target.mTvTitle = null;
        target.mTvNumber = null;
        target.mBtnDelete = null;
        target.mSelectedLine = null;

        mDeleteView.setOnClickListener(null);
        mDeleteView = null;
    }
}
