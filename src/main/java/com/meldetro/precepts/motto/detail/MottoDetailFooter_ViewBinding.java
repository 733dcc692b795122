/*
 * Connects MottoDetailFooter's three view fields to children of the source view and routes clicks
 * on btn_zan and tv_num to clickLike. The views that got listeners are kept so unbind can detach
 * them after nulling the target's fields.
 */
package com.meldetro.precepts.motto.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoDetailFooter_ViewBinding implements Unbinder {
  private MottoDetailFooter target;

  private View btnLikeClick;
  private View tvLikeNumClick;

  public MottoDetailFooter_ViewBinding(MottoDetailFooter target) {
    this(target, target);
  }

  public MottoDetailFooter_ViewBinding(final MottoDetailFooter target, View source) {
    this.target = target;

    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    View view;
    // The same found view both fills btnLike and receives the listener, so the field and the click
    // source are one object.
    view = Utils.findRequiredView(source, R.id.btn_zan, "field 'btnLike' and method 'clickLike'");
    target.btnLike = Utils.castView(view, R.id.btn_zan, "field 'btnLike'", ImageButton.class);
    btnLikeClick = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not fire clickLike
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tvLikeNum' and method 'clickLike'");
    target.tvLikeNum = Utils.castView(view, R.id.tv_num, "field 'tvLikeNum'", TextView.class);
    tvLikeNumClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    MottoDetailFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComment = null;
    target.btnLike = null;
    target.tvLikeNum = null;

    // Listeners are removed so these views stop calling into the released target.
    btnLikeClick.setOnClickListener(null);
    btnLikeClick = null;
    tvLikeNumClick.setOnClickListener(null);
    tvLikeNumClick = null;
  }
}
