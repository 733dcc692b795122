/*
 * Binds ActivityNightMode's back button, night-mode group and two checkboxes from a source view.
 * Back clicks go to clickBack, and checkbox changes go to onFollowChanged and onNightModeChanged.
 * unbind removes all of these again. The listeners are attached during construction, so binding
 * has to happen after the content view exists.
 */
package com.meldetro.precepts.nightMode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityNightMode_ViewBinding implements Unbinder {
  private ActivityNightMode target;

  private View btnBackView;

  private View checkFollowView;

  private View checkNightModeView;

  public ActivityNightMode_ViewBinding(ActivityNightMode target) {
    // The one-argument form searches the window's decor view, so it finds the ids in whatever
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityNightMode_ViewBinding(final ActivityNightMode target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    // The group gets no listener, so no reference to it is kept for unbind.
    target.groupNightMode = Utils.findRequiredViewAsType(source, R.id.group_night_mode, "field 'groupNightMode'", Group.class);
    view = Utils.findRequiredView(source, R.id.check_follow, "field 'checkFollow' and method 'onFollowChanged'");
    target.checkFollow = Utils.castView(view, R.id.check_follow, "field 'checkFollow'", CheckBox.class);
    // The view is kept as a plain View and cast to CompoundButton both here and in unbind, because
    // the checked-change listener is defined on CompoundButton.
    checkFollowView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onFollowChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_night_mode, "field 'checkNightMode' and method 'onNightModeChanged'");
    target.checkNightMode = Utils.castView(view, R.id.check_night_mode, "field 'checkNightMode'", CheckBox.class);
    checkNightModeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onNightModeChanged(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityNightMode target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.groupNightMode = null;
    target.checkFollow = null;
    target.checkNightMode = null;

    // Each listener is removed before its reference is dropped, so later clicks or check changes
    // on views that outlive the binding reach no handler on the released activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ((CompoundButton) checkFollowView).setOnCheckedChangeListener(null);
    checkFollowView = null;
    ((CompoundButton) checkNightModeView).setOnCheckedChangeListener(null);
    checkNightModeView = null;
  }
}
