/*
 * Binds the five views of a CheckInLogFooter and routes taps on the like button to clickLike
 * through a debouncing listener. Only the like button gets a listener, so only it is kept in
 * likeClickView for unbind to detach.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class CheckInLogFooter_ViewBinding implements Unbinder {
  private CheckInLogFooter target;

  private View likeClickView;

  public CheckInLogFooter_ViewBinding(CheckInLogFooter target) {
    this(target, target);
  }

  public CheckInLogFooter_ViewBinding(final CheckInLogFooter target, View source) {
    this.target = target;

    View view;
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvUserIpLocation = Utils.findRequiredViewAsType(source, R.id.tv_user_ip_location, "field 'mTvUserIpLocation'", TextView.class);
    target.mTvCommmentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvCommmentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'mBtnLike' and method 'clickLike'");
    // castView checks that the found view really is an ImageButton before it is stored in
    // mBtnLike.
    target.mBtnLike = Utils.castView(view, R.id.btn_like, "field 'mBtnLike'", ImageButton.class);
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvLikeNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInLogFooter target = this.target;
    // Calling unbind twice throws here. After unbind the footer's bound views are null, so update
    // and updateLike must not be called on it again, because both dereference those fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvUserIpLocation = null;
    target.mTvCommmentNum = null;
    target.mBtnLike = null;
    target.mTvLikeNum = null;

    likeClickView.setOnClickListener(null);
    likeClickView = null;
  }
}
