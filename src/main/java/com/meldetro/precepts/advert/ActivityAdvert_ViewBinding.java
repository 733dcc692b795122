/*
 * Connects the page's layout to ActivityAdvert in the ButterKnife style. The constructor finds
 * each required view by id, casts it to the field's type and assigns it to the activity's fields.
 * The five clickable views get debouncing listeners that call the matching click methods. unbind
 * reverses this, and it may run only once.
 */
package com.meldetro.precepts.advert;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.beizi.BZSplashAdView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ActivityAdvert_ViewBinding implements Unbinder {
  private ActivityAdvert target;

  /**
   * Kept so unbind can detach the listeners of the five clickable views.
   */
  private View backClickView;
  private View switchClickView;
  private View myPageClickView;
  private View noticeClickView;
  private View showAdClickView;

  public ActivityAdvert_ViewBinding(ActivityAdvert target) {
    // Uses the window's decor view as the root, so it must run after setContentView or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAdvert_ViewBinding(final ActivityAdvert target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    backClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot, for example, open
    // two pages through clickMyPage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // Views used only as plain View need no type cast.
    target.topBg = Utils.findRequiredView(source, R.id.top_bg, "field 'topBg'");
    target.bottomBg = Utils.findRequiredView(source, R.id.bottom_bg, "field 'bottomBg'");
    target.treeBg = Utils.findRequiredView(source, R.id.tree_bg, "field 'treeBg'");
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", UserAvatarDecorationView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'clickSwitch'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", ImageButton.class);
    switchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitch();
      }
    });
    target.tvCurrentLevel = Utils.findRequiredViewAsType(source, R.id.tv_current_level, "field 'tvCurrentLevel'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvTodayAddScore = Utils.findRequiredViewAsType(source, R.id.tv_today_add_score, "field 'tvTodayAddScore'", TextView.class);
    target.tvScore2NextLevel = Utils.findRequiredViewAsType(source, R.id.tv_score_to_next_level, "field 'tvScore2NextLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_page, "field 'tvMyPage' and method 'clickMyPage'");
    target.tvMyPage = Utils.castView(view, R.id.tv_my_page, "field 'tvMyPage'", TextView.class);
    myPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyPage();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice, "field 'tvNotice' and method 'clickNotice'");
    target.tvNotice = Utils.castView(view, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    noticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_showad, "field 'tvShowAd' and method 'clickShowAd'");
    target.tvShowAd = Utils.castView(view, R.id.tv_showad, "field 'tvShowAd'", TextView.class);
    showAdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowAd();
      }
    });
    target.bzSplashAdView = Utils.findRequiredViewAsType(source, R.id.splash_ad_view, "field 'bzSplashAdView'", BZSplashAdView.class);
  }

  @Override
  public void unbind() {
    ActivityAdvert target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null, which is why ActivityAdvert's asynchronous callbacks
    // check views before use.
    target.btnBack = null;
    target.topBg = null;
    target.bottomBg = null;
    target.treeBg = null;
    target.imgAvatar = null;
    target.tvNickname = null;
    target.btnSwitch = null;
    target.tvCurrentLevel = null;
    target.tvTotalScore = null;
    target.tvTodayAddScore = null;
    target.tvScore2NextLevel = null;
    target.tvMyPage = null;
    target.tvTitle = null;
    target.tvNotice = null;
    target.tvShowAd = null;
    target.bzSplashAdView = null;

    // Removing the listeners stops the views from holding callbacks that reference the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    myPageClickView.setOnClickListener(null);
    myPageClickView = null;
    noticeClickView.setOnClickListener(null);
    noticeClickView = null;
    showAdClickView.setOnClickListener(null);
    showAdClickView = null;
  }
}
