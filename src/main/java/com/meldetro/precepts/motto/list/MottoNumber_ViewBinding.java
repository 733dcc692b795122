/*
 * Assigns MottoNumber's favorite, comment and like text views from its inflated layout and clears
 * them again on unbind. Each lookup fails if the layout lacks the id or the view is not a
 * TextView. No listeners are involved, so only the target reference is kept.
 */
package com.meldetro.precepts.motto.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoNumber_ViewBinding implements Unbinder {
  private MottoNumber target;

  @UiThread
  public MottoNumber_ViewBinding(MottoNumber target) {
    // MottoNumber inflates its layout into itself, so it serves as both the target and the root to
    // search.
    this(target, target);
  }

  @UiThread
  public MottoNumber_ViewBinding(MottoNumber target, View source) {
    this.target = target;

    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MottoNumber target = this.target;
    // The first unbind drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFavorite = null;
    target.tvComment = null;
    target.tvLike = null;
  }
}
