/*
 * Connects ActivityMotto's bound fields and click handlers to the views of its layout, and undoes
 * that in unbind. The one-argument constructor searches the activity's decor view; required
 * lookups fail when an id is missing, and the back and edit buttons get debounced listeners that
 * call clickBack and clickCreate.
 */
package com.meldetro.precepts.motto;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivityMotto_ViewBinding implements Unbinder {
  private ActivityMotto target;

  /**
   * Kept so unbind can detach this button's click listener; the next field does the same for the
   * edit button.
   */
  private View view2131230933;

  private View view2131230972;

  public ActivityMotto_ViewBinding(ActivityMotto target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMotto_ViewBinding(final ActivityMotto target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_motto, "method 'clickCreate'");
    view2131230972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreate();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMotto target = this.target;
    // A second unbind throws instead of passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.indicator = null;
    target.viewPager = null;

    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131230972.setOnClickListener(null);
    view2131230972 = null;
  }
}
