/*
 * Binds a NoteCard's child views from its view tree, sends taps on the content layout to
 * clickContent and long presses to onLongClick. unbind drops the view fields and both listeners,
 * and throws if it is called twice.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class NoteCard_ViewBinding implements Unbinder {
  private NoteCard target;

  /**
   * Kept so that unbind can detach the listeners set on this view.
   */
  private View layoutContentView;

  public NoteCard_ViewBinding(NoteCard target) {
    this(target, target);
  }

  public NoteCard_ViewBinding(final NoteCard target, android.view.View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both handlers, and the message names all three, so a missing
    // layout_content reports every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent', method 'clickContent', and method 'onLongClick'");
    target.layoutContent = Utils.castView(view, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
    layoutContentView = view;
    // The debouncing listener filters out rapid repeated taps before it calls clickContent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.clickContent();
      }
    });
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(android.view.View clicked) {
        target.onLongClick();
        // Returning true consumes the long press, so Android does not also deliver a click to
        // clickContent.
        return true;
      }
    });
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqPrivateImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
    target.imgThumb = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;

    layoutContentView.setOnClickListener(null);
    layoutContentView.setOnLongClickListener(null);
    layoutContentView = null;
  }
}
