/*
 * Binds a SearchBookInfoItem to its views. Each required view is looked up by id and stored in the
 * item's field, and the root layout's clicks call clickContent through a debouncing listener.
 * unbind clears every bound field and the listener, and it throws if the binding was already
 * cleared.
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

public class SearchBookInfoItem_ViewBinding implements Unbinder {
  private SearchBookInfoItem target;

  private View rootView;

  @UiThread
  public SearchBookInfoItem_ViewBinding(SearchBookInfoItem target) {
    // The item is its own source view, so ids resolve inside its inflated layout.
    this(target, target);
  }

  @UiThread
  public SearchBookInfoItem_ViewBinding(final SearchBookInfoItem target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is absent, naming the field and method from the description
    // string.
    view = Utils.findRequiredView(source, R.id.root, "field 'mContentLayout' and method 'clickContent'");
    target.mContentLayout = Utils.castView(view, R.id.root, "field 'mContentLayout'", ConstraintLayout.class);
    rootView = view;
    // Repeated clicks arriving in quick succession are filtered, so a quick double tap gives one
    // clickContent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    target.mImgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgThumb'", ZqDraweeView.class);
    target.mTvThumb = Utils.findRequiredViewAsType(source, R.id.tv_thumb, "field 'mTvThumb'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'mTvBrief'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBookInfoItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.mContentLayout = null;
    target.mImgThumb = null;
    target.mTvThumb = null;
    target.mTvTitle = null;
    target.mTvBrief = null;
    target.mTvAuthor = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
