/*
 * Binds the views of an ActivitySearchGoods screen and sends their events to it. The constructor
 * looks up each required view under the source view, stores it in the target's field, and attaches
 * listeners that pass clicks and text edits to the target's handler methods. The listener-bearing
 * views are also kept in fields of this class so that unbind can detach them. Binding happens once
 * per instance, and a second unbind call throws.
 */
package com.meldetro.precepts.ecommerce;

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

public class ActivitySearchGoods_ViewBinding implements Unbinder {
  private ActivitySearchGoods target;

  /**
   * Kept only so unbind can clear the back button's click listener.
   */
  private View view7f0900d6;

  private View view7f0900d2;

  /**
   * The same watcher instance is kept because removeTextChangedListener needs the exact object
   * that was added.
   */
  private TextWatcher view7f0900d2TextWatcher;

  private View view7f0900d0;

  private View view7f0901ea;

  public ActivitySearchGoods_ViewBinding(ActivitySearchGoods target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySearchGoods_ViewBinding(final ActivitySearchGoods target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view7f0900d6 = view;
    // The debouncing listener filters repeated clicks before clickBack is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_input, "field 'editKeyword' and method 'keywordChanged'");
    target.editKeyword = Utils.castView(view, R.id.edit_input, "field 'editKeyword'", EditText.class);
    view7f0900d2 = view;
    view7f0900d2TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only afterTextChanged forwards, so keywordChanged gets the full edited text once per
        // change; the other two callbacks do nothing.
        target.keywordChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0900d2TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear_input, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear_input, "field 'btnClear'", ImageButton.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'tvSearch' and method 'clickSearch'");
    target.tvSearch = Utils.castView(view, R.id.btn_search, "field 'tvSearch'", TextView.class);
    view7f0901ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    // The list has no listener, so no view reference is kept for it and unbind only nulls the
    // field.
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", SearchGoodsList.class);
  }

  @Override
  public void unbind() {
    ActivitySearchGoods target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else, so a repeated call stops at the check above.
    this.target = null;

    target.btnBack = null;
    target.editKeyword = null;
    target.btnClear = null;
    target.tvSearch = null;
    target.goodsList = null;

    // Listeners are detached so the views stop holding the anonymous classes, and through them the
    // target.
    view7f0900d6.setOnClickListener(null);
    view7f0900d6 = null;
    ((TextView) view7f0900d2).removeTextChangedListener(view7f0900d2TextWatcher);
    view7f0900d2TextWatcher = null;
    view7f0900d2 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
  }
}
