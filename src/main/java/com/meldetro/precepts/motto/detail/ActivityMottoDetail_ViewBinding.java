/*
 * Looks up the motto detail screen's views by id under a given root, stores them in the activity's
 * fields, and sends clicks on six of them to the activity's handler methods through debounced
 * listeners. The constructor does all the wiring at once. unbind reverses it by clearing the
 * activity's fields and detaching the listeners, and it succeeds once per instance. The private
 * view fields are read only by unbind, which needs them to find the views whose listeners it must
 * remove.
 */
package com.meldetro.precepts.motto.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ActivityMottoDetail_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, and that is how a second unbind call is
   * detected.
   */
  private ActivityMottoDetail target;

  /**
   * Views that received click listeners, held so that unbind can detach each one.
   */
  private View viewBtnBack;
  private View viewImgAvatar;
  private View viewTvNickname;
  private View viewViewTop;
  private View viewBtnMore;
  private View viewLayoutReply;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set. Otherwise the required lookups throw, naming the missing field.
   */
  public ActivityMottoDetail_ViewBinding(ActivityMottoDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMottoDetail_ViewBinding(final ActivityMottoDetail target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception raised when the id is absent or the
    // view has the wrong class.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // ButterKnife's debouncing listener drops further clicks on any debounced view until a task
    // posted to the main thread re-enables them, so a fast double tap reaches clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.layoutTopUser = Utils.findRequiredViewAsType(source, R.id.layout_top_user, "field 'layoutTopUser'", ConstraintLayout.class);
    // The avatar and the nickname both lead to clickTopUser, so a tap on either has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'clickTopUser'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", UserAvatarDecorationView.class);
    viewImgAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'clickTopUser'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    viewTvNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopUser();
      }
    });
    // viewTop is stored as a plain View, so no cast or class check happens for it.
    view = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop' and method 'clickViewTop'");
    target.viewTop = view;
    viewViewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'clickMore'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", ImageButton.class);
    viewBtnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    // These views get no click handlers, so no reference to them is kept for unbind.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.commentTab = Utils.findRequiredViewAsType(source, R.id.layout_comment_tab, "field 'commentTab'", CommentListTabLayout.class);
    target.controlMenu = Utils.findRequiredViewAsType(source, R.id.motto_control_menu, "field 'controlMenu'", MottoControlMenu.class);
    view = Utils.findRequiredView(source, R.id.layout_reply, "field 'layoutReply' and method 'clickReplyBg'");
    target.layoutReply = Utils.castView(view, R.id.layout_reply, "field 'layoutReply'", FrameLayout.class);
    viewLayoutReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReplyBg();
      }
    });
    target.replyMenu = Utils.findRequiredViewAsType(source, R.id.motto_reply_menu, "field 'replyMenu'", MottoReplyMenu.class);
  }

  @Override
  public void unbind() {
    ActivityMottoDetail target = this.target;
    // Throws on a repeat call because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding holds no reference to the activity
    // afterward.
    this.target = null;

    target.btnBack = null;
    target.layoutTopUser = null;
    target.imgAvatar = null;
    target.tvNickname = null;
    target.viewTop = null;
    target.btnMore = null;
    target.refreshLayout = null;
    target.listView = null;
    target.commentTab = null;
    target.controlMenu = null;
    target.layoutReply = null;
    target.replyMenu = null;

    // Removing each listener drops the view's reference to the anonymous class, which captured the
    // activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewImgAvatar.setOnClickListener(null);
    viewImgAvatar = null;
    viewTvNickname.setOnClickListener(null);
    viewTvNickname = null;
    viewViewTop.setOnClickListener(null);
    viewViewTop = null;
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
    viewLayoutReply.setOnClickListener(null);
    viewLayoutReply = null;
  }
}
