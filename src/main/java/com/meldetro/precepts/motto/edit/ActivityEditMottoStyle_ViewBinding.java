/*
 * Connects ActivityEditMottoStyle's annotated fields and click methods to views in its layout, and
 * undoes that in unbind. The constructor finds each required view by id and casts it to the
 * field's type. It wraps the back and publish clicks in debouncing listeners. Those two views are
 * kept so unbind can remove their listeners after nulling the fields.
 */
package com.meldetro.precepts.motto.edit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityEditMottoStyle_ViewBinding implements Unbinder {
  private ActivityEditMottoStyle target;

  private View btnBackView;
  private View tvPublishView;

  @UiThread
  public ActivityEditMottoStyle_ViewBinding(ActivityEditMottoStyle target) {
    // Uses the window's decor view as the root, so it must run after setContentView, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityEditMottoStyle_ViewBinding(final ActivityEditMottoStyle target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws with a message naming both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.styleCard = Utils.findRequiredViewAsType(source, R.id.style_card, "field 'styleCard'", MottoStyleCard.class);
    target.styleMenu = Utils.findRequiredViewAsType(source, R.id.style_menu, "field 'styleMenu'", MottoStyleMenu.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'clickPublish'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    // The same debouncing keeps a double tap from starting two publishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityEditMottoStyle target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.scrollView = null;
    target.styleCard = null;
    target.styleMenu = null;
    target.tvPublish = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
