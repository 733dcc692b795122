/*
 * Binds the creation-center activity's views to its fields and sends three of its clicks to
 * handler methods. The constructor looks up each required view by id under the source view, casts
 * it into the target's field, and, for back, certification and publish, keeps the raw view and
 * attaches a debouncing click listener. unbind reverses this: it clears the target reference,
 * nulls every bound field and detaches the three listeners, and a second call throws
 * IllegalStateException.
 */
package com.meldetro.precepts.creation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class ActivityCreationCenter_ViewBinding implements Unbinder {
  private ActivityCreationCenter target;

  /**
   * Kept only so unbind can detach the click listener after the target's field has been nulled.
   */
  private View btnBackView;

  private View tvCertificationView;

  private View btnPublishView;

  public ActivityCreationCenter_ViewBinding(ActivityCreationCenter target) {
    // Searches the whole window decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCreationCenter_ViewBinding(final ActivityCreationCenter target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous click has been
    // handled, so clickBack is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_certification, "field 'tvCertification' and method 'clickCertification'");
    target.tvCertification = Utils.castView(view, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    tvCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCertification();
      }
    });
    // Views with no click handler are bound straight into fields and need no raw reference for
    // unbind.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.creation_center_header, "field 'header'", CreationCenterHeader.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'clickPublish'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", FloatingActionButton.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityCreationCenter target = this.target;
    // Clearing target first makes a second unbind fail here instead of calling setOnClickListener
    // on views already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvCertification = null;
    target.appBarLayout = null;
    target.header = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnPublish = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvCertificationView.setOnClickListener(null);
    tvCertificationView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
  }
}
