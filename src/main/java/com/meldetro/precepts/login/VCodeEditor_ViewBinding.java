/*
 * Connects VCodeEditor's three child views to its fields and handler methods. The constructor
 * finds each view by id, casts it, assigns it to the editor field and keeps its own reference. It
 * then attaches listeners that forward focus changes, text edits and clicks to the editor. unbind
 * undoes all of this once and throws if called again.
 */
package com.meldetro.precepts.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class VCodeEditor_ViewBinding implements Unbinder {
  private VCodeEditor target;

  /**
   * References to the bound views are kept here so unbind can detach the same listeners it
   * attached.
   */
  private View view7f08025b;

  private TextWatcher view7f08025bTextWatcher;

  private View view7f0800e6;

  private View view7f080754;

  public VCodeEditor_ViewBinding(VCodeEditor target) {
    // The one-argument form searches the editor's own inflated children for the views.
    this(target, target);
  }

  public VCodeEditor_ViewBinding(final VCodeEditor target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and methods
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.edit_vcode, "field 'editVCode', method 'onFocusChange', and method 'onPasswordChanged'");
    target.editVCode = Utils.castView(view, R.id.edit_vcode, "field 'editVCode'", EditText.class);
    view7f08025b = view;
    // Focus events are forwarded without their arguments; onFocusChange reads hasFocus from the
    // view itself.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange();
      }
    });
    // Only afterTextChanged does any work; the other two callbacks are left empty.
    view7f08025bTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onPasswordChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view7f08025bTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    view7f0800e6 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a rapid double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_vcode, "field 'tvGetVCode' and method 'clickGetVCode'");
    target.tvGetVCode = Utils.castView(view, R.id.tv_get_vcode, "field 'tvGetVCode'", TextView.class);
    view7f080754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGetVCode();
      }
    });
  }

  @Override
  public void unbind() {
    VCodeEditor target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the guard above trips on any later call.
    this.target = null;

    target.editVCode = null;
    target.btnClear = null;
    target.tvGetVCode = null;

    // The focus listener and the exact TextWatcher added in the constructor are removed, so the
    // view no longer calls into the editor.
    view7f08025b.setOnFocusChangeListener(null);
    ((TextView) view7f08025b).removeTextChangedListener(view7f08025bTextWatcher);
    view7f08025bTextWatcher = null;
    view7f08025b = null;
    view7f0800e6.setOnClickListener(null);
    view7f0800e6 = null;
    view7f080754.setOnClickListener(null);
    view7f080754 = null;
  }
}
