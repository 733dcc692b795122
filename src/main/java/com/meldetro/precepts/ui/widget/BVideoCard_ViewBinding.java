/*
 * Connects BVideoCard's annotated fields and its clickPlay method to the card's views. The
 * constructor finds each required id under source, casts it and stores it in the target's field.
 * It gives the thumbnail and play icon debouncing listeners that call clickPlay. unbind reverses
 * all of this and can be called only once.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class BVideoCard_ViewBinding implements Unbinder {
  private BVideoCard target;

  private View imgThumbView;
  private View imgPlayView;

  public BVideoCard_ViewBinding(BVideoCard target) {
    // The card itself is used as the root to search for views.
    this(target, target);
  }

  public BVideoCard_ViewBinding(final BVideoCard target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description text names the field and method in the error raised if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.img_thumb, "field 'imgThumb' and method 'clickPlay'");
    target.imgThumb = Utils.castView(view, R.id.img_thumb, "field 'imgThumb'", ZqDraweeView.class);
    imgThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'clickPlay'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    BVideoCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.tvTitle = null;
    target.imgThumb = null;
    target.imgPlay = null;
    target.tvEdit = null;
    target.tvDelete = null;

    // Removing the listeners stops the views from calling back into the card after unbinding.
    imgThumbView.setOnClickListener(null);
    imgThumbView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
  }
}
