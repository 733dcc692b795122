/*
 * Binds the four views of CollectionArticleSelectItem by id from source, failing when an id is
 * missing or a view has the wrong type. unbind clears these fields again; no click listeners are
 * involved.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class CollectionArticleSelectItem_ViewBinding implements Unbinder {
  private CollectionArticleSelectItem target;

  /**
   * Searches the target's own view tree.
   */
  public CollectionArticleSelectItem_ViewBinding(CollectionArticleSelectItem target) {
    this(target, target);
  }

  public CollectionArticleSelectItem_ViewBinding(CollectionArticleSelectItem target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionArticleSelectItem target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.imgThumb = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
