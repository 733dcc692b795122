/*
 * Binds the views and click handlers of ActivityGiveVIP from a layout. The constructor looks up
 * each required view by id, stores it in the activity's fields, and wires four clickable views to
 * the activity's click methods, keeping its own reference to each of them. unbind reverses this by
 * clearing the activity's fields and detaching the listeners, and it may run only once per
 * binding.
 */
package com.meldetro.precepts.vip;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.widget.VipTaoCanView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ActivityGiveVIP_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private ActivityGiveVIP target;

  /**
   * Kept apart from the activity's fields so unbind can still detach each listener; tvHistoryView
   * has no matching activity field and is reached only through here.
   */
  private View btnBackView;
  private View tvSelUserView;
  private View tvGiveView;
  private View tvHistoryView;

  public ActivityGiveVIP_ViewBinding(ActivityGiveVIP target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityGiveVIP_ViewBinding(final ActivityGiveVIP target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only shapes that error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // Butter Knife's debouncing listener forwards the click to the activity's handler method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.taoCanView = Utils.findRequiredViewAsType(source, R.id.viptaocanview, "field 'taoCanView'", VipTaoCanView.class);
    view = Utils.findRequiredView(source, R.id.tv_sel_user, "field 'tvSelUser' and method 'clickSelectUser'");
    target.tvSelUser = Utils.castView(view, R.id.tv_sel_user, "field 'tvSelUser'", TextView.class);
    tvSelUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectUser();
      }
    });
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", UserAvatarDecorationView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editText'", NoticeEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_give, "field 'tvGive' and method 'clickGive'");
    target.tvGive = Utils.castView(view, R.id.tv_give, "field 'tvGive'", TextView.class);
    tvGiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGive();
      }
    });
    // Only a listener is bound here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'clickHistory'");
    tvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHistory();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityGiveVIP target = this.target;
    // A second call to unbind fails here instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.taoCanView = null;
    target.tvSelUser = null;
    target.imgAvatar = null;
    target.tvNickname = null;
    target.editText = null;
    target.tvGive = null;

    // The listeners are removed because the anonymous classes hold the activity, so the views
    // would otherwise keep a reference to it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSelUserView.setOnClickListener(null);
    tvSelUserView = null;
    tvGiveView.setOnClickListener(null);
    tvGiveView = null;
    tvHistoryView.setOnClickListener(null);
    tvHistoryView = null;
  }
}
