/*
 * Connects a PersonalRecommendSettingItem to its child views. The constructor looks up the check
 * box and the tips label by id and stores them in the item's fields. It routes check changes to
 * onCheckedChanged and debounced clicks to clickTips. unbind reverses this once, clearing both the
 * fields and the listeners.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class PersonalRecommendSettingItem_ViewBinding implements Unbinder {
  private PersonalRecommendSettingItem target;

  private View checkBoxView;
  private View tvTipsView;

  public PersonalRecommendSettingItem_ViewBinding(PersonalRecommendSettingItem target) {
    this(target, target);
  }

  public PersonalRecommendSettingItem_ViewBinding(final PersonalRecommendSettingItem target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method that need it, for that error.
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onCheckedChanged'");
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'clickTips'");
    target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
    tvTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTips();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalRecommendSettingItem target = this.target;
    // A second unbind fails here, because the first call sets target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both the item's fields and the stored views' listeners are cleared, so neither side keeps a
    // reference through the anonymous listeners that capture target.
    target.checkBox = null;
    target.tvTips = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
  }
}
