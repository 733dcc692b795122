/*
 * Connects ActivityShareGoals to its layout. The constructor finds six views under a root view,
 * stores them in the activity's fields and wires only the back button to clickBack through a
 * debouncing listener. unbind nulls all six fields, removes that listener and throws on a repeat
 * call. The single-argument constructor uses the window's decor view, so the content view must be
 * set first.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ActivityShareGoals_ViewBinding implements Unbinder {
  private ActivityShareGoals target;

  private View view2131230933;

  public ActivityShareGoals_ViewBinding(ActivityShareGoals target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityShareGoals_ViewBinding(final ActivityShareGoals target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // The remaining views only display data, so they get no listeners.
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
    target.mTvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'mTvGoal'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityShareGoals target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvDate = null;
    target.mImgAvatar = null;
    target.mTvUserName = null;
    target.mTvDays = null;
    target.mTvGoal = null;

    view2131230933.setOnClickListener(null);
    view2131230933 = null;
  }
}
