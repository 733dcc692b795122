/*
 * Wires DialogSortGoods's four view fields to its layout and attaches click listeners to the root
 * backdrop, the menu panel and the sort button, which call clickRootView, clickMenuBg and
 * clickSort. The root and the menu are both bound fields and click targets; the recycler view is
 * only bound. unbind clears the fields and detaches all three listeners, and it can run only once.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogSortGoods_ViewBinding implements Unbinder {
  private DialogSortGoods target;

  private View clickView;
  private View clickView2;
  private View clickView3;

  @UiThread
  public DialogSortGoods_ViewBinding(DialogSortGoods target) {
    // The source is the decor view, so the content view must already be set; the dialog's
    // constructor calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSortGoods_ViewBinding(final DialogSortGoods target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    // Because the menu panel has its own listener, it consumes taps inside the panel, so they
    // never reach the root listener that dismisses.
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    // The recycler view gets no listener; it is only found by id and type-checked.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'clickSort'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSort();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSortGoods target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.recyclerView = null;
    target.tvSort = null;

    // Each stored click view loses its listener, so these views can no longer call into the
    // dialog.
    clickView.setOnClickListener(null);
    clickView = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
  }
}
