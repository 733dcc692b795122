/*
 * Looks up each widget of the goal-creation screen by id, stores it in a field of the
 * ActivityCreateGoal target, and routes clicks, focus changes, text edits and a checkbox toggle to
 * methods on that target. The constructor does all of the lookups and attaches all of the
 * listeners. unbind() reverses that work. Every view that gets a listener is also kept in a field
 * here, and every TextWatcher instance is kept too, so unbind can detach exactly what was
 * attached. The target must stay bound until unbind runs, and unbind may run only once.
 */
package com.meldetro.precepts.checkin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.view.DepositMoneySelView;

/**
 * @Desc butterknife 管理
 */
public class ActivityCreateGoal_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled and whose methods the listeners call; unbind sets it to null,
   * which marks the binding as cleared.
   */
  private ActivityCreateGoal target;

  /**
   * Each of these view fields holds a view that received a listener, only so that unbind can
   * remove that listener later; views with no listener are not kept here.
   */
  private View btnBackView;
  private View btnConfirmView;
  /**
   * The watcher is kept because removeTextChangedListener matches by instance, so a new watcher
   * object could not remove this one.
   */
  private TextWatcher editTitleWatcher;
  private View editTitleView;
  private View btnDay7View;
  private View btnDay30View;
  private View btnDay60View;
  private View btnDay100View;
  private TextWatcher editDaysWatcher;
  private View editDaysView;
  private TextWatcher editHolidaysWatcher;
  private View editHolidaysView;
  private TextWatcher editDelayDaysWatcher;
  private View editDelayDaysView;
  private View btnPrivateView;
  private View btnTodayView;
  private View btnTomorrowView;
  private TextWatcher editContentWatcher;
  private View editContentView;
  private View dayContentView;
  private View holidayContentView;
  private View delayContentView;
  private View cbSetDepositView;

  /**
   * The decor view is the search root, so the activity's content view must already be set;
   * otherwise the first required lookup throws.
   */
  public ActivityCreateGoal_ViewBinding(ActivityCreateGoal target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order. If any required id is missing or has the wrong type, an exception is
   * thrown, and the fields and listeners set before that point stay in place.
   */
  public ActivityCreateGoal_ViewBinding(final ActivityCreateGoal target, View source) {
    this.target = target;

    View view;
    // The description string is used only to build the error message when the id is not found in
    // source.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    // castView checks the found view against ImageButton and throws with the given description on
    // a mismatch.
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackView = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before the first one
    // has been handled and the listener has been re-enabled on the main thread, so double taps do
    // not call clickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; nothing is stored here,
    // because no listener needs removing later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mBtnConfirm' and method 'clickConfirm'");
    target.mBtnConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mBtnConfirm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    // Setting visibility on a ConstraintLayout Group applies it to every view the group
    // references, so the target can show or hide a whole section through one field.
    target.mGroupEditTitle = Utils.findRequiredViewAsType(source, R.id.group_edit_title, "field 'mGroupEditTitle'", Group.class);
    target.mGroupEditContent = Utils.findRequiredViewAsType(source, R.id.group_edit_content, "field 'mGroupEditContent'", Group.class);
    target.mGroupEditDays = Utils.findRequiredViewAsType(source, R.id.group_edit_days, "field 'mGroupEditDays'", Group.class);
    view = Utils.findRequiredView(source, R.id.edit_goal, "field 'mEditTitle' and method 'editChallengeGoalChanged'");
    target.mEditTitle = Utils.castView(view, R.id.edit_goal, "field 'mEditTitle'", EditText.class);
    editTitleView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are required by the
    // interface and stay empty.
    editTitleWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // If the target edits p0 here, the change fires this watcher again, so the target's method
        // must not change the text unconditionally.
        target.editChallengeGoalChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editTitleWatcher);
    view = Utils.findRequiredView(source, R.id.check_day_7, "field 'mBtnDay7' and method 'clickDay7'");
    target.mBtnDay7 = Utils.castView(view, R.id.check_day_7, "field 'mBtnDay7'", CheckBox.class);
    btnDay7View = view;
    // A CheckBox flips its checked state before its click listener runs, so clickDay7 already sees
    // the new state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDay7();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_day_30, "field 'mBtnDay30' and method 'clickDay30'");
    target.mBtnDay30 = Utils.castView(view, R.id.check_day_30, "field 'mBtnDay30'", CheckBox.class);
    btnDay30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDay30();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_day_60, "field 'mBtnDay60' and method 'clickDay60'");
    target.mBtnDay60 = Utils.castView(view, R.id.check_day_60, "field 'mBtnDay60'", CheckBox.class);
    btnDay60View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDay60();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_day_100, "field 'mBtnDay100' and method 'clickDay100'");
    target.mBtnDay100 = Utils.castView(view, R.id.check_day_100, "field 'mBtnDay100'", CheckBox.class);
    btnDay100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDay100();
      }
    });
    // This one field feeds two callbacks, a focus listener and a text watcher, and unbind removes
    // both.
    view = Utils.findRequiredView(source, R.id.edit_goal_day_num, "field 'mEditDays', method 'editDaysFocusChange', and method 'editDaysChanged'");
    target.mEditDays = Utils.castView(view, R.id.edit_goal_day_num, "field 'mEditDays'", EditText.class);
    editDaysView = view;
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // p1 is true when the field gains focus and false when it loses it; the view argument is
        // dropped.
        target.editDaysFocusChange(p1);
      }
    });
    // Fires on every edit, including text set from code, so setting the day count in code also
    // calls editDaysChanged.
    editDaysWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editDaysChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editDaysWatcher);
    view = Utils.findRequiredView(source, R.id.edit_holidays, "field 'mEditHolidays' and method 'editHolidaysChanged'");
    target.mEditHolidays = Utils.castView(view, R.id.edit_holidays, "field 'mEditHolidays'", EditText.class);
    editHolidaysView = view;
    editHolidaysWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editHolidaysChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editHolidaysWatcher);
    view = Utils.findRequiredView(source, R.id.edit_dalay_days, "field 'mEditDelayDays' and method 'editDelayDaysChanged'");
    target.mEditDelayDays = Utils.castView(view, R.id.edit_dalay_days, "field 'mEditDelayDays'", EditText.class);
    editDelayDaysView = view;
    editDelayDaysWatcher = new TextWatcher() {
      // Same pattern as the other watchers: only the final text reaches editDelayDaysChanged.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editDelayDaysChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editDelayDaysWatcher);
    view = Utils.findRequiredView(source, R.id.btn_private_switch, "field 'mBtnPrivate' and method 'clickPrivate'");
    target.mBtnPrivate = Utils.castView(view, R.id.btn_private_switch, "field 'mBtnPrivate'", ImageButton.class);
    btnPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_today, "field 'mBtnToday' and method 'clickToday'");
    target.mBtnToday = Utils.castView(view, R.id.start_today, "field 'mBtnToday'", CheckBox.class);
    btnTodayView = view;
    // Clicking toggles this CheckBox before clickToday runs; any exclusive choice between today
    // and tomorrow is left to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToday();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_tomorrow, "field 'mBtnTomorrow' and method 'clickTomorrow'");
    target.mBtnTomorrow = Utils.castView(view, R.id.start_tomorrow, "field 'mBtnTomorrow'", CheckBox.class);
    btnTomorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTomorrow();
      }
    });
    // Plain labels with no listeners, so they are not kept for unbinding.
    target.mTvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'mTvToday'", TextView.class);
    target.mTvTomorrow = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow, "field 'mTvTomorrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_content, "field 'mEditContent' and method 'editGoalContentChanged'");
    target.mEditContent = Utils.castView(view, R.id.edit_content, "field 'mEditContent'", EditText.class);
    editContentView = view;
    editContentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editGoalContentChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editContentWatcher);
    target.mTvHolidayDesc = Utils.findRequiredViewAsType(source, R.id.tv_holiday_desc, "field 'mTvHolidayDesc'", TextView.class);
    // Kept as a plain View with no cast, because only setOnClickListener is needed and every View
    // supports it.
    view = Utils.findRequiredView(source, R.id.view_day_content, "field 'mDayContent' and method 'clickDayContent'");
    target.mDayContent = view;
    dayContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDayContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_holiday_content, "field 'mHolidayContent' and method 'clickHolidayContent'");
    target.mHolidayContent = view;
    holidayContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHolidayContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_delay_content, "field 'mDelayContent' and method 'clickDelayContent'");
    target.mDelayContent = view;
    delayContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelayContent();
      }
    });
    // A checked-change listener is used here, not a click listener, so a deposit toggle made from
    // code also reaches the target.
    view = Utils.findRequiredView(source, R.id.cb_set_deposit, "field 'mCbSetDeposit' and method 'onCbSetDepositChange'");
    target.mCbSetDeposit = Utils.castView(view, R.id.cb_set_deposit, "field 'mCbSetDeposit'", CheckBox.class);
    cbSetDepositView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state; this fires on user taps and on setChecked calls alike, and
        // only when the state actually changes.
        target.onCbSetDepositChange(p1);
      }
    });
    // The cast checks that the layout really holds a DepositMoneySelView at this id and throws
    // otherwise.
    target.mDepositMoneySelView = Utils.findRequiredViewAsType(source, R.id.view_deposit_sel_money, "field 'mDepositMoneySelView'", DepositMoneySelView.class);
    target.mTvDepositExplain = Utils.findRequiredViewAsType(source, R.id.tv_deposit_explain, "field 'mTvDepositExplain'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mTvSetDepositDesc = Utils.findRequiredViewAsType(source, R.id.tv_set_deposit_desc, "field 'mTvSetDepositDesc'", TextView.class);
    target.mGroupDepositTitle = Utils.findRequiredViewAsType(source, R.id.group_deposit_title, "field 'mGroupDepositTitle'", Group.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the method keep working with the activity after the field is
    // cleared.
    ActivityCreateGoal target = this.target;
    // A second unbind call lands here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released after teardown; any later use of
    // these fields in the activity throws a NullPointerException.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtnConfirm = null;
    target.mGroupEditTitle = null;
    target.mGroupEditContent = null;
    target.mGroupEditDays = null;
    target.mEditTitle = null;
    target.mBtnDay7 = null;
    target.mBtnDay30 = null;
    target.mBtnDay60 = null;
    target.mBtnDay100 = null;
    target.mEditDays = null;
    target.mEditHolidays = null;
    target.mEditDelayDays = null;
    target.mBtnPrivate = null;
    target.mBtnToday = null;
    target.mBtnTomorrow = null;
    target.mTvToday = null;
    target.mTvTomorrow = null;
    target.mEditContent = null;
    target.mTvHolidayDesc = null;
    target.mDayContent = null;
    target.mHolidayContent = null;
    target.mDelayContent = null;
    target.mCbSetDeposit = null;
    target.mDepositMoneySelView = null;
    target.mTvDepositExplain = null;
    target.mScrollView = null;
    target.mTvSetDepositDesc = null;
    target.mGroupDepositTitle = null;

    // Removing each listener drops the view's reference to an anonymous listener that captures the
    // activity, then the kept view reference is cleared.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ((TextView) editTitleView).removeTextChangedListener(editTitleWatcher);
    editTitleWatcher = null;
    editTitleView = null;
    btnDay7View.setOnClickListener(null);
    btnDay7View = null;
    btnDay30View.setOnClickListener(null);
    btnDay30View = null;
    btnDay60View.setOnClickListener(null);
    btnDay60View = null;
    btnDay100View.setOnClickListener(null);
    btnDay100View = null;
    ((View) editDaysView).setOnFocusChangeListener(null);
    ((TextView) editDaysView).removeTextChangedListener(editDaysWatcher);
    editDaysWatcher = null;
    editDaysView = null;
    ((TextView) editHolidaysView).removeTextChangedListener(editHolidaysWatcher);
    editHolidaysWatcher = null;
    editHolidaysView = null;
    ((TextView) editDelayDaysView).removeTextChangedListener(editDelayDaysWatcher);
    editDelayDaysWatcher = null;
    editDelayDaysView = null;
    btnPrivateView.setOnClickListener(null);
    btnPrivateView = null;
    btnTodayView.setOnClickListener(null);
    btnTodayView = null;
    btnTomorrowView.setOnClickListener(null);
    btnTomorrowView = null;
    ((TextView) editContentView).removeTextChangedListener(editContentWatcher);
    editContentWatcher = null;
    editContentView = null;
    dayContentView.setOnClickListener(null);
    dayContentView = null;
    holidayContentView.setOnClickListener(null);
    holidayContentView = null;
    delayContentView.setOnClickListener(null);
    delayContentView = null;
    ((CompoundButton) cbSetDepositView).setOnCheckedChangeListener(null);
    cbSetDepositView = null;
  }
}
