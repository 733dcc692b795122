/*
 * Binds the check-in log detail activity's views to its fields and routes clicks on six of them to
 * its click methods, and unbind undoes all of it. The constructor looks each view up by resource
 * id under a root view and stores it into the target's field. For clickable views it also keeps
 * its own reference so the listener can be removed later. unbind may run at most once after
 * construction; it clears the target's fields first and then detaches each stored listener.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.CommentEditText;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ActivityCheckInLogDetail_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ActivityCheckInLogDetail target;

  /**
   * Each of these holds a view that received a click listener, kept so unbind can detach it even
   * after the target's fields are nulled.
   */
  private View btnBackClickView;
  private View imgAvatarClickView;
  private View tvUserNameClickView;
  private View btnTopClickView;
  private View btnCommentNumClickView;
  private View btnMenuClickView;

  public ActivityCheckInLogDetail_ViewBinding(ActivityCheckInLogDetail target) {
    // Uses the activity window's decor view as the root, so every id below is searched in the
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCheckInLogDetail_ViewBinding(final ActivityCheckInLogDetail target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, with the quoted description in its message, if no view with
    // this id exists under the root; castView likewise fails if the view is not of the given
    // class.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackClickView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession, so a double tap
    // calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_avatar, "field 'mImgAvatar' and method 'clickUserInfo'");
    target.mImgAvatar = Utils.castView(view, R.id.img_user_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    imgAvatarClickView = view;
    // Both the avatar and the user name call the same clickUserInfo, so either view triggers the
    // same action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserInfo'");
    target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    tvUserNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_top, "field 'mBtnTop' and method 'clickTop'");
    target.mBtnTop = Utils.castView(view, R.id.btn_top, "field 'mBtnTop'", ImageButton.class);
    btnTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment_num, "field 'mBtnCommentNum' and method 'clickCommentNum'");
    target.mBtnCommentNum = Utils.castView(view, R.id.btn_comment_num, "field 'mBtnCommentNum'", TextView.class);
    btnCommentNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommentNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "field 'mBtnMenu' and method 'clickMenu'");
    target.mBtnMenu = Utils.castView(view, R.id.btn_menu, "field 'mBtnMenu'", ImageButton.class);
    btnMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    // These four views get fields only, with no click listener, so unbind has nothing to detach
    // for them.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mListView'", ListView.class);
    target.mCommentTab = Utils.findRequiredViewAsType(source, R.id.layout_comment_tab, "field 'mCommentTab'", CommentListTabLayout.class);
    target.mCommentEditor = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEditor'", CommentEditText.class);
  }

  @Override
  public void unbind() {
    ActivityCheckInLogDetail target = this.target;
    // A second unbind call fails here instead of dereferencing the already nulled click views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mImgAvatar = null;
    target.mTvUserName = null;
    target.mBtnTop = null;
    target.mBtnCommentNum = null;
    target.mBtnMenu = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mCommentTab = null;
    target.mCommentEditor = null;

    // Listeners are removed so the views no longer reference anonymous classes that hold the
    // target activity.
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
    imgAvatarClickView.setOnClickListener(null);
    imgAvatarClickView = null;
    tvUserNameClickView.setOnClickListener(null);
    tvUserNameClickView = null;
    btnTopClickView.setOnClickListener(null);
    btnTopClickView = null;
    btnCommentNumClickView.setOnClickListener(null);
    btnCommentNumClickView = null;
    btnMenuClickView.setOnClickListener(null);
    btnMenuClickView = null;
  }
}
