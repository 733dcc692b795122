/*
 * Wires MottoItem to its inflated children. The constructor finds each required view by id and
 * casts it into the item's field. For the avatar, nickname and time views it also installs a
 * debounced click listener that calls clickUser. Those three views are kept in fields so that
 * unbind can detach their listeners after clearing the item's fields.
 */
package com.meldetro.precepts.motto.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class MottoItem_ViewBinding implements Unbinder {
  private MottoItem target;

  private View avatarView;

  private View nicknameView;

  private View timeView;

  @UiThread
  public MottoItem_ViewBinding(MottoItem target) {
    // The item inflates its layout into itself, so it serves as both the target and the root to
    // search.
    this(target, target);
  }

  @UiThread
  public MottoItem_ViewBinding(final MottoItem target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing id says what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'userAvatar' and method 'clickUser'");
    target.userAvatar = Utils.castView(view, R.id.img_avatar, "field 'userAvatar'", UserAvatarView.class);
    avatarView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a fast double tap
    // opens the home page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'clickUser'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'clickUser'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    target.mottoCard = Utils.findRequiredViewAsType(source, R.id.motto_card, "field 'mottoCard'", MottoListCard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MottoItem target = this.target;
    // The first unbind drops the target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.tvNickname = null;
    target.tvTime = null;
    target.mottoCard = null;

    // Listeners are removed through the kept view references, which stay valid after the item's
    // own fields are nulled.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
