/*
 * Connects the views in ActivityEditCollection's layout to its fields, routes their clicks to its
 * handlers, and undoes all of this in unbind. The constructor finds each required view under the
 * source view and casts it to the field's type. It also sets debouncing click listeners for back,
 * create and both cover views, with the two cover views sharing clickSelCover. Each clickable view
 * is also kept in its own field so unbind can remove its listener. unbind clears the target's
 * fields and works only once; a second call throws IllegalStateException.
 */
package com.meldetro.precepts.creation.collection;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ActivityEditCollection_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ActivityEditCollection target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View btnBackClickView;
  private View tvCreateClickView;
  private View selCoverClickView;
  private View imgCoverClickView;

  @SuppressLint("NonConstantResourceId")
  public ActivityEditCollection_ViewBinding(ActivityEditCollection target) {
    // Activity form of the constructor, which looks up views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("NonConstantResourceId")
  public ActivityEditCollection_ViewBinding(final ActivityEditCollection target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that the error reports when the required
    // view is absent.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'clickCreate'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    tvCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreate();
      }
    });
    // selCoverView is declared as a plain View, so it needs no cast.
    view = Utils.findRequiredView(source, R.id.view_sel_cover_bg, "field 'selCoverView' and method 'clickSelCover'");
    target.selCoverView = view;
    selCoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelCover();
      }
    });
    // Tapping either the image or its background opens the cover selection.
    view = Utils.findRequiredView(source, R.id.img_cover, "field 'imgCover' and method 'clickSelCover'");
    target.imgCover = Utils.castView(view, R.id.img_cover, "field 'imgCover'", ZqDraweeView.class);
    imgCoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelCover();
      }
    });
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
  }

  @Override
  public void unbind() {
    ActivityEditCollection target = this.target;
    // Only one unbind per binding is allowed; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvCreate = null;
    target.selCoverView = null;
    target.imgCover = null;
    target.editTitle = null;
    target.editDesc = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
    tvCreateClickView.setOnClickListener(null);
    tvCreateClickView = null;
    selCoverClickView.setOnClickListener(null);
    selCoverClickView = null;
    imgCoverClickView.setOnClickListener(null);
    imgCoverClickView = null;
  }
}
