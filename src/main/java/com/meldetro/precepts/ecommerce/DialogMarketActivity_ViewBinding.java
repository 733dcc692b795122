/*
 * Binds the views of a DialogMarketActivity layout into the activity's fields and wires debounced
 * click handlers that forward to its clickSavePic, clickOk and clickCancel methods. The
 * constructor looks up each required view by id and casts it to the field's type. It also keeps
 * its own reference to the three clickable views so unbind can later detach their listeners.
 * unbind nulls the target reference first, so a second call throws IllegalStateException.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class DialogMarketActivity_ViewBinding implements Unbinder {
  private DialogMarketActivity target;

  /**
   * Kept only so unbind can clear the listeners set in the constructor, after the activity's own
   * fields have already been nulled.
   */
  private View savePicView;
  private View okView;
  private View cancelView;

  public DialogMarketActivity_ViewBinding(DialogMarketActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public DialogMarketActivity_ViewBinding(final DialogMarketActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ZqDraweeView.class);
    // A single lookup serves both the field and the click method. The description string appears
    // in Butter Knife's error if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_save_pic, "field 'tvSavePic' and method 'clickSavePic'");
    target.tvSavePic = Utils.castView(view, R.id.tv_save_pic, "field 'tvSavePic'", TextView.class);
    savePicView = view;
    // Butter Knife's debouncing listener ignores repeat clicks in quick succession, so a double
    // tap calls clickSavePic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSavePic();
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
  }

  @Override
  public void unbind() {
    DialogMarketActivity target = this.target;
    // The check runs before anything is cleared, so a repeated unbind fails without touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvSavePic = null;
    target.tvDesc = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.split = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so a
    // view that outlives the activity no longer points back to it.
    savePicView.setOnClickListener(null);
    savePicView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
