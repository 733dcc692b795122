/*
 * Wires ActivityEditCheckInLog to its layout: each required view is found under the given root,
 * cast, stored in the activity's field, and its clicks or checked changes are routed to an
 * activity method. A view that gets a listener is also kept here, so unbind can detach it later.
 * Unbind first nulls every view field in the activity, then removes each listener and drops the
 * kept view, and works once only: a second call throws. The binding must be made after the
 * activity's layout is set, or the required lookups throw.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ImageCheckButton;

/**
 * Binds the views of ActivityEditCheckInLog and their click and checked handlers.
 */
public class ActivityEditCheckInLog_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a repeated unbind is caught.
   */
  private ActivityEditCheckInLog target;

  /**
   * One field per view that got a listener, kept only so unbind can remove it; btn_bg_holiday is
   * among them though the activity has no field for it.
   */
  private View radioCheckInView;
  private View radioHolidayView;
  private View btnBgHolidayView;
  private View btnLinkView;
  private View btnAtView;
  private View tvAddPicView;
  private View tvQuickCheckInView;
  private View tvDateView;
  private View tvCancelView;
  private View tvPreviewView;
  private View tvSendView;
  private View tvTerminateView;
  private View tvTipsView;

  /**
   * Uses the window's decor view as the search root, so the whole content tree is searched.
   */
  public ActivityEditCheckInLog_ViewBinding(ActivityEditCheckInLog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityEditCheckInLog_ViewBinding(final ActivityEditCheckInLog target, View source) {
    this.target = target;

    View view;
    // The holiday background button only gets a click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_bg_holiday, "method 'clickTypeBg'");
    btnBgHolidayView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread's next
    // frame, so a fast double tap runs clickTypeBg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeBg();
      }
    });
    target.mGroupType = Utils.findRequiredViewAsType(source, R.id.group_check_in_type, "field 'mGroupType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.radio_check_in, "field 'mBtnCheckIn' and method 'selectCheckIn'");
    target.mBtnCheckIn = Utils.castView(view, R.id.radio_check_in, "field 'mBtnCheckIn'", RadioButton.class);
    radioCheckInView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the button's new checked state, passed through unchanged.
        target.selectCheckIn(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_holiday, "field 'mBtnHoliday' and method 'selectHoliday'");
    target.mBtnHoliday = Utils.castView(view, R.id.radio_holiday, "field 'mBtnHoliday'", RadioButton.class);
    radioHolidayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectHoliday(p1);
      }
    });
    // A view without a handler is found and cast in one call and kept only in the activity's
    // field.
    target.mBtnFormat = Utils.findRequiredViewAsType(source, R.id.check_automatic_typesetting, "field 'mBtnFormat'", ImageCheckButton.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_log_content, "field 'mLayoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_link, "field 'mBtnLink' and method 'clickAddLink'");
    target.mBtnLink = Utils.castView(view, R.id.btn_link, "field 'mBtnLink'", ImageButton.class);
    btnLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_at, "field 'mBtnAt' and method 'clickAtUser'");
    target.mBtnAt = Utils.castView(view, R.id.btn_at, "field 'mBtnAt'", ImageButton.class);
    btnAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAtUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_pic, "field 'mBtnAddPic' and method 'clickAddPic'");
    // Stored as a plain View, with no cast, so any view type at tv_add_pic is accepted.
    target.mBtnAddPic = view;
    tvAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_check_in, "field 'mBtnQuickCheckIn' and method 'clickQuickCheckIn'");
    target.mBtnQuickCheckIn = Utils.castView(view, R.id.tv_quick_check_in, "field 'mBtnQuickCheckIn'", TextView.class);
    tvQuickCheckInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuickCheckIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'clickSelectDate'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.tv_cancel, "field 'mBtnCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'mBtnPreview' and method 'clickPreview'");
    target.mBtnPreview = Utils.castView(view, R.id.tv_preview, "field 'mBtnPreview'", TextView.class);
    tvPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mBtnSend' and method 'clickSend'");
    target.mBtnSend = Utils.castView(view, R.id.tv_send, "field 'mBtnSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terminate, "field 'mTvTerminate' and method 'clickTerminate'");
    target.mTvTerminate = Utils.castView(view, R.id.tv_terminate, "field 'mTvTerminate'", TextView.class);
    tvTerminateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerminate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'mTvTips' and method 'clickTips'");
    target.mTvTips = Utils.castView(view, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    tvTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTips();
      }
    });
    // The last lookup; if any required id is missing from the layout, construction stops with an
    // exception before this point.
    target.mLayoutMuting = Utils.findRequiredViewAsType(source, R.id.layout_muting, "field 'mLayoutMuting'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ActivityEditCheckInLog target = this.target;
    // A second unbind throws rather than nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first, so it keeps no references to the views once unbound.
    target.mGroupType = null;
    target.mBtnCheckIn = null;
    target.mBtnHoliday = null;
    target.mBtnFormat = null;
    target.mScrollView = null;
    target.mLayoutContent = null;
    target.mBtnLink = null;
    target.mBtnAt = null;
    target.mBtnAddPic = null;
    target.mBtnQuickCheckIn = null;
    target.mTvDate = null;
    target.mBtnCancel = null;
    target.mBtnPreview = null;
    target.mBtnSend = null;
    target.mTvTerminate = null;
    target.mTvTips = null;
    target.mLayoutMuting = null;

    ((CompoundButton) radioCheckInView).setOnCheckedChangeListener(null);
    radioCheckInView = null;
    ((CompoundButton) radioHolidayView).setOnCheckedChangeListener(null);
    radioHolidayView = null;
    btnLinkView.setOnClickListener(null);
    btnLinkView = null;
    btnAtView.setOnClickListener(null);
    btnAtView = null;
    tvAddPicView.setOnClickListener(null);
    tvAddPicView = null;
    tvQuickCheckInView.setOnClickListener(null);
    tvQuickCheckInView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvTerminateView.setOnClickListener(null);
    tvTerminateView = null;
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
    // The holiday background button is detached last; the detach order has no effect, since each
    // view is handled on its own.
    btnBgHolidayView.setOnClickListener(null);
    btnBgHolidayView = null;
  }
}
