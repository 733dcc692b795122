/*
 * Wires ExpressAdView's annotated fields and click handlers through ButterKnife. The constructor
 * looks up each view by id, assigns the typed fields, and attaches debounced click listeners that
 * call clickRemove, clickReport and clickClose. unbind() clears the fields and detaches those
 * listeners, and can run only once per binding.
 */
package com.meldetro.precepts.advert.express;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.meldetro.precepts.R;

public class ExpressAdView_ViewBinding implements Unbinder {
  private ExpressAdView target;

  private View view2131231052;

  private View view2131231053;

  private View view2131230952;

  @UiThread
  public ExpressAdView_ViewBinding(ExpressAdView target) {
    // Uses the view itself as the lookup root, which fits a custom view whose layout was inflated
    // into itself.
    this(target, target);
  }

  @UiThread
  public ExpressAdView_ViewBinding(final ExpressAdView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has a different type, so the
    // layout must contain all of these ids.
    target.container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'container'", NativeAdContainer.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.img_poster, "field 'poster'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'desc'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'download'", Button.class);
    target.ctaButton = Utils.findRequiredViewAsType(source, R.id.btn_cta, "field 'ctaButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'remove' and method 'clickRemove'");
    target.remove = Utils.castView(view, R.id.btn_remove, "field 'remove'", Button.class);
    // The view is kept in a field so that unbind() can remove its click listener later.
    view2131231052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemove();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'report' and method 'clickReport'");
    // report is stored as a plain View, so any view type can carry this id.
    target.report = view;
    view2131231053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'close' and method 'clickClose'");
    target.close = Utils.castView(view, R.id.btn_close, "field 'close'", ImageView.class);
    view2131230952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressAdView target = this.target;
    // A second unbind() throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.poster = null;
    target.desc = null;
    target.download = null;
    target.ctaButton = null;
    target.remove = null;
    target.report = null;
    target.close = null;

    view2131231052.setOnClickListener(null);
    view2131231052 = null;
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
  }
}
