/*
 * Wires a SearchBookContentItem to its inflated views. It looks up each required view by id,
 * stores it in the item's field, and routes clicks on the root layout to clickContent. unbind
 * reverses this by clearing the fields and the click listener, and it may be called only once per
 * binding.
 */
package com.meldetro.precepts.search.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class SearchBookContentItem_ViewBinding implements Unbinder {
  private SearchBookContentItem target;

  private View rootView;

  @UiThread
  public SearchBookContentItem_ViewBinding(SearchBookContentItem target) {
    // Uses the item itself as the source, so lookups search within the hierarchy it inflated.
    this(target, target);
  }

  @UiThread
  public SearchBookContentItem_ViewBinding(final SearchBookContentItem target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.root, "field 'mContentLayout' and method 'clickContent'");
    target.mContentLayout = Utils.castView(view, R.id.root, "field 'mContentLayout'", ConstraintLayout.class);
    rootView = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after a previous one, so a
    // quick double tap calls clickContent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    target.mImgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgThumb'", ZqDraweeView.class);
    target.mTvThumb = Utils.findRequiredViewAsType(source, R.id.tv_thumb, "field 'mTvThumb'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'mTvChapter'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBookContentItem target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mImgThumb = null;
    target.mTvThumb = null;
    target.mTvTitle = null;
    target.mTvChapter = null;
    target.mTvContent = null;
    target.mTvAuthor = null;

    // rootView is kept so the listener can be removed here.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
