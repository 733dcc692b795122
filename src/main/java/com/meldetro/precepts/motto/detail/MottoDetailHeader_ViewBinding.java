/*
 * Binds MottoDetailHeader's six view fields to children of the source view and attaches a click
 * listener to each of img_avatar, tv_name, tv_time and tv_ip, all calling clickUser. Each
 * clickable view is also held here so unbind can remove its listener after nulling the target's
 * fields.
 */
package com.meldetro.precepts.motto.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class MottoDetailHeader_ViewBinding implements Unbinder {
  private MottoDetailHeader target;

  private View userAvatarClick;
  private View tvNicknameClick;
  private View tvTimeClick;
  private View tvIpClick;

  /**
   * Uses the target itself as the root to search for the child views.
   */
  public MottoDetailHeader_ViewBinding(MottoDetailHeader target) {
    this(target, target);
  }

  public MottoDetailHeader_ViewBinding(final MottoDetailHeader target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these six children fails here instead of at first use.
    target.votingTip = Utils.findRequiredViewAsType(source, R.id.voting_tip, "field 'votingTip'", ViolationVotingTipView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'userAvatar' and method 'clickUser'");
    target.userAvatar = Utils.castView(view, R.id.img_avatar, "field 'userAvatar'", UserAvatarDecorationView.class);
    userAvatarClick = view;
    // Four separate listener objects all call the same clickUser, so the user page opens from any
    // of the four views; debouncing filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvNickname' and method 'clickUser'");
    target.tvNickname = Utils.castView(view, R.id.tv_name, "field 'tvNickname'", TextView.class);
    tvNicknameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'clickUser'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ip, "field 'tvIp' and method 'clickUser'");
    target.tvIp = Utils.castView(view, R.id.tv_ip, "field 'tvIp'", TextView.class);
    tvIpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUser();
      }
    });
    // deletedReason gets no listener, so it is not tracked for unbind.
    target.deletedReason = Utils.findRequiredViewAsType(source, R.id.deleted_reason, "field 'deletedReason'", MottoDeletedReason.class);
  }

  @Override
  public void unbind() {
    MottoDetailHeader target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.votingTip = null;
    target.userAvatar = null;
    target.tvNickname = null;
    target.tvTime = null;
    target.tvIp = null;
    target.deletedReason = null;

    // Listener removal has to go through the held views, since the target's fields were just
    // cleared.
    userAvatarClick.setOnClickListener(null);
    userAvatarClick = null;
    tvNicknameClick.setOnClickListener(null);
    tvNicknameClick = null;
    tvTimeClick.setOnClickListener(null);
    tvTimeClick = null;
    tvIpClick.setOnClickListener(null);
    tvIpClick = null;
  }
}
