/*
 * Connects the views of ActivityPublishGoodsNew's layout to its fields with ButterKnife, and sends
 * three clicks to its handlers. The constructor finds each required view by id and casts it to the
 * field's type. For the back button, the publish text and the parse-URL button, it also keeps the
 * view and attaches a debouncing listener that calls clickBack, clickPublish or clickParseUrl.
 * unbind undoes this once: it clears the activity's fields, then detaches and forgets the three
 * listeners.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityPublishGoodsNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where a null marks the bindings as cleared and makes a second unbind
   * throw.
   */
  private ActivityPublishGoodsNew target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View btnBackView;
  private View tvPublishView;
  private View btnParseUrlView;

  public ActivityPublishGoodsNew_ViewBinding(ActivityPublishGoodsNew target) {
    // Searches the window's decor view, so the activity's layout must already be in place;
    // otherwise a required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityPublishGoodsNew_ViewBinding(final ActivityPublishGoodsNew target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception thrown when the id is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'clickPublish'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.infoEditor = Utils.findRequiredViewAsType(source, R.id.goods_info_editor, "field 'infoEditor'", GoodsInfoEditor.class);
    target.validityEditor = Utils.findRequiredViewAsType(source, R.id.goods_validity_editor, "field 'validityEditor'", GoodsValidityEditor.class);
    target.goodsCoverEditor = Utils.findRequiredViewAsType(source, R.id.goods_cover_editor, "field 'goodsCoverEditor'", GoodsCoverEditor.class);
    view = Utils.findRequiredView(source, R.id.btn_parse_url, "field 'btnParseUrl' and method 'clickParseUrl'");
    target.btnParseUrl = Utils.castView(view, R.id.btn_parse_url, "field 'btnParseUrl'", ImageButton.class);
    btnParseUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickParseUrl();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityPublishGoodsNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvPublish = null;
    target.scrollView = null;
    target.infoEditor = null;
    target.validityEditor = null;
    target.goodsCoverEditor = null;
    target.btnParseUrl = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    btnParseUrlView.setOnClickListener(null);
    btnParseUrlView = null;
  }
}
