/*
 * Connects ActivitySearchMotto's bound fields and callbacks to its layout and removes them again
 * in unbind. The input field gets a text watcher whose after-change callback calls
 * searchKeyChanged, so every edit, including setText from code, restarts the search delay; the
 * clear and cancel buttons get debounced click listeners, and the content frame is bound as a
 * field only.
 */
package com.meldetro.precepts.motto;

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

public class ActivitySearchMotto_ViewBinding implements Unbinder {
  private ActivitySearchMotto target;

  private View view2131231300;

  /**
   * Kept in a field because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher view2131231300TextWatcher;

  private View view2131230951;

  private View view2131230942;

  public ActivitySearchMotto_ViewBinding(ActivitySearchMotto target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySearchMotto_ViewBinding(final ActivitySearchMotto target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_input, "field 'mEditText' and method 'searchKeyChanged'");
    target.mEditText = Utils.castView(view, R.id.edit_input, "field 'mEditText'", EditText.class);
    view2131231300 = view;
    view2131231300TextWatcher = new TextWatcher() {
      // Only afterTextChanged does work; the target listens for the after-change callback alone,
      // so the other two stay empty.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.searchKeyChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view2131231300TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear_input, "field 'mBtnClear' and method 'clickClear'");
    target.mBtnClear = Utils.castView(view, R.id.btn_clear_input, "field 'mBtnClear'", ImageButton.class);
    view2131230951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    view2131230942 = view;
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
    ActivitySearchMotto target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mBtnClear = null;
    target.mBtnCancel = null;
    target.mLayoutContent = null;

    ((TextView) view2131231300).removeTextChangedListener(view2131231300TextWatcher);
    // The watcher is removed just above before its reference is dropped, so later edits no longer
    // reach searchKeyChanged on a target whose fields are now null.
    view2131231300TextWatcher = null;
    view2131231300 = null;
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
  }
}
