/*
 * Assigns and releases the tvTitle field of a NoteDetailTitleView; the one-argument constructor
 * uses the view itself as the root that tv_title is searched under.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class NoteDetailTitleView_ViewBinding implements Unbinder {
  private NoteDetailTitleView target;

  public NoteDetailTitleView_ViewBinding(NoteDetailTitleView target) {
    this(target, target);
  }

  public NoteDetailTitleView_ViewBinding(NoteDetailTitleView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if tv_title is missing or is not
    // a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteDetailTitleView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
