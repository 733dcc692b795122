/*
 * Wires MottoListCard to its inflated children. The constructor assigns the content, style image,
 * text and number views to the card's fields. It also attaches a debounced click listener to the
 * content view that calls onClick. The content view is kept so that unbind can remove that
 * listener after clearing the fields, and a second unbind throws.
 */
package com.meldetro.precepts.motto.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.edit.MottoStyleImage;

public class MottoListCard_ViewBinding implements Unbinder {
  private MottoListCard target;

  private View layoutContentView;

  @UiThread
  public MottoListCard_ViewBinding(MottoListCard target) {
    // The card inflates its layout into itself, so it serves as both the target and the root to
    // search.
    this(target, target);
  }

  @UiThread
  public MottoListCard_ViewBinding(final MottoListCard target, View source) {
    this.target = target;

    View view;
    // The content view needs both a field and a listener, so it is looked up and cast in two steps
    // instead of through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent' and method 'onClick'");
    target.layoutContent = Utils.castView(view, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
    layoutContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.styleImage = Utils.findRequiredViewAsType(source, R.id.style_image, "field 'styleImage'", MottoStyleImage.class);
    target.mottoText = Utils.findRequiredViewAsType(source, R.id.motto_text, "field 'mottoText'", MottoText.class);
    target.mottoNumber = Utils.findRequiredViewAsType(source, R.id.motto_number, "field 'mottoNumber'", MottoNumber.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MottoListCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
    target.styleImage = null;
    target.mottoText = null;
    target.mottoNumber = null;

    layoutContentView.setOnClickListener(null);
    layoutContentView = null;
  }
}
