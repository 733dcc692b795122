/*
 * Header showing the logged-in user's avatar, nickname and auth title. Every constructor path ends
 * in the three-argument one, which inflates the layout into this view and binds the fields once.
 * update reads the current LoginInfo and fills all three views.
 */
package com.meldetro.precepts.creation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class CreationCenterHeader extends ConstraintLayout {

  @BindView(R.id.img_avatar) UserAvatarDecorationView avatarView;
  @BindView(R.id.tv_user_name) TextView tvNickname;
  @BindView(R.id.tv_auth_title) TextView tvZqAuthTitle;

  public CreationCenterHeader(Context context) {
    this(context, null);
  }

  public CreationCenterHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CreationCenterHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.layout_creation_center_header, this);
    ButterKnife.bind(this);
  }

  public void update() {
    LoginInfo info = LoginManager.getInstance().getLoginInfo();
    // With no login info, update returns early and the views keep whatever they showed before.
    if (info == null) {
      return;
    }
    avatarView.setAdapter(UserAvatarDecorationView.Adapter.wrapper(info));
    tvNickname.setText(info.getNickname());
    tvZqAuthTitle.setText(info.getZq_auth_title());
  }
}
