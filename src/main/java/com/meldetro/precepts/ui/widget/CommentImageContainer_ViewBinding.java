/*
 * Wires a CommentImageContainer to its layout. The constructor finds the root layout and three
 * image views inside the source view and stores them in the target's fields. It routes each
 * image's taps and long presses to the target's matching clickImageN and longClickImageN methods.
 * Each image view is also kept here so that unbind can detach its listeners; unbind may run only
 * once, and a second call throws.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class CommentImageContainer_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats that null as the sign that the bindings are already
   * cleared.
   */
  private CommentImageContainer target;

  /**
   * Held only so unbind can remove the click and long-click listeners from this view; the other
   * two fields serve the same role for images 2 and 3.
   */
  private View img1ClickView;

  private View img2ClickView;

  private View img3ClickView;

  /**
   * Uses the container itself as the view to search, so the root id and the three image ids must
   * lie inside its own hierarchy.
   */
  public CommentImageContainer_ViewBinding(CommentImageContainer target) {
    this(target, target);
  }

  public CommentImageContainer_ViewBinding(final CommentImageContainer target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_1, "field 'img1', method 'clickImage1', and method 'longClickImage1'");
    target.img1 = Utils.castView(view, R.id.img_1, "field 'img1'", ZqDraweeView.class);
    img1ClickView = view;
    // The debouncing listener suppresses taps that come too quickly after one another, so a fast
    // double tap does not call clickImage1 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage1();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The target's boolean is returned unchanged, so longClickImage1 decides whether the long
        // press is consumed.
        return target.longClickImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_2, "field 'img2', method 'clickImage2', and method 'longClickImage2'");
    target.img2 = Utils.castView(view, R.id.img_2, "field 'img2'", ZqDraweeView.class);
    img2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage2();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickImage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_3, "field 'img3', method 'clickImage3', and method 'longClickImage3'");
    target.img3 = Utils.castView(view, R.id.img_3, "field 'img3'", ZqDraweeView.class);
    img3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage3();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickImage3();
      }
    });
  }

  @Override
  public void unbind() {
    CommentImageContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view is released, so a repeated call stops at the check above instead of
    // touching nulled views.
    this.target = null;

    target.rootLayout = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;

    img1ClickView.setOnClickListener(null);
    img1ClickView.setOnLongClickListener(null);
    img1ClickView = null;
    img2ClickView.setOnClickListener(null);
    img2ClickView.setOnLongClickListener(null);
    img2ClickView = null;
    img3ClickView.setOnClickListener(null);
    img3ClickView.setOnLongClickListener(null);
    img3ClickView = null;
  }
}
