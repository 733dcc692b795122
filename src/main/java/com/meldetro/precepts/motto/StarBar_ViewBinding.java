/*
 * Binds a StarBar's five level buttons. Each view is looked up by id in the source view, cast to
 * ImageButton, stored in the target's btnLevel field, and given a debounced click listener that
 * calls the matching clickLevel method. The view references are kept so that unbind can null the
 * target's fields and remove every listener. unbind may run only once.
 */
package com.meldetro.precepts.motto;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class StarBar_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to reject a second call.
   */
  private StarBar target;

  /**
   * These are held apart from the target's fields so their listeners can still be removed after
   * those fields are cleared.
   */
  private View level1View;
  private View level2View;
  private View level3View;
  private View level4View;
  private View level5View;

  public StarBar_ViewBinding(StarBar target) {
    // With no separate source, the StarBar itself is the root that is searched for the buttons.
    this(target, target);
  }

  public StarBar_ViewBinding(final StarBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so all five buttons
    // must exist under the source.
    view = Utils.findRequiredView(source, R.id.btn_level_1, "field 'btnLevel1' and method 'clickLevel1'");
    target.btnLevel1 = Utils.castView(view, R.id.btn_level_1, "field 'btnLevel1'", ImageButton.class);
    level1View = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick, so a burst
    // of taps reaches clickLevel1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLevel1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_level_2, "field 'btnLevel2' and method 'clickLevel2'");
    target.btnLevel2 = Utils.castView(view, R.id.btn_level_2, "field 'btnLevel2'", ImageButton.class);
    level2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLevel2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_level_3, "field 'btnLevel3' and method 'clickLevel3'");
    target.btnLevel3 = Utils.castView(view, R.id.btn_level_3, "field 'btnLevel3'", ImageButton.class);
    level3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLevel3();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_level_4, "field 'btnLevel4' and method 'clickLevel4'");
    target.btnLevel4 = Utils.castView(view, R.id.btn_level_4, "field 'btnLevel4'", ImageButton.class);
    level4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLevel4();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_level_5, "field 'btnLevel5' and method 'clickLevel5'");
    target.btnLevel5 = Utils.castView(view, R.id.btn_level_5, "field 'btnLevel5'", ImageButton.class);
    level5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLevel5();
      }
    });
  }

  @Override
  public void unbind() {
    StarBar target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLevel1 = null;
    target.btnLevel2 = null;
    target.btnLevel3 = null;
    target.btnLevel4 = null;
    target.btnLevel5 = null;

    level1View.setOnClickListener(null);
    level1View = null;
    level2View.setOnClickListener(null);
    level2View = null;
    level3View.setOnClickListener(null);
    level3View = null;
    level4View.setOnClickListener(null);
    level4View = null;
    level5View.setOnClickListener(null);
    level5View = null;
  }
}
