/*
 * Binds the RecyclerView with id recycler_view from a source view into the target's recyclerView
 * field, and clears that field on unbind. The one-argument constructor uses the target itself as
 * the source. Unbind works once; a second call throws IllegalStateException.
 */
package com.meldetro.precepts.note;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class NoteEditContentList_ViewBinding implements Unbinder {
    private NoteEditContentList target;

    public NoteEditContentList_ViewBinding(NoteEditContentList target) {
        this(target, target);
    }

    public NoteEditContentList_ViewBinding(NoteEditContentList target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NoteEditContentList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
