/*
 * Wires ActivityEditUpgradeConfig's annotated fields and click methods to its layout views.
 * ButterKnife.bind(this) in onCreate looks up this class by name and calls the one-argument
 * constructor. The constructor finds each view by id, casts it, stores it on the activity, and
 * attaches debouncing click listeners for back and confirm. unbind reverses all of this exactly
 * once.
 */
package com.meldetro.precepts.manager.update;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityEditUpgradeConfig_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private ActivityEditUpgradeConfig target;

  /**
   * Kept only so unbind can detach the click listeners later.
   */
  private View btnBackView;
  private View tvConfirmView;

  /**
   * Searches from the window's decor view, so setContentView must already have run, as it does in
   * onCreate.
   */
  public ActivityEditUpgradeConfig_ViewBinding(ActivityEditUpgradeConfig target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityEditUpgradeConfig_ViewBinding(final ActivityEditUpgradeConfig target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the description string, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // A debouncing listener drops a second click that arrives before the main thread's next pass,
    // which limits double taps on back and confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickConfirm();
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvNewInfo = Utils.findRequiredViewAsType(source, R.id.tv_new_info, "field 'tvNewInfo'", TextView.class);
    target.tvOldInfo = Utils.findRequiredViewAsType(source, R.id.tv_old_info, "field 'tvOldInfo'", TextView.class);
    target.tvPatchInfo = Utils.findRequiredViewAsType(source, R.id.tv_patch_info, "field 'tvPatchInfo'", TextView.class);
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.checkTipHighlight = Utils.findRequiredViewAsType(source, R.id.cb_tip_highlight, "field 'checkTipHighlight'", CheckBox.class);
    target.editTip = Utils.findRequiredViewAsType(source, R.id.edit_tip, "field 'editTip'", EditText.class);
  }

  @Override
  public void unbind() {
    ActivityEditUpgradeConfig target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvConfirm = null;
    target.tvProgress = null;
    target.tvNewInfo = null;
    target.tvOldInfo = null;
    target.tvPatchInfo = null;
    target.editDesc = null;
    target.checkTipHighlight = null;
    target.editTip = null;

    // Listeners are detached so the views no longer reference the activity's click methods.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
