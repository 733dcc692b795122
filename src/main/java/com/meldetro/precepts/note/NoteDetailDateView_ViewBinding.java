/*
 * Looks up the weekday and date text views of a NoteDetailDateView in the given view tree and
 * assigns them to its fields; unbind nulls both fields.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class NoteDetailDateView_ViewBinding implements Unbinder {
  private NoteDetailDateView target;

  public NoteDetailDateView_ViewBinding(NoteDetailDateView target) {
    this(target, target);
  }

  public NoteDetailDateView_ViewBinding(NoteDetailDateView target, android.view.View source) {
    this.target = target;

    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteDetailDateView target = this.target;
    // target is nulled before the fields are, so any later unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeek = null;
    target.tvDate = null;
  }
}
