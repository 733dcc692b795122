/*
 * Connects ActivityGoalCheckInList to its layout. The constructor looks up each required view
 * under a root view and stores it in the activity's fields. For four of these views it also
 * installs click listeners that call back into the activity, and unbind clears those fields and
 * listeners again. The avatar and the user name both lead to clickUserInfo, while the back and
 * menu buttons lead to clickBack and clickMenu. The single-argument constructor searches the
 * window's decor view, so it finds the views only after the activity has set its content view.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.view.ChallengeCoalBottomMenu;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ActivityGoalCheckInList_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the binding as already cleared.
   */
  private ActivityGoalCheckInList target;

  /**
   * These four view fields keep the clickable views, so unbind can still detach their listeners
   * after the activity's own fields have been nulled.
   */
  private View view2131230933;

  private View view2131231566;

  private View view2131232953;

  private View view2131231007;

  public ActivityGoalCheckInList_ViewBinding(ActivityGoalCheckInList target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityGoalCheckInList_ViewBinding(final ActivityGoalCheckInList target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent, and castView throws
    // when the view is not an ImageButton, so a layout mismatch fails here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    view2131230933 = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a fast
    // double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_avatar, "field 'mImgAvatar' and method 'clickUserInfo'");
    target.mImgAvatar = Utils.castView(view, R.id.img_user_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    view2131231566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserInfo'");
    target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view2131232953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "field 'mBtnMenu' and method 'clickMenu'");
    target.mBtnMenu = Utils.castView(view, R.id.btn_menu, "field 'mBtnMenu'", ImageButton.class);
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    // The content container and the bottom menu get no listeners, and findRequiredViewAsType does
    // the lookup and the type check in one call.
    target.mLayoutConent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutConent'", ViewGroup.class);
    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.challenge_bottom_menu, "field 'mBottomMenu'", ChallengeCoalBottomMenu.class);
  }

  @Override
  public void unbind() {
    ActivityGoalCheckInList target = this.target;
    // A second unbind call fails here instead of working on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mImgAvatar = null;
    target.mTvUserName = null;
    target.mBtnMenu = null;
    target.mLayoutConent = null;
    target.mBottomMenu = null;

    // Removing the listeners drops the views' references to the anonymous classes, which capture
    // the activity as target.
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131231566.setOnClickListener(null);
    view2131231566 = null;
    view2131232953.setOnClickListener(null);
    view2131232953 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;
  }
}
