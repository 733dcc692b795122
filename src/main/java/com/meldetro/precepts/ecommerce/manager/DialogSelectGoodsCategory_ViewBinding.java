/*
 * Connects DialogSelectGoodsCategory's annotated fields and click methods to views in its layout.
 * It finds the radio group and the two text views by id, stores them on the dialog, and attaches
 * listeners that call clickCancel and clickConfirm. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogSelectGoodsCategory_ViewBinding implements Unbinder {
  private DialogSelectGoodsCategory target;

  private View clickView;
  private View clickView2;

  @UiThread
  public DialogSelectGoodsCategory_ViewBinding(DialogSelectGoodsCategory target) {
    // For a dialog, views are looked up under the window's decor view, so setContentView must run
    // first, as it does in the dialog's constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSelectGoodsCategory_ViewBinding(final DialogSelectGoodsCategory target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RadioGroup; the message names the quoted
    // field.
    target.groupCategory = Utils.findRequiredViewAsType(source, R.id.group_category, "field 'groupCategory'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Kept so unbind can remove this listener later.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSelectGoodsCategory target = this.target;
    // A second call throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCategory = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    clickView.setOnClickListener(null);
    clickView = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
  }
}
