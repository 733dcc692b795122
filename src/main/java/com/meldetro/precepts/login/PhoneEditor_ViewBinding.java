/*
 * Connects a PhoneEditor to its child views. Each required id is looked up under the source, cast
 * to its expected type and stored in the editor's field. Listeners then forward area clicks, field
 * focus changes, finished text edits and clear clicks to the editor's handlers. The views and the
 * text watcher are kept so unbind can remove every listener it added, and unbind may run only
 * once.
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

public class PhoneEditor_ViewBinding implements Unbinder {
  private PhoneEditor target;

  private View tvAreaView;
  private View editPhoneView;
  private TextWatcher editPhoneTextWatcher;
  private View btnClearView;

  @UiThread
  public PhoneEditor_ViewBinding(PhoneEditor target) {
    // The editor is its own lookup root, which matches PhoneEditor's constructor inflating its
    // layout into itself before binding.
    this(target, target);
  }

  @UiThread
  public PhoneEditor_ViewBinding(final PhoneEditor target, View source) {
    this.target = target;

    View view;
    // Throws with this description if tv_area is missing, and castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickArea'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_phone, "field 'editPhone', method 'onFocusChange', and method 'onPhoneChanged'");
    target.editPhone = Utils.castView(view, R.id.edit_phone, "field 'editPhone'", EditText.class);
    editPhoneView = view;
    // Both gaining and losing focus call onFocusChange, which reads hasFocus itself, so the
    // boolean argument is not passed on.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange();
      }
    });
    // Only afterTextChanged forwards, so onPhoneChanged sees the Editable after each edit. The
    // instance is kept because removing a watcher needs the same object.
    editPhoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    btnClearView = view;
    // Debounced like the area label, so a repeated tap before the listener re-enables does not run
    // clickClear twice.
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
    PhoneEditor target = this.target;
    // target is nulled before cleanup, so a second call throws rather than touching listeners on
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArea = null;
    target.editPhone = null;
    target.btnClear = null;

    // Listeners are detached from the views, not just dropped, so the views stop calling into an
    // editor whose fields are now null.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    editPhoneView.setOnFocusChangeListener(null);
    ((TextView) editPhoneView).removeTextChangedListener(editPhoneTextWatcher);
    editPhoneTextWatcher = null;
    editPhoneView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
