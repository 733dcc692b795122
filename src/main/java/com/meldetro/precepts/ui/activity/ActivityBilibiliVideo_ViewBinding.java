/*
 * Connects an ActivityBilibiliVideo to its layout. The constructor finds each view by ID under a
 * source view and stores it in the activity's fields. It also attaches click listeners that call
 * the activity's click methods. The views that got listeners are kept here so unbind can detach
 * them; unbind clears every bound field and can run only once.
 */
package com.meldetro.precepts.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.creation.ZqWebView;

public class ActivityBilibiliVideo_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private ActivityBilibiliVideo target;

  /**
   * Each of these holds a view that received a click listener, so unbind can remove it after the
   * activity fields are nulled.
   */
  private View viewBack;

  private View viewRefresh;

  private View viewBilibiliBtn;

  private View viewAvatar;

  private View viewClose;

  @UiThread
  public ActivityBilibiliVideo_ViewBinding(ActivityBilibiliVideo target) {
    // Without an explicit source, views are looked up under the window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBilibiliVideo_ViewBinding(final ActivityBilibiliVideo target, View source) {
    this.target = target;

    // Throws if the ID is absent or the view has another type; the quoted text names the field in
    // that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBack = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // clicks, so a fast double tap on back calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'clickRefresh'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", ImageButton.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefresh();
      }
    });
    target.layoutBilibiliBtn = Utils.findRequiredViewAsType(source, R.id.layout_bilibili_btn, "field 'layoutBilibiliBtn'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bilibili_btn, "field 'tvBilibiliBtn' and method 'clickBilibiliBtn'");
    target.tvBilibiliBtn = Utils.castView(view, R.id.tv_bilibili_btn, "field 'tvBilibiliBtn'", TextView.class);
    viewBilibiliBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBilibiliBtn();
      }
    });
    // The avatar and the text button share clickBilibiliBtn, so each gets its own listener and its
    // own kept view.
    view = Utils.findRequiredView(source, R.id.img_bilibili_avatar, "field 'imgBilibiliAvatar' and method 'clickBilibiliBtn'");
    target.imgBilibiliAvatar = Utils.castView(view, R.id.img_bilibili_avatar, "field 'imgBilibiliAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBilibiliBtn();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ZqWebView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", ConstraintLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    // Bound as a plain View, so no type cast is checked.
    target.viewExplain = Utils.findRequiredView(source, R.id.view_explain, "field 'viewExplain'");
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'clickClose'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBilibiliVideo target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; code in the activity
    // reading them afterwards would get null.
    target.toolbar = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.btnRefresh = null;
    target.layoutBilibiliBtn = null;
    target.tvBilibiliBtn = null;
    target.imgBilibiliAvatar = null;
    target.webView = null;
    target.layoutLoading = null;
    target.progressBar = null;
    target.viewExplain = null;
    target.btnClose = null;
    target.tvExplain = null;

    // Listeners are removed through the kept views because the activity fields above are already
    // null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewBilibiliBtn.setOnClickListener(null);
    viewBilibiliBtn = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
