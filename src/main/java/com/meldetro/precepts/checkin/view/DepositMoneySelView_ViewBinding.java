/*
 * Connects DepositMoneySelView's fields and click handlers to the views of its inflated layout,
 * and later undoes the link. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it to the target. For the five amount boxes and the other-amount label,
 * it also installs a click listener forwarding to clickSelPay or clickPayOther. The clickable
 * views are kept here so unbind can detach their listeners after clearing the target's fields;
 * unbind may run only once.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.PayMoneyCheckBox;

public class DepositMoneySelView_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; clearing it marks the binding as spent.
   */
  private DepositMoneySelView target;

  /**
   * Clickable views are kept only so their listeners can be removed in unbind.
   */
  private View viewPay1;

  private View viewPay2;

  private View viewPay3;

  private View viewPay4;

  private View viewPay5;

  private View viewPayOther;

  public DepositMoneySelView_ViewBinding(DepositMoneySelView target) {
    // Uses the target itself as the root to search, as when ButterKnife.bind(this) is called from
    // the view's constructor.
    this(target, target);
  }

  public DepositMoneySelView_ViewBinding(final DepositMoneySelView target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, for the error raised
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.cb_pay_1, "field 'mCbPay1' and method 'clickSelPay'");
    target.mCbPay1 = Utils.castView(view, R.id.cb_pay_1, "field 'mCbPay1'", PayMoneyCheckBox.class);
    viewPay1 = view;
    // The debouncing listener suppresses rapid repeated clicks. The clicked view is passed so the
    // handler can tell the five boxes apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pay_2, "field 'mCbPay2' and method 'clickSelPay'");
    target.mCbPay2 = Utils.castView(view, R.id.cb_pay_2, "field 'mCbPay2'", PayMoneyCheckBox.class);
    viewPay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pay_3, "field 'mCbPay3' and method 'clickSelPay'");
    target.mCbPay3 = Utils.castView(view, R.id.cb_pay_3, "field 'mCbPay3'", PayMoneyCheckBox.class);
    viewPay3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pay_4, "field 'mCbPay4' and method 'clickSelPay'");
    target.mCbPay4 = Utils.castView(view, R.id.cb_pay_4, "field 'mCbPay4'", PayMoneyCheckBox.class);
    viewPay4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pay_5, "field 'mCbPay5' and method 'clickSelPay'");
    target.mCbPay5 = Utils.castView(view, R.id.cb_pay_5, "field 'mCbPay5'", PayMoneyCheckBox.class);
    viewPay5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_other, "field 'mTvPayOther' and method 'clickPayOther'");
    target.mTvPayOther = Utils.castView(view, R.id.tv_pay_other, "field 'mTvPayOther'", TextView.class);
    viewPayOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPayOther();
      }
    });
    // The input row and field are bound as fields only and get no listener.
    target.mLLInputMoney = Utils.findRequiredViewAsType(source, R.id.ll_input_money, "field 'mLLInputMoney'", LinearLayout.class);
    target.mEditInputMoney = Utils.findRequiredViewAsType(source, R.id.edit_input_money, "field 'mEditInputMoney'", EditText.class);
  }

  @Override
  public void unbind() {
    DepositMoneySelView target = this.target;
    // A second unbind fails at once instead of touching views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbPay1 = null;
    target.mCbPay2 = null;
    target.mCbPay3 = null;
    target.mCbPay4 = null;
    target.mCbPay5 = null;
    target.mTvPayOther = null;
    target.mLLInputMoney = null;
    target.mEditInputMoney = null;

    // Listeners are detached so the views no longer call back into the target after unbinding.
    viewPay1.setOnClickListener(null);
    viewPay1 = null;
    viewPay2.setOnClickListener(null);
    viewPay2 = null;
    viewPay3.setOnClickListener(null);
    viewPay3 = null;
    viewPay4.setOnClickListener(null);
    viewPay4 = null;
    viewPay5.setOnClickListener(null);
    viewPay5 = null;
    viewPayOther.setOnClickListener(null);
    viewPayOther = null;
  }
}
