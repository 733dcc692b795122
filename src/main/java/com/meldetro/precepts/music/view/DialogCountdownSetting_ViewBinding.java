/*
 * Connects DialogCountdownSetting to its layout by looking up each required view by id, casting it
 * to the field's type and storing it in the dialog's field. Click listeners on those views forward
 * to the dialog's handler methods. Each view that carries a listener is also kept in this object,
 * so unbind can detach the listeners later. unbind nulls the dialog's fields and these references;
 * a second call throws IllegalStateException.
 */
package com.meldetro.precepts.music.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogCountdownSetting_ViewBinding implements Unbinder {
  private DialogCountdownSetting target;

  /**
   * These references are held only so unbind can remove the listeners. rl_custom and edit_custom
   * get no listener, so they have no entry here.
   */
  private View rootViewRef;
  private View menuRootViewRef;
  private View timerCloseViewRef;
  private View timer15ViewRef;
  private View timer30ViewRef;
  private View timer60ViewRef;
  private View timer120ViewRef;
  private View timerCustomViewRef;
  private View confirmViewRef;

  public DialogCountdownSetting_ViewBinding(DialogCountdownSetting target) {
    // Uses the window's decor view as the search root, so any id in the dialog's content view can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public DialogCountdownSetting_ViewBinding(final DialogCountdownSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickOut'");
    target.mRootView = view;
    rootViewRef = view;
    // DebouncingOnClickListener drops further clicks on any view that uses it until the main
    // thread handles a posted reset. This keeps a fast double tap from running clickOut twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOut();
      }
    });
    // The panel gets a listener as well, so taps inside it are taken by clickMenu and do not reach
    // the backdrop's clickOut.
    view = Utils.findRequiredView(source, R.id.menu_root, "field 'mMenuView' and method 'clickMenu'");
    target.mMenuView = view;
    menuRootViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_close, "field 'mTimerClose' and method 'clickCloseTimer'");
    // castView throws if the view found is not a MusicTimingItem, and the field is named in the
    // error message.
    target.mTimerClose = Utils.castView(view, R.id.timer_close, "field 'mTimerClose'", MusicTimingItem.class);
    timerCloseViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_15, "field 'mTimer15' and method 'clickTimer15'");
    target.mTimer15 = Utils.castView(view, R.id.timer_15, "field 'mTimer15'", MusicTimingItem.class);
    timer15ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimer15();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_30, "field 'mTimer30' and method 'clickTimer30'");
    target.mTimer30 = Utils.castView(view, R.id.timer_30, "field 'mTimer30'", MusicTimingItem.class);
    timer30ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimer30();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_60, "field 'mTimer60' and method 'clickTimer60'");
    target.mTimer60 = Utils.castView(view, R.id.timer_60, "field 'mTimer60'", MusicTimingItem.class);
    timer60ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimer60();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_120, "field 'mTimer120' and method 'clickTimer120'");
    target.mTimer120 = Utils.castView(view, R.id.timer_120, "field 'mTimer120'", MusicTimingItem.class);
    timer120ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimer120();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_custom, "field 'mTimerCustom' and method 'clickCustomTimer'");
    target.mTimerCustom = Utils.castView(view, R.id.timer_custom, "field 'mTimerCustom'", MusicTimingItem.class);
    timerCustomViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCustomTimer();
      }
    });
    // Bound without a listener; findRequiredViewAsType does the lookup and the cast in one step.
    target.mLayoutCustom = Utils.findRequiredViewAsType(source, R.id.rl_custom, "field 'mLayoutCustom'", RelativeLayout.class);
    target.mEditCustom = Utils.findRequiredViewAsType(source, R.id.edit_custom, "field 'mEditCustom'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'clickCustomConfirm'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCustomConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogCountdownSetting target = this.target;
    // target is cleared at this point, so a repeated unbind fails at this check instead of working
    // on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mMenuView = null;
    target.mTimerClose = null;
    target.mTimer15 = null;
    target.mTimer30 = null;
    target.mTimer60 = null;
    target.mTimer120 = null;
    target.mTimerCustom = null;
    target.mLayoutCustom = null;
    target.mEditCustom = null;
    target.mBtnConfirm = null;

    // The dialog's fields are already nulled, so listeners are removed through the references kept
    // here. This stops the anonymous listeners, which hold the target, from staying attached to
    // the views.
    rootViewRef.setOnClickListener(null);
    rootViewRef = null;
    menuRootViewRef.setOnClickListener(null);
    menuRootViewRef = null;
    timerCloseViewRef.setOnClickListener(null);
    timerCloseViewRef = null;
    timer15ViewRef.setOnClickListener(null);
    timer15ViewRef = null;
    timer30ViewRef.setOnClickListener(null);
    timer30ViewRef = null;
    timer60ViewRef.setOnClickListener(null);
    timer60ViewRef = null;
    timer120ViewRef.setOnClickListener(null);
    timer120ViewRef = null;
    timerCustomViewRef.setOnClickListener(null);
    timerCustomViewRef = null;
    confirmViewRef.setOnClickListener(null);
    confirmViewRef = null;
  }
}
