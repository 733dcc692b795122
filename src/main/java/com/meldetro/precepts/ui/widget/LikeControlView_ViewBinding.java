/*
 * Binds the four view fields of LikeControlView by id from a source view and wires the two buttons
 * to clickLike and clickDislike. It keeps the button views so that unbind can detach their
 * listeners. unbind may run only once: it clears the target first, so a second call throws.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class LikeControlView_ViewBinding implements Unbinder {
  private LikeControlView target;

  private View view7f080193;

  private View view7f0800db;

  public LikeControlView_ViewBinding(LikeControlView target) {
    // Uses the target view itself as the root in which ids are looked up.
    this(target, target);
  }

  public LikeControlView_ViewBinding(final LikeControlView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_zan, "field 'mBtnLike' and method 'clickLike'");
    target.mBtnLike = Utils.castView(view, R.id.btn_zan, "field 'mBtnLike'", ImageButton.class);
    view7f080193 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap sends a single
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cai, "field 'mBtnDislike' and method 'clickDislike'");
    target.mBtnDislike = Utils.castView(view, R.id.btn_cai, "field 'mBtnDislike'", ImageButton.class);
    view7f0800db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDislike();
      }
    });
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
  }

  @Override
  public void unbind() {
    LikeControlView target = this.target;
    // The null target marks bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLike = null;
    target.mBtnDislike = null;
    target.mTvNum = null;
    target.mTvComment = null;

    view7f080193.setOnClickListener(null);
    view7f080193 = null;
    view7f0800db.setOnClickListener(null);
    view7f0800db = null;
  }
}
