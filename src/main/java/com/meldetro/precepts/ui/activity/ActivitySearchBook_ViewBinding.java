/*
 * Attaches ActivitySearchBook's four view fields and its three handlers to views found under a
 * source view, and unbind detaches all of them. The input field gets a TextWatcher that forwards
 * only afterTextChanged to searchKeyChanged. The clear and cancel buttons get debounced click
 * listeners that call clickClear and clickCancel.
 */
package com.meldetro.precepts.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivitySearchBook_ViewBinding implements Unbinder {
  private ActivitySearchBook target;

  /**
   * Both the input view and its watcher are kept, because removing a TextWatcher needs the same
   * instance that was added.
   */
  private View mEditInputView;

  private TextWatcher mEditInputWatcher;

  /**
   * The button views are kept only so unbind can clear their click listeners.
   */
  private View mBtnClearView;

  private View mBtnCancelView;

  public ActivitySearchBook_ViewBinding(ActivitySearchBook target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySearchBook_ViewBinding(final ActivitySearchBook target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.edit_input, "field 'mEditText' and method 'searchKeyChanged'");
    target.mEditText = Utils.castView(view, R.id.edit_input, "field 'mEditText'", EditText.class);
    mEditInputView = view;
    // The before-change and on-change callbacks are empty, so searchKeyChanged runs once per edit
    // after the text has been updated, matching the AFTER_TEXT_CHANGED callback the activity asks
    // for.
    mEditInputWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.searchKeyChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(mEditInputWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear_input, "field 'mBtnClear' and method 'clickClear'");
    target.mBtnClear = Utils.castView(view, R.id.btn_clear_input, "field 'mBtnClear'", ImageButton.class);
    mBtnClearView = view;
    // Debounced, so a quick double tap on the clear button calls clickClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    mBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivitySearchBook target = this.target;
    // A second call throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first. Then the watcher and click listeners are removed from the kept
    // views, so those views no longer call into the activity.
    target.mEditText = null;
    target.mBtnClear = null;
    target.mBtnCancel = null;
    target.mLayoutContent = null;

    ((TextView) mEditInputView).removeTextChangedListener(mEditInputWatcher);
    mEditInputWatcher = null;
    mEditInputView = null;
    mBtnClearView.setOnClickListener(null);
    mBtnClearView = null;
    mBtnCancelView.setOnClickListener(null);
    mBtnCancelView = null;
  }
}
