/*
 * Attaches GoodsCoverEditor's three child views to its fields and sends clicks on both the select
 * text and the add button to the same clickSelect method. unbind, allowed only once, clears the
 * fields and removes both listeners.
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

public class GoodsCoverEditor_ViewBinding implements Unbinder {
  private GoodsCoverEditor target;

  private View tvSelectView;
  private View btnAddView;

  public GoodsCoverEditor_ViewBinding(GoodsCoverEditor target) {
    // The editor is its own view tree, so it serves as its own lookup root; ButterKnife.bind(this)
    // in the editor's constructor reaches this binding.
    this(target, target);
  }

  public GoodsCoverEditor_ViewBinding(final GoodsCoverEditor target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'clickSelect'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickSelect'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
    // The cover image has no listener, so it is not kept in a private field for unbind.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ZqDraweeView.class);
  }

  @Override
  public void unbind() {
    GoodsCoverEditor target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelect = null;
    target.btnAdd = null;
    target.imgCover = null;

    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
