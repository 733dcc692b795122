/*
 * Binds BookItem's five view fields by id within the item and nulls them on unbind; a second
 * unbind throws. No click handlers are involved, so only fields are touched.
 */
package com.meldetro.precepts.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class BookItem_ViewBinding implements Unbinder {
  private BookItem target;

  public BookItem_ViewBinding(BookItem target) {
    // The item serves as both target and search root, since its child views are inflated into it.
    this(target, target);
  }

  public BookItem_ViewBinding(BookItem target, View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvReadInfo = Utils.findRequiredViewAsType(source, R.id.tv_read_info, "field 'tvReadInfo'", TextView.class);
    target.tvReadTime = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'tvReadTime'", TextView.class);
  }

  @Override
  public void unbind() {
    BookItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvReadInfo = null;
    target.tvReadTime = null;
  }
}
