/*
 * Wires a PasswordEditor to the views under a source view. It stores the password EditText and the
 * clear ImageButton into the editor's fields. It forwards focus changes, finished text edits and
 * clear clicks to the editor's onFocusChange, onPasswordChanged and clickClear. The views and the
 * text watcher are kept in fields so unbind can detach exactly what was attached.
 */
package com.meldetro.precepts.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class PasswordEditor_ViewBinding implements Unbinder {
  private PasswordEditor target;

  private View editPasswordView;
  private TextWatcher editPasswordTextWatcher;
  private View btnClearView;

  @UiThread
  public PasswordEditor_ViewBinding(PasswordEditor target) {
    // The editor itself is the lookup root, so both ids must be found among its own descendants.
    this(target, target);
  }

  @UiThread
  public PasswordEditor_ViewBinding(final PasswordEditor target, View source) {
    this.target = target;

    View view;
    // Throws with this description if edit_password is missing under source, and castView throws
    // if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.edit_password, "field 'editPassword', method 'onFocusChange', and method 'onPasswordChanged'");
    target.editPassword = Utils.castView(view, R.id.edit_password, "field 'editPassword'", EditText.class);
    editPasswordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange();
      }
    });
    // The watcher is held in a field because removeTextChangedListener needs the same instance.
    // Only afterTextChanged forwards, passing the edited Editable.
    editPasswordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPasswordChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    btnClearView = view;
    // A repeated tap delivered before this debouncing listener re-enables itself is ignored, so
    // clickClear is not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordEditor target = this.target;
    // Nulling target first makes a second unbind fail fast instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword = null;
    target.btnClear = null;

    editPasswordView.setOnFocusChangeListener(null);
    ((TextView) editPasswordView).removeTextChangedListener(editPasswordTextWatcher);
    editPasswordTextWatcher = null;
    editPasswordView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
