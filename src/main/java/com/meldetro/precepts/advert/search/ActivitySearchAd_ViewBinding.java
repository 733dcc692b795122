/*
 * Connects the search screen's fields and handlers to its views. Each required view is looked up
 * in the source view, cast, stored into the screen, and given a listener that calls the matching
 * handler method. The views that carry listeners are also kept here so unbind can detach them
 * later. unbind may run only once; it clears both the screen's fields and these references.
 */
package com.meldetro.precepts.advert.search;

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

public class ActivitySearchAd_ViewBinding implements Unbinder {
  private ActivitySearchAd target;

  private View btnBackView;
  private TextWatcher editInputWatcher;
  private View editInputView;
  private View btnClearView;
  private View btnSearchView;

  /**
   * With no source given, lookups run against the window's decor view, so the content view must
   * already be set when this runs.
   */
  public ActivitySearchAd_ViewBinding(ActivitySearchAd target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySearchAd_ViewBinding(final ActivitySearchAd target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeat taps, so a quick burst of taps calls clickBack
    // only once; the clear and search buttons below behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_input, "field 'editKeyword' and method 'keywordChanged'");
    target.editKeyword = Utils.castView(view, R.id.edit_input, "field 'editKeyword'", EditText.class);
    editInputView = view;
    // Only afterTextChanged is forwarded to the screen; the other two callbacks are left empty.
    editInputWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.keywordChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editInputWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear_input, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear_input, "field 'btnClear'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'tvSearch' and method 'clickSearch'");
    target.tvSearch = Utils.castView(view, R.id.btn_search, "field 'tvSearch'", TextView.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    // The list gets no listener, so no reference to it is kept for unbind.
    target.adsList = Utils.findRequiredViewAsType(source, R.id.ads_list, "field 'adsList'", SearchAdList.class);
  }

  @Override
  public void unbind() {
    ActivitySearchAd target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.editKeyword = null;
    target.btnClear = null;
    target.tvSearch = null;
    target.adsList = null;

    // Listeners are removed from the stored views so those views no longer call into the released
    // screen.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ((TextView) editInputView).removeTextChangedListener(editInputWatcher);
    editInputWatcher = null;
    editInputView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
