/*
 * Binds a DialogSelectNote's views and click handlers through ButterKnife. The constructor looks
 * up the root layout, the menu layout and the list by id, and stores them in the dialog's fields.
 * Clicks on the two layouts go to clickRootView and clickMenuBg. unbind reverses this once,
 * nulling the fields and detaching both listeners.
 */
package com.meldetro.precepts.note;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogSelectNote_ViewBinding implements Unbinder {
  private DialogSelectNote target;

  /**
   * Kept so unbind can still remove the root view's click listener after the dialog's field is
   * nulled; viewSource1 does the same for the menu layout.
   */
  private View viewSource;

  private View viewSource1;

  /**
   * Searches from the window's decor view, so the dialog's content must be set before this runs,
   * or the required lookups throw.
   */
  public DialogSelectNote_ViewBinding(DialogSelectNote target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogSelectNote_ViewBinding(final DialogSelectNote target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialogSelectNote target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.recyclerView = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
