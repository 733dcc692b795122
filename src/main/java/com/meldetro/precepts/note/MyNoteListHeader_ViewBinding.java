/*
 * Binds MyNoteListHeader's cover image view into its field and nulls it on unbind; a second unbind
 * throws because the first clears target.
 */
package com.meldetro.precepts.note;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MyNoteListHeader_ViewBinding implements Unbinder {
  private MyNoteListHeader target;

  public MyNoteListHeader_ViewBinding(MyNoteListHeader target) {
    this(target, target);
  }

  public MyNoteListHeader_ViewBinding(MyNoteListHeader target, View source) {
    this.target = target;

    // Throws if img_thumb is missing or is not a ZqPrivateImageView.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqPrivateImageView.class);
  }

  @Override
  public void unbind() {
    MyNoteListHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
  }
}
