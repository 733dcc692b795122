/*
 * Connects MottoImageSelector's annotated fields and click methods to the views of its inflated
 * layout, and undoes that link on unbind. The constructor looks up each required id, casts it to
 * the field's type and stores it on the target. For each clickable view it also keeps the view, so
 * the listener can be removed later. Both tv_select and tv_change call clickSelectImage, tv_cancel
 * calls clickCancel, and the image calls clickImage.
 */
package com.meldetro.precepts.motto.edit;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class MottoImageSelector_ViewBinding implements Unbinder {
  private MottoImageSelector target;

  private View selectView;
  private View imageClickView;
  private View changeView;
  private View cancelView;

  public MottoImageSelector_ViewBinding(MottoImageSelector target) {
    // The selector is its own view root, so all lookups search inside it.
    this(target, target);
  }

  public MottoImageSelector_ViewBinding(final MottoImageSelector target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field when the layout lacks the id or holds a
    // view of another type, so the layout and the fields must be changed together.
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.group_image, "field 'groupImage'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'clickSelectImage'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    selectView = view;
    // DebouncingOnClickListener ignores a rapid repeat tap, so a double tap does not start the
    // chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'clickImage'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ZqDraweeView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'clickSelectImage'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    MottoImageSelector target = this.target;
    // A second call to unbind is rejected with an exception rather than repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupImage = null;
    target.tvSelect = null;
    target.imageView = null;
    target.tvChange = null;
    target.tvCancel = null;

    // Clearing the listeners means the views stop holding the anonymous classes, which reference
    // the selector.
    selectView.setOnClickListener(null);
    selectView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
