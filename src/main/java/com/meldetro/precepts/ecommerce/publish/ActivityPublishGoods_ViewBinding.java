/*
 * Binds ActivityPublishGoods's layout to its fields with ButterKnife and sends four clicks (back,
 * publish, add picture, parse URL) to the activity's handler methods. Besides those four controls,
 * the constructor finds the title, the scroll view and eight editor views (goods info, intro,
 * validity, shop info, shop cover, goods cover, thumbnail, detail). Each is required and cast to
 * its field's type. Views with a listener are also kept in private fields, so that unbind, which
 * may run only once, can clear the activity's fields and detach every listener.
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

public class ActivityPublishGoods_ViewBinding implements Unbinder {
  private ActivityPublishGoods target;

  private View btnBackView;
  private View tvPublishView;
  private View tvAddPicView;
  private View btnParseUrlView;

  public ActivityPublishGoods_ViewBinding(ActivityPublishGoods target) {
    // Uses the decor view as the search root, so the activity's layout must be set first; a
    // missing id throws an IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityPublishGoods_ViewBinding(final ActivityPublishGoods target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap does not call clickBack twice.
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
    target.introEditor = Utils.findRequiredViewAsType(source, R.id.goods_intro_editor, "field 'introEditor'", GoodsIntroEditor.class);
    target.validityEditor = Utils.findRequiredViewAsType(source, R.id.goods_validity_editor, "field 'validityEditor'", GoodsValidityEditor.class);
    target.shopInfoEditor = Utils.findRequiredViewAsType(source, R.id.shop_info_editor, "field 'shopInfoEditor'", ShopInfoEditor.class);
    target.shopCoverEditor = Utils.findRequiredViewAsType(source, R.id.shop_cover_editor, "field 'shopCoverEditor'", ShopCoverEditor.class);
    target.goodsCoverEditor = Utils.findRequiredViewAsType(source, R.id.goods_cover_editor, "field 'goodsCoverEditor'", GoodsCoverEditor.class);
    // The thumbnail field is typed GoodsPreviewEditor although its id is goods_thumb_editor;
    // castView checks the found view against that class.
    target.thumbEditor = Utils.findRequiredViewAsType(source, R.id.goods_thumb_editor, "field 'thumbEditor'", GoodsPreviewEditor.class);
    target.detailEditor = Utils.findRequiredViewAsType(source, R.id.goods_detail_editor, "field 'detailEditor'", GoodsDetailEditor.class);
    view = Utils.findRequiredView(source, R.id.tv_add_pic, "field 'tvAddPic' and method 'clickAddPic'");
    target.tvAddPic = Utils.castView(view, R.id.tv_add_pic, "field 'tvAddPic'", TextView.class);
    tvAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPic();
      }
    });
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
    ActivityPublishGoods target = this.target;
    // Reading target into a local first lets the null check catch a repeated unbind before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvPublish = null;
    target.scrollView = null;
    target.infoEditor = null;
    target.introEditor = null;
    target.validityEditor = null;
    target.shopInfoEditor = null;
    target.shopCoverEditor = null;
    target.goodsCoverEditor = null;
    target.thumbEditor = null;
    target.detailEditor = null;
    target.tvAddPic = null;
    target.btnParseUrl = null;

    // Listeners are removed after the activity's fields are cleared, and each kept view is then
    // dropped so this object holds no view.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    tvAddPicView.setOnClickListener(null);
    tvAddPicView = null;
    btnParseUrlView.setOnClickListener(null);
    btnParseUrlView = null;
  }
}
