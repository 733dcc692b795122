/*
 * Connects TextReadSettingControl to its inflated layout. It fills the four view fields and routes
 * the minus and plus buttons through debouncing click listeners to clickDecSize and clickIncSize.
 * On unbind it nulls the fields and detaches both listeners. The size label and radio group get no
 * listener here, because the control registers the group's listener itself.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class TextReadSettingControl_ViewBinding implements Unbinder {
    private TextReadSettingControl target;

    /**
     * Only the two clickable views are kept, since their listeners are the only ones unbind must
     * remove.
     */
    private View viewDecSize, viewIncSize;

    public TextReadSettingControl_ViewBinding(TextReadSettingControl target) {
        this(target, target);
    }

    public TextReadSettingControl_ViewBinding(final TextReadSettingControl target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_text_size_dec, "field 'tvDecSize' and method 'clickDecSize'");
        target.tvDecSize = Utils.castView(view, R.id.tv_text_size_dec, "field 'tvDecSize'", TextView.class);
        viewDecSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDecSize();
            }
        });
        // The label and the group need no click handler, so each is found and cast in one step.
        target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'tvTextSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_text_size_inc, "field 'tvIncSize' and method 'clickIncSize'");
        target.tvIncSize = Utils.castView(view, R.id.tv_text_size_inc, "field 'tvIncSize'", TextView.class);
        viewIncSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickIncSize();
            }
        });
        target.groupSpace = Utils.findRequiredViewAsType(source, R.id.radio_group_space, "field 'groupSpace'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        TextReadSettingControl target = this.target;
        // The target reference is cleared first, so a repeated unbind fails here instead of
        // touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDecSize = null;
        target.tvTextSize = null;
        target.tvIncSize = null;
        target.groupSpace = null;

        viewDecSize.setOnClickListener(null);
        viewDecSize = null;
        viewIncSize.setOnClickListener(null);
        viewIncSize = null;
    }
}
