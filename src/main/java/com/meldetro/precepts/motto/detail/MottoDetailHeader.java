/*
 * Header of a motto detail view. update fills the voting tip, avatar, nickname, time and
 * deleted-reason views from a MottoInfo and keeps that motto. Clicks on the avatar, name, time or
 * ip views then open the author's home page using the kept motto's unid.
 */
package com.meldetro.precepts.motto.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class MottoDetailHeader extends ConstraintLayout {
  /**
   * Set by every update call, including one with null; clickUser reads it.
   */
  private MottoInfo motto = null;

  @BindView(R.id.voting_tip) ViolationVotingTipView votingTip;
  @BindView(R.id.img_avatar) UserAvatarDecorationView userAvatar;
  @BindView(R.id.tv_name) TextView tvNickname;
  @BindView(R.id.tv_time) TextView tvTime;
  @BindView(R.id.tv_ip) TextView tvIp;
  @BindView(R.id.deleted_reason) MottoDeletedReason deletedReason;

  public MottoDetailHeader(Context context) {
    this(context, null);
  }

  public MottoDetailHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MottoDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.layout_motto_detail_header, this);
    ButterKnife.bind(this);
  }

  public void update(MottoInfo motto) {
    this.motto = motto;
    // A null motto is stored, but every view keeps showing whatever it held before.
    if (motto == null) return;

    votingTip.update(motto);

    userAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(motto));

    tvNickname.setText(motto.author_nickname);

    String timeAgo = CalendarHelper.getTimeAgo(motto.updated_at);
    // Admins see the motto id before the relative time: id 42 with time text T becomes "42 T",
    // while other users see T alone.
    if (LoginManager.getInstance().isAdmin()) {
      tvTime.setText(motto.id + " " + timeAgo);
    } else {
      tvTime.setText(timeAgo);
    }

    deletedReason.update(motto);
  }

  @OnClick(
      {R.id.img_avatar, R.id.tv_name, R.id.tv_time, R.id.tv_ip}
  )
  void clickUser() {
    // Nothing opens before the first non-null update.
    if (motto == null) return;

    // The view's own context is used to start the page.
    ActivityUserHomePage.startActivity(getContext(), motto.unid);
  }
}
