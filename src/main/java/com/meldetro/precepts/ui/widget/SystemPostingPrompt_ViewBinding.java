/*
 * Wires SystemPostingPrompt's title and close button to its fields and click methods, and undoes
 * that wiring in unbind. Each view is looked up with findRequiredView and cast to its field type.
 * Its clicks go through a DebouncingOnClickListener to clickContent or clickClose. The views are
 * also kept here so that unbind can detach their listeners.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class SystemPostingPrompt_ViewBinding implements Unbinder {
  private SystemPostingPrompt target;

  private View view7f080888;

  private View view7f0800e8;

  public SystemPostingPrompt_ViewBinding(SystemPostingPrompt target) {
    // Uses the prompt itself as the root to search, which works because its constructor inflates
    // the layout into itself before binding.
    this(target, target);
  }

  public SystemPostingPrompt_ViewBinding(final SystemPostingPrompt target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'clickContent'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view7f080888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'clickClose'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    view7f0800e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SystemPostingPrompt target = this.target;
    // Clearing target first makes unbind single-use: a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnClose = null;

    view7f080888.setOnClickListener(null);
    view7f080888 = null;
    view7f0800e8.setOnClickListener(null);
    view7f0800e8 = null;
  }
}
