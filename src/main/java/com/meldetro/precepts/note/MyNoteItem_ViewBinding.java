/*
 * Binds a MyNoteItem's child views into its fields and wires its root layout to clickContent on
 * tap and onLongClick on long press. The item is its own search root, so every id must exist in
 * its inflated layout. unbind works once, nulling the fields and removing both listeners from the
 * root.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MyNoteItem_ViewBinding implements Unbinder {
  private MyNoteItem target;

  private View viewSource;

  public MyNoteItem_ViewBinding(MyNoteItem target) {
    this(target, target);
  }

  public MyNoteItem_ViewBinding(final MyNoteItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView', method 'clickContent', and method 'onLongClick'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    viewSource = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable step
    // it posts. A fast double tap therefore opens the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick();
        // Returning true consumes the long press, so no click is delivered when the finger lifts
        // afterwards.
        return true;
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.topLine = Utils.findRequiredView(source, R.id.view_top_line, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'bottomLine'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqPrivateImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNoteItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvDate = null;
    target.topLine = null;
    target.bottomLine = null;
    target.tvTitle = null;
    target.imgThumb = null;
    target.tvTime = null;
    target.tvContent = null;

    // Both listeners are cleared because the constructor set both on this one view.
    viewSource.setOnClickListener(null);
    viewSource.setOnLongClickListener(null);
    viewSource = null;
  }
}
