/*
 * Binds DialogRating's text, star bar, tip and button fields to layout views and forwards cancel
 * and OK clicks to the dialog. unbind clears those fields and detaches both click listeners, and
 * it throws if called a second time.
 */
package com.meldetro.precepts.motto;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogRating_ViewBinding implements Unbinder {
  private DialogRating target;

  private View cancelClickView;
  private View submitClickView;

  public DialogRating_ViewBinding(DialogRating target) {
    // Searches the window decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public DialogRating_ViewBinding(final DialogRating target, View source) {
    this.target = target;

    View view;
    // Views without click handlers are found and cast in one step. A missing id or wrong type
    // throws with the field named in the message.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.star_bar, "field 'starBar'", StarBar.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.btn_cancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    // The debouncing listener keeps a fast double tap on submit from sending two rating requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'tvSubmit' and method 'clickSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.btn_ok, "field 'tvSubmit'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    DialogRating target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.starBar = null;
    target.tvTips = null;
    target.tvCancel = null;
    target.tvSubmit = null;

    // The button views are kept in their own fields because the dialog's references have already
    // been nulled above.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
