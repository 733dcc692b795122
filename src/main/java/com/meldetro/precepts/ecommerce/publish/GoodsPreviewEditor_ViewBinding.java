/*
 * Wires GoodsPreviewEditor's annotated fields and click methods to views found under a source
 * view, and undoes that wiring in unbind. Each required lookup fails with a message naming the
 * field if its id is missing. Both click handlers are wrapped in DebouncingOnClickListener, so a
 * burst of taps becomes one call. The two clickable views are kept in fields so unbind can detach
 * their listeners after the target's fields are nulled.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsPreviewEditor_ViewBinding implements Unbinder {
  private GoodsPreviewEditor target;

  private View viewClear;

  private View viewAdd;

  /**
   * Uses the editor itself as the source, matching ButterKnife.bind(this) after the layout has
   * been inflated into it.
   */
  public GoodsPreviewEditor_ViewBinding(GoodsPreviewEditor target) {
    this(target, target);
  }

  public GoodsPreviewEditor_ViewBinding(GoodsPreviewEditor target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'clickClear'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.layoutThumb = Utils.findRequiredViewAsType(source, R.id.layout_thumb, "field 'layoutThumb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickAdd'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsPreviewEditor target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClear = null;
    target.scrollView = null;
    target.layoutThumb = null;
    target.btnAdd = null;

    viewClear.setOnClickListener(null);
    viewClear = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
