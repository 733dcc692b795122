/*
 * Connects MyCollectionItem's annotated fields to the child views of its layout and routes
 * btn_more clicks to clickMore; unbind reverses this once.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class MyCollectionItem_ViewBinding implements Unbinder {
  private MyCollectionItem target;

  private View btnMoreClickView;

  public MyCollectionItem_ViewBinding(MyCollectionItem target) {
    // The item is itself the view that holds its children, so it serves as both target and source.
    this(target, target);
  }

  public MyCollectionItem_ViewBinding(final MyCollectionItem target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view is not of the given class, and the
    // description names the field.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvArticleNum = Utils.findRequiredViewAsType(source, R.id.tv_article_number, "field 'tvArticleNum'", TextView.class);
    target.tvSubscribedNum = Utils.findRequiredViewAsType(source, R.id.tv_subscribed_number, "field 'tvSubscribedNum'", TextView.class);
    // Only btn_more gets a listener here; the row-wide click is registered by the item itself, so
    // unbind leaves that listener in place.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'clickMore'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", ImageButton.class);
    btnMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectionItem target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.tvArticleNum = null;
    target.tvSubscribedNum = null;
    target.btnMore = null;

    // The button's debounced listener captures the item, so removing it stops the button from
    // holding a reference to the item.
    btnMoreClickView.setOnClickListener(null);
    btnMoreClickView = null;
  }
}
