/*
 * Connects ActivityCheckUpdate to its layout. The constructor looks up each required view by id
 * and casts it into the activity's fields. It gives the six clickable views listeners that forward
 * to the activity's click methods, and keeps each of them in a field here so unbind can detach the
 * listener later. unbind clears the activity's view fields and those listeners and may run once: a
 * second call throws IllegalStateException because target is null by then.
 */
package com.meldetro.precepts.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityCheckUpdate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ActivityCheckUpdate target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View view2131230933;

  /**
   * Kept only so unbind can remove the update tip's listener.
   */
  private View view2131232947;

  /**
   * Kept only so unbind can remove the app store option's listener.
   */
  private View view2131232918;

  /**
   * Kept only so unbind can remove the tv_download1 listener.
   */
  private View view2131232548;

  /**
   * Kept only so unbind can remove the tv_download2 listener.
   */
  private View view2131232549;

  /**
   * Kept only so unbind can remove the browser option's listener.
   */
  private View view2131232923;

  public ActivityCheckUpdate_ViewBinding(ActivityCheckUpdate target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window;
    // setContentView must already have run, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCheckUpdate_ViewBinding(final ActivityCheckUpdate target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names both the field and
    // the method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btBack' and method 'onClickBack'");
    target.btBack = Utils.castView(view, R.id.btn_back, "field 'btBack'", ImageButton.class);
    view2131230933 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade_tip, "field 'tvUpdateTip' and method 'clickUpdateTip'");
    target.tvUpdateTip = Utils.castView(view, R.id.tv_upgrade_tip, "field 'tvUpdateTip'", TextView.class);
    view2131232947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdateTip();
      }
    });
    // Views without click handlers are looked up and cast in one step, since this class keeps no
    // reference to them.
    target.tvUpdateDesc = Utils.findRequiredViewAsType(source, R.id.tv_update_desc, "field 'tvUpdateDesc'", TextView.class);
    target.mLineBtns = Utils.findRequiredViewAsType(source, R.id.btns, "field 'mLineBtns'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_to_app_store, "field 'tvToAppStore' and method 'clickToAppStore'");
    target.tvToAppStore = Utils.castView(view, R.id.tv_to_app_store, "field 'tvToAppStore'", TextView.class);
    view2131232918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToAppStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download1, "field 'tvDownloadPatch' and method 'clickDownloadPatch'");
    target.tvDownloadPatch = Utils.castView(view, R.id.tv_download1, "field 'tvDownloadPatch'", TextView.class);
    view2131232548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownloadPatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download2, "field 'tvDownloadApk' and method 'clickDownloadApk'");
    target.tvDownloadApk = Utils.castView(view, R.id.tv_download2, "field 'tvDownloadApk'", TextView.class);
    view2131232549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownloadApk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_web_browser, "field 'tvToWebBrowser' and method 'clickToWebBrowser'");
    target.tvToWebBrowser = Utils.castView(view, R.id.tv_to_web_browser, "field 'tvToWebBrowser'", TextView.class);
    view2131232923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToWebBrowser();
      }
    });
    target.tvHaveNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_have_new_vertion, "field 'tvHaveNewVersion'", TextView.class);
    target.tvIsLatestVer = Utils.findRequiredViewAsType(source, R.id.tv_is_latest_ver, "field 'tvIsLatestVer'", TextView.class);
    // layoutNewVerInfo is declared as a plain View, so no cast is needed.
    target.layoutNewVerInfo = Utils.findRequiredView(source, R.id.layout_new_ver_info, "field 'layoutNewVerInfo'");
    target.tvApkInfo = Utils.findRequiredViewAsType(source, R.id.tv_apk_info, "field 'tvApkInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityCheckUpdate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.btBack = null;
    target.tvUpdateTip = null;
    target.tvUpdateDesc = null;
    target.mLineBtns = null;
    target.tvToAppStore = null;
    target.tvDownloadPatch = null;
    target.tvDownloadApk = null;
    target.tvToWebBrowser = null;
    target.tvHaveNewVersion = null;
    target.tvIsLatestVer = null;
    target.layoutNewVerInfo = null;
    target.tvApkInfo = null;

    // Listeners are detached through the stored views because the activity's fields are already
    // null at this point.
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131232947.setOnClickListener(null);
    view2131232947 = null;
    view2131232918.setOnClickListener(null);
    view2131232918 = null;
    view2131232548.setOnClickListener(null);
    view2131232548 = null;
    view2131232549.setOnClickListener(null);
    view2131232549 = null;
    view2131232923.setOnClickListener(null);
    view2131232923 = null;
  }
}
