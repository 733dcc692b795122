/*
 * Binds the parse screen's views and click handlers. The constructor finds each required view by
 * id in the source view (the activity's decor view by default) and stores it in the target's
 * fields. It also attaches debounced listeners that call clickBack and clickParse. unbind nulls
 * those fields, detaches the listeners and may run only once.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.creation.ZqWebView;

public class ActivityParseGoods_ViewBinding implements Unbinder {
  private ActivityParseGoods target;

  private View backView;

  private View parseView;

  public ActivityParseGoods_ViewBinding(ActivityParseGoods target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityParseGoods_ViewBinding(final ActivityParseGoods target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method description when the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_parse, "field 'tvParse' and method 'clickParse'");
    target.tvParse = Utils.castView(view, R.id.tv_parse, "field 'tvParse'", TextView.class);
    parseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickParse();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ZqWebView.class);
  }

  @Override
  public void unbind() {
    ActivityParseGoods target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvParse = null;
    target.webView = null;

    backView.setOnClickListener(null);
    backView = null;
    parseView.setOnClickListener(null);
    parseView = null;
  }
}
