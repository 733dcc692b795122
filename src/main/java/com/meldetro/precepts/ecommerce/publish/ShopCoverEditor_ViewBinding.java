/*
 * Connects ShopCoverEditor's fields to views under the source and sends both the select label and
 * the add button to the same clickSelect method. Each gets its own DebouncingOnClickListener, so a
 * burst of taps starts the chooser once. imgCover is only looked up and never gets a listener.
 * unbind clears the fields, detaches both listeners and refuses a second call.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ShopCoverEditor_ViewBinding implements Unbinder {
  private ShopCoverEditor target;

  private View viewSelect;

  private View viewAdd;

  public ShopCoverEditor_ViewBinding(ShopCoverEditor target) {
    this(target, target);
  }

  public ShopCoverEditor_ViewBinding(ShopCoverEditor target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'clickSelect'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
    // A second, separate listener on btn_add also calls clickSelect, so either view opens the same
    // chooser.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickSelect'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ZqDraweeView.class);
  }

  @Override
  public void unbind() {
    ShopCoverEditor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelect = null;
    target.btnAdd = null;
    target.imgCover = null;

    // Listeners are detached through the saved view references, because the target's fields were
    // nulled just above.
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
