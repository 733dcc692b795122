/*
 * Binds NightModeSwitchButton's btn_switch child to its field and sends debounced clicks to
 * clickSwitch; unbind clears the field and the listener and may run only once.
 */
package com.meldetro.precepts.nightMode;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class NightModeSwitchButton_ViewBinding implements Unbinder {
  private NightModeSwitchButton target;

  private View btnSwitchView;

  public NightModeSwitchButton_ViewBinding(NightModeSwitchButton target) {
    // Searches the button's own children, which its constructor inflates before binding.
    this(target, target);
  }

  public NightModeSwitchButton_ViewBinding(final NightModeSwitchButton target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'clickSwitch'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", ImageButton.class);
    btnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    NightModeSwitchButton target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSwitch = null;

    btnSwitchView.setOnClickListener(null);
    btnSwitchView = null;
  }
}
