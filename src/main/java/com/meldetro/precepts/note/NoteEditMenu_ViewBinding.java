/*
 * Wires NoteEditMenu to its layout. The constructor finds the two buttons, stores them in the
 * menu's fields and gives each a debouncing click listener that calls the matching menu method. It
 * also keeps its own references to both views, so unbind can detach those listeners after clearing
 * the target's fields. Unbind works once and then throws.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class NoteEditMenu_ViewBinding implements Unbinder {
    private NoteEditMenu target;

    /**
     * These are held apart from the target's fields so unbind can still reach the views after
     * nulling those fields.
     */
    private View viewAddPic, viewFormat;

    public NoteEditMenu_ViewBinding(NoteEditMenu target) {
        this(target, target);
    }

    public NoteEditMenu_ViewBinding(final NoteEditMenu target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_add_pic, "field 'btnAddPic' and method 'clickAddPic'");
        target.btnAddPic = Utils.castView(view, R.id.btn_add_pic, "field 'btnAddPic'", TextView.class);
        viewAddPic = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap reaches
        // clickAddPic only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_paiban, "field 'btnFormat' and method 'clickFormatText'");
        target.btnFormat = Utils.castView(view, R.id.btn_paiban, "field 'btnFormat'", TextView.class);
        viewFormat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFormatText();
            }
        });
    }

    @Override
    public void unbind() {
        NoteEditMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAddPic = null;
        target.btnFormat = null;

        // Removing the listeners stops these anonymous listeners, which hold the target, from
        // calling into a menu that has been unbound.
        viewAddPic.setOnClickListener(null);
        viewAddPic = null;
        viewFormat.setOnClickListener(null);
        viewFormat = null;
    }
}
