/*
 * Wires a MyNoteList's list container from its view tree and clears it again on unbind; the
 * two-argument constructor lets the lookup root differ from the target.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MyNoteList_ViewBinding implements Unbinder {
  private MyNoteList target;

  public MyNoteList_ViewBinding(MyNoteList target) {
    this(target, target);
  }

  public MyNoteList_ViewBinding(MyNoteList target, android.view.View source) {
    this.target = target;

    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MyNoteList target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
  }
}
