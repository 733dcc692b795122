/*
 * Binds the views of a VolunteerCommentItem, found under a source view, to the item's fields and
 * sends clicks on four of them to the item's handler methods; unbind reverses this. The
 * constructor looks up each required id, casts it to the field's type, keeps each clickable view
 * in one of the four view fields, and attaches a debouncing listener to it. The avatar and the
 * user name both call clickUserInfo, the click-to-view text calls clickToView, and the expand
 * button calls clickExpandContent. unbind may run only once; a second call throws.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class VolunteerCommentItem_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings have already been
   * cleared.
   */
  private VolunteerCommentItem target;

  /**
   * Kept only so unbind can detach the listener set on this view; the same holds for the other
   * three view fields.
   */
  private View view2131231033;

  private View view2131231045;

  private View view2131231130;

  private View view2131231031;

  /**
   * Uses the target itself as the root to search, so the item must already contain its inflated
   * layout.
   */
  public VolunteerCommentItem_ViewBinding(VolunteerCommentItem target) {
    this(target, target);
  }

  public VolunteerCommentItem_ViewBinding(final VolunteerCommentItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.img_user_head, "field 'mImgAvatar' and method 'clickUserInfo'");
    target.mImgAvatar = Utils.castView(view, R.id.img_user_head, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    view2131231033 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not call
    // clickUserInfo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserInfo'");
    target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view2131231045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    // Views with no click handler are looked up and cast in one step, and no reference to them is
    // kept for unbind.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_click_to_view, "field 'mTvView' and method 'clickToView'");
    target.mTvView = Utils.castView(view, R.id.tv_click_to_view, "field 'mTvView'", TextView.class);
    view2131231130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToView();
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvContent'", NoticeTextView.class);
    target.mPicView = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mPicView'", ThreePicView.class);
    view = Utils.findRequiredView(source, R.id.btn_expand_content, "field 'mBtnExpand' and method 'clickExpandContent'");
    target.mBtnExpand = Utils.castView(view, R.id.btn_expand_content, "field 'mBtnExpand'", TextView.class);
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpandContent();
      }
    });
  }

  @Override
  public void unbind() {
    VolunteerCommentItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call stops at the check above instead of reaching the view
    // fields after they were nulled.
    this.target = null;

    target.mImgAvatar = null;
    target.mTvUserName = null;
    target.mTvTime = null;
    target.mTvView = null;
    target.mTvContent = null;
    target.mPicView = null;
    target.mBtnExpand = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // target through their click handlers.
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231045.setOnClickListener(null);
    view2131231045 = null;
    view2131231130.setOnClickListener(null);
    view2131231130 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
  }
}
