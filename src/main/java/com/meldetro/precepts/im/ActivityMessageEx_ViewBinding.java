/*
 * Connects ActivityMessageEx's annotated view fields and click handlers to views found under a
 * root view, and undoes this in unbind. The one-argument constructor uses the activity's decor
 * view as the root. Utils looks up each required view by id and casts it, and the description
 * string names the field and method involved if the view is missing or has the wrong type.
 */
package com.meldetro.precepts.im;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityMessageEx_ViewBinding implements Unbinder {
  private ActivityMessageEx target;

  /**
   * The views that carry click listeners are kept here so that unbind can detach those listeners.
   */
  private View btnBackView;
  private View btnSendMsgView;

  public ActivityMessageEx_ViewBinding(ActivityMessageEx target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMessageEx_ViewBinding(final ActivityMessageEx target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackView = view;
    // A DebouncingOnClickListener collapses rapid repeat clicks into one call of clickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // These views have no click handler, so they are assigned directly without being kept for
    // unbind.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPage'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'clickSelectContact'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", ImageButton.class);
    btnSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectContact();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMessageEx target = this.target;
    // A second unbind throws, because the target was cleared to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mRadioGroup = null;
    target.mViewPage = null;
    target.mBtnSendMsg = null;

    // Removing the listeners drops their references to the activity after the fields are nulled.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSendMsgView.setOnClickListener(null);
    btnSendMsgView = null;
  }
}
