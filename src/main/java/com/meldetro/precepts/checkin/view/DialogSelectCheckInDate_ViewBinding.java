/*
 * Connects DialogSelectCheckInDate's annotated fields and click methods to views in the dialog's
 * layout, and undoes this in unbind. The constructor looks up each view by id in the source view
 * and assigns the matching field on the target. It attaches click listeners on three views that
 * call clickCancel, clickOut and clickMenuContent. Those three views are kept in fields so that
 * unbind can detach their listeners.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogSelectCheckInDate_ViewBinding implements Unbinder {
  private DialogSelectCheckInDate target;

  /**
   * This field and the next two keep the root, menu and cancel views, so unbind can clear their
   * click listeners.
   */
  private View view2131232126;

  private View view2131231875;

  private View view2131232447;

  @UiThread
  public DialogSelectCheckInDate_ViewBinding(DialogSelectCheckInDate target) {
    // Uses the window's decor view as the search root, so lookups cover all the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSelectCheckInDate_ViewBinding(final DialogSelectCheckInDate target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_date, "field 'mListView'", ListView.class);
    // findRequiredView fails when the id is missing from the layout; castView then checks that the
    // view found is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.tv_cancel, "field 'mBtnCancel'", TextView.class);
    view2131232447 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling the
    // target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickOut'");
    target.mRootView = view;
    view2131232126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_root, "field 'mMenuContent' and method 'clickMenuContent'");
    target.mMenuContent = view;
    view2131231875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSelectCheckInDate target = this.target;
    // A second unbind throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mBtnCancel = null;
    target.mRootView = null;
    target.mMenuContent = null;

    view2131232447.setOnClickListener(null);
    view2131232447 = null;
    view2131232126.setOnClickListener(null);
    view2131232126 = null;
    view2131231875.setOnClickListener(null);
    view2131231875 = null;
  }
}
