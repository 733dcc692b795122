/*
 * Looks up CollectionArticleItem's five child views by id inside the item itself, casts each one
 * to its field type and assigns it, and unbind sets them back to null. No listeners are attached
 * here, because the row's click and the remove button's listener are set by the item's own code.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class CollectionArticleItem_ViewBinding implements Unbinder {
  private CollectionArticleItem target;

  public CollectionArticleItem_ViewBinding(CollectionArticleItem target) {
    this(target, target);
  }

  /**
   * Each lookup throws IllegalStateException naming the field if its id is missing from the
   * inflated layout or has the wrong type.
   */
  public CollectionArticleItem_ViewBinding(CollectionArticleItem target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CollectionArticleItem target = this.target;
    // Unbinding twice throws IllegalStateException, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.imgThumb = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.btnRemove = null;
  }
}
