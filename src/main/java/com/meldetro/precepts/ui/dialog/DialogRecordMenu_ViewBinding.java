/*
 * Connects DialogRecordMenu's annotated fields and click methods to its views. It finds root,
 * layout_menu and tv_clear_data by id and assigns them with a type check. Clicks on root and
 * tv_clear_data go through debouncing listeners to clickRootView and clickClearData. unbind
 * reverses all of this and may run once.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogRecordMenu_ViewBinding implements Unbinder {
  private DialogRecordMenu target;

  private View rootClickView;
  private View clearDataClickView;

  public DialogRecordMenu_ViewBinding(DialogRecordMenu target) {
    // Uses the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogRecordMenu_ViewBinding(final DialogRecordMenu target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type fails at once, with a message naming the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickRootView'");
    target.mRootView = Utils.castView(view, R.id.root, "field 'mRootView'", RelativeLayout.class);
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'mLayoutMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_data, "field 'mBtnClearData' and method 'clickClearData'");
    target.mBtnClearData = Utils.castView(view, R.id.tv_clear_data, "field 'mBtnClearData'", TextView.class);
    clearDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClearData();
      }
    });
  }

  @Override
  public void unbind() {
    DialogRecordMenu target = this.target;
    // A second call throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLayoutMenu = null;
    target.mBtnClearData = null;

    // Listeners are removed so the views stop referring to the dialog.
    rootClickView.setOnClickListener(null);
    rootClickView = null;
    clearDataClickView.setOnClickListener(null);
    clearDataClickView = null;
  }
}
