package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

/**
 * Binds the selector's name and arrow; a tap on the arrow opens the collection picker.
 */
public class CollectionSelector_ViewBinding implements Unbinder {
  private CollectionSelector target;

  private View btnArrowView;

  public CollectionSelector_ViewBinding(CollectionSelector target) {
    this(target, target);
  }

  public CollectionSelector_ViewBinding(final CollectionSelector target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_arrow, "field 'btnSelect' and method 'clickSelect'");
    target.btnSelect = Utils.castView(view, R.id.btn_arrow, "field 'btnSelect'", ImageButton.class);
    btnArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.btnSelect = null;

    btnArrowView.setOnClickListener(null);
    btnArrowView = null;
  }
}
