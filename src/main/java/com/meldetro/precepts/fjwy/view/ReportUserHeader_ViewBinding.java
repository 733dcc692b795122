/*
 * Binds the header views of a ReportUserHeader and routes taps on the user info row to its
 * clickUserHeader. Construction fills five target fields and sets one listener; unbind clears them
 * all.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

/**
 * Holds the view bindings of ReportUserHeader and its click handlers. unbind may be called only once per instance.
 */
public class ReportUserHeader_ViewBinding implements Unbinder {
  private ReportUserHeader target;

  private View viewRlUserInfo;

  public ReportUserHeader_ViewBinding(ReportUserHeader target) {
    // Searches the target's own view tree for the bound children.
    this(target, target);
  }

  public ReportUserHeader_ViewBinding(final ReportUserHeader target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; a missing view fails with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mUserHeader' and method 'clickUserHeader'");
    target.mUserHeader = Utils.castView(view, R.id.rl_user_info, "field 'mUserHeader'", RelativeLayout.class);
    // Kept so unbind can detach the listener.
    viewRlUserInfo = view;
    // Quick repeated taps are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserHeader();
      }
    });
    // Each of these lookups fails with its description when the id is absent or the view has
    // another type.
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'mImgUserAvatar'", UserAvatarDecorationView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvUserSign'", TextView.class);
    target.mVotingTipView = Utils.findRequiredViewAsType(source, R.id.voting_tip, "field 'mVotingTipView'", ViolationVotingTipView.class);
  }

  @Override
  public void unbind() {
    ReportUserHeader target = this.target;
    // A second unbind throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHeader = null;
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mTvUserSign = null;
    target.mVotingTipView = null;

    // Detaching the listener drops the row's reference to the target.
    viewRlUserInfo.setOnClickListener(null);
    viewRlUserInfo = null;
  }
}
